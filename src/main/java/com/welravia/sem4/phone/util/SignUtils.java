package com.welravia.sem4.phone.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a secret into the form that is sent to the server, so that the server never receives it
 * in clear: the SHA-256 of "kind:text" in hex. Kind 1 is the login password, 2 the
 * remote-control code, 3 the Bluetooth key code.
 */
public class SignUtils {

    public static String sign(String text, int kind, boolean lowerCase) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((kind + ":" + text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(lowerCase ? "%02x" : "%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
