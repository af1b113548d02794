/*
 * Builds a single pooled Apache HttpClient on first use and hands the same one to every later
 * caller. The pool registers two SocketConnector instances, one per scheme, and both open and
 * connect a plain socket. The https one then wraps the connected socket with a TlsSocketFactory it
 * makes when first needed. Connect and read timeouts both come from HttpConfig.timeoutMillis.
 */
package com.welravia.common.https;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * Builds the one HTTP client of the app. http connects plainly; https goes through
 * TlsSocketFactory, whose PinnedTrustManager checks the server key.
 */
public class HttpClientFactory {
    /**
     * Built lazily and never reset, so changes to HttpConfig after the first call do not reach it.
     */
    private static HttpClient client;

    /**
     * synchronized so that two threads calling first at the same time cannot build two clients.
     */
    public static synchronized HttpClient getClient() {
        if (client == null) {
            PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", new SocketConnector(false))
                            .register("https", new SocketConnector(true))
                            .build());
            // Allows at most 20 pooled connections to one route at a time.
            manager.setDefaultMaxPerRoute(20);
            RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(HttpConfig.timeoutMillis)
                    .setSocketTimeout(HttpConfig.timeoutMillis)
                    .build();
            client = HttpClients.custom().setConnectionManager(manager).setDefaultRequestConfig(config).build();
        }
        return client;
    }

    /**
     * Opens a connection, then for https lays TLS over it. A connect that times out is reported
     * as a plain IOException.
     */
    private static class SocketConnector implements LayeredConnectionSocketFactory {
        private final boolean secure;
        private TlsSocketFactory tls;

        SocketConnector(boolean secure) {
            this.secure = secure;
        }

        @Override
        public Socket createSocket(HttpContext context) {
            // Returns an unconnected socket, which connectSocket then binds and connects.
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            Socket sock = socket != null ? socket : new Socket();
            if (localAddress != null) {
                sock.bind(localAddress);
            }
            try {
                sock.connect(remoteAddress, connectTimeout);
            } catch (SocketTimeoutException e) {
                // The message names the host, and the original timeout is kept as the cause.
                throw new IOException("Connect to " + host + " timed out", e);
            }
            // TLS is layered using the host name from the request target rather than the resolved
            // address, together with the remote port.
            return secure ? createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context) : sock;
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            try {
                // Built once per connector on the first https connect and reused afterwards.
                if (tls == null) {
                    tls = new TlsSocketFactory(null);
                }
            } catch (Exception e) {
                // Any failure while building the factory surfaces as an IOException, the only
                // checked type this method may throw.
                throw new IOException(e);
            }
            return tls.createSocket(socket, target, port, true);
        }
    }
}
