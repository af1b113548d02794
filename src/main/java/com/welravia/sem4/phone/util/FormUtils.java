/*
 * Builds a multipart/form-data body by hand over HttpURLConnection: a random boundary, one part
 * per map entry and a closing boundary. The reply is read only for status 200. Any exception is
 * logged and gives null, and the connection is disconnected on every path.
 */
package com.welravia.sem4.phone.util;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.util.LogWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Posts files as a multipart form.
 */
public class FormUtils {

    /**
     * Sends one part per entry, named and with a file name after its key, and returns the reply
     * text, or null when the post failed.
     */
    public static String postForm(String url, Map<String, byte[]> files) {
        // The UUID without dashes gives 32 hex characters, making it unlikely that the boundary
        // line appears inside a file's bytes.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(HttpConfig.timeoutMillis);
            connection.setReadTimeout(HttpConfig.timeoutMillis);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Closing the body stream here, before getResponseCode, completes the request body.
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                for (Map.Entry<String, byte[]> file : files.entrySet()) {
                    // The map key is used as both the field name and the file name.
                    out.write(("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + file.getKey() + "\"\r\n"
                            + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(file.getValue());
                    // The CRLF ends the part's data before the next boundary line.
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
                // The boundary with a trailing "--" ends the form; an empty map sends only this
                // line.
                out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including other 2xx codes, gives null without reading the
            // reply.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    reply.write(buffer, 0, n);
                }
                // The reply is decoded as UTF-8 whatever charset the server names.
                return reply.toString("UTF-8");
            }
        } catch (Exception e) {
            LogWriter.warn("FormUtils", "postForm " + url, e);
            return null;
        } finally {
            // Runs after a success, a null return or an exception alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
