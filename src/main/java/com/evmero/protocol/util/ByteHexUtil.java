package com.evmero.protocol.util;

public final class ByteHexUtil {

    private ByteHexUtil() {
    }

    /**
     * Log text: the bytes as one upper-case hex string.
     */
    public static String byte2HexForHardware(byte[] value) {
        // No separators, so the bytes 0x0A, 0xFF give "0AFF".
        return String.join("", VpBleByteUtil.byte2HexToStrArr(value));
    }
}
