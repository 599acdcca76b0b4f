package com.evmero.protocol.util;

/**
 * Byte helpers of the watch protocol. 16-bit values travel low byte first.
 */
public final class VpBleByteUtil {

    private VpBleByteUtil() {
    }

    /**
     * Each byte as an unsigned int, so 0xFF gives 255.
     */
    public static int[] byte2HexToIntArr(byte[] value) {
        int[] result = new int[value.length];
        for (int i = 0; i < value.length; i++) {
            result[i] = value[i] & 0xFF;
        }
        return result;
    }

    /**
     * Each byte as two upper-case hex digits, so 0x0A gives "0A".
     */
    public static String[] byte2HexToStrArr(byte[] value) {
        String[] result = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            result[i] = String.format("%02X", value[i] & 0xFF);
        }
        return result;
    }

    /**
     * Log text: the bytes as hex pairs separated by spaces.
     */
    public static String byte2HexForShow(byte[] value) {
        return String.join(" ", byte2HexToStrArr(value));
    }

    public static byte loUint16(short value) {
        // 0x07E8 gives 0xE8.
        return (byte) (value & 0xFF);
    }

    public static byte hiUint16(short value) {
        // 0x07E8 gives 0x07.
        return (byte) ((value >> 8) & 0xFF);
    }

    /**
     * The first argument is the high byte: (0x07, 0xE8) gives 0x07E8.
     */
    public static int twoByteToUnsignedInt(byte high, byte low) {
        // Values travel low byte first, so callers pass the second byte on the wire as high.
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /**
     * Four bytes, most significant first: 90 gives 00 00 00 5A.
     */
    public static byte[] intToBytes(int value) {
        // Big-endian, unlike the 16-bit values; -1 gives FF FF FF FF.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * Cuts a string into consecutive two-character pieces.
     */
    public static String[] spilt2word(String value) {
        // An odd length drops the last character: "ABC" gives ["AB"].
        String[] result = new String[value.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = value.substring(i * 2, i * 2 + 2);
        }
        return result;
    }

    public static int hexStrToInt(String hex) {
        // "1A" and "1a" both give 26; text that is not hex throws NumberFormatException.
        return Integer.parseInt(hex, 16);
    }
}
