/*
 * Static helpers that pack ints into little-endian byte arrays, read them back as unsigned or
 * signed values, join arrays, turn text into code values and write bytes as hex strings or debug
 * log lines.
 */
package com.calrano.bluetoothsdk;

import android.util.Log;

public class Utils {

    /**
     * Writes the lowest len bytes of value, least significant first. For example, int2byte(0x1234)
     * gives {0x34, 0x12}.
     */
    public static byte[] int2byte(int value, int len) {
        byte[] result = new byte[len];
        for (int counter = 0; counter < len; counter++) {
            result[counter] = (byte) (value >> (8 * counter) & 0xff);
        }
        return result;
    }

    public static byte[] int2byte(int value) {
        return int2byte(value, 2);
    }

    /**
     * The byte cast already keeps only the low 8 bits, so the output matches int2byte. For
     * example, -2 with len 2 gives {0xFE, 0xFF}.
     */
    public static byte[] int2byteSign(int value, int len) {
        byte[] result = new byte[len];
        for (int counter = 0; counter < len; counter++) {
            result[counter] = (byte) (value >> (8 * counter));
        }
        return result;
    }

    public static byte[] int2byteSign(int value) {
        return int2byteSign(value, 2);
    }

    public static byte[] mergeBytes(byte[] data1, byte[] data2) {
        byte[] result = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, result, 0, data1.length);
        System.arraycopy(data2, 0, result, data1.length, data2.length);
        return result;
    }

    private static char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static int encode(char s) {
        return s;
    }

    /**
     * A narrowing cast that keeps the low 8 bits: check(0x1DA) gives (byte) 0xDA, which is -38.
     */
    public static byte check(int s) {
        return (byte) s;
    }

    /**
     * Rebuilds an unsigned little-endian value, so {0x34, 0x12} sums to 0x1234.
     */
    public static int byteArray2Sum(byte[] bytes) {
        int sum = 0;
        for (int i = 0; i < bytes.length; i++) {
            sum += (bytes[i] & 0xFF) << i * 8;
        }
        return sum;
    }

    /**
     * Reads the bytes as a signed little-endian number: origin is the value with the top bit
     * cleared, and the result is origin minus the top bit's weight. For {0xFE, 0xFF}, sum is
     * 0xFFFE, y is 0x8000, origin is 0x7FFE, and the result is 0x7FFE - 0x8000 = -2.
     */
    public static int byteArray2SumDesign(byte[] bytes) {
        int sum = Utils.byteArray2Sum(bytes);
        int y = 128 << (8 * (bytes.length - 1));
        int origin = 0;
        for (int i = 0; i < bytes.length; i++) {
            int mask = 0XFF;
            if (i == bytes.length - 1) {
                mask = 0x7F;
            }
            origin += (bytes[i] & mask) << i * 8;
        }
        return -(((sum & y)) + ((~origin) + 1) & 0xFFFFFFFF);
    }

    /**
     * Sign-extends each byte, so 0xFF becomes -1. Positions past the end of data are padded with
     * 0, and bytes beyond macLength are dropped.
     */
    public static int[] copyToArray(byte[] data, int macLength) {
        int[] result = new int[macLength];
        for (int i = 0; i < macLength; i++) {
            result[i] = i < data.length ? data[i] : 0;
        }
        return result;
    }

    /**
     * Produces one int per UTF-16 code unit, so a character outside the Basic Multilingual Plane
     * yields two values.
     */
    public static int[] encode(String data) {
        char[] chars = data.toCharArray();
        int[] result = new int[chars.length];
        for (int i = 0; i < chars.length; i++) {
            result[i] = encode(chars[i]);
        }
        return result;
    }

    /**
     * Logs at debug level under the tag UtilsTag, writing each byte as two uppercase hex digits
     * and a space, with a line break after every 20 bytes.
     */
    public static void p(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            hex.append(String.format("%02X ", bytes[i]));
            if ((i + 1) % 20 == 0) {
                hex.append("\n");
            }
        }
        Log.d("UtilsTag", hex.toString());
    }
}
