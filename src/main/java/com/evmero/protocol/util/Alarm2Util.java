package com.evmero.protocol.util;

/**
 * CRC of text-alarm lists and UI files.
 */
public final class Alarm2Util {

    private Alarm2Util() {
    }

    /**
     * CRC-16/XMODEM (poly 0x1021, init 0, not reflected): 0..65535, 0 for no data; "123456789"
     * gives 0x31C3.
     */
    public static int getAlarmCrc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            // Masked first, since a negative byte would otherwise sign-extend into the upper bits.
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                // crc may grow past 16 bits here; only the mask at the return trims it.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
