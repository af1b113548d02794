package com.welravia.common.util;

import java.nio.charset.StandardCharsets;

/**
 * Conversions between bytes and text for keys, frames and logs.
 */
public class ByteUtils {

    /**
     * The ASCII bytes of a text, such as a key or a frame header.
     */
    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The ASCII text of bytes, with trailing zero bytes dropped.
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int end = bytes.length;
        while (end > 0 && bytes[end - 1] == 0) {
            end--;
        }
        return new String(bytes, 0, end, StandardCharsets.US_ASCII);
    }

    /**
     * Upper-case hex, two digits a byte, no separator.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Upper-case hex, two digits a byte, separated by spaces.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    public static void printBytes(byte[] bytes) {
        LogWriter.debug("ByteUtils", toHexString(bytes));
    }
}
