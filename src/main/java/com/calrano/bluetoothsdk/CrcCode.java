package com.calrano.bluetoothsdk;

/**
 * Frame checksum: CRC-16/CCITT-FALSE (polynomial 0x1021, initial 0xFFFF, MSB first, no reflection,
 * no final XOR) over unsigned bytes. "123456789" gives 0x29B1.
 */
public class CrcCode {

    public int ble_core_calcu_checksum(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            // The byte enters the register's high half, so its bits are processed MSB first.
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            // Drops the bits shifted past bit 15, keeping crc within 0-0xFFFF.
            crc &= 0xFFFF;
        }
        return crc;
    }
}
