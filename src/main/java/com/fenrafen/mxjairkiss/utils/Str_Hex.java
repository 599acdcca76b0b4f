package com.fenrafen.mxjairkiss.utils;

/**
 * Byte/hex conversion for the device's UDP replies.
 */
public class Str_Hex {

    /** Two upper-case hex digits per byte, no separators: {0x0A, (byte) 0xFF} gives "0AFF". */
    public static String byte2hex(byte[] b) {
        // An empty array gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }
}
