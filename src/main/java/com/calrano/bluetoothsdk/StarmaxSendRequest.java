/*
 * Builds the whole outgoing frame in the constructor: the header 0xDA, a type byte, the payload
 * length as two little-endian bytes, one byte per value, and then a two-byte checksum over all of
 * those.
 */
package com.calrano.bluetoothsdk;

public class StarmaxSendRequest {
    public int header = 0xDA;
    public byte[] datas;

    public StarmaxSendRequest(int type, int[] values) {
        int bufferLength = 4 + values.length;
        datas = new byte[bufferLength];
        datas[0] = Utils.check(header);
        datas[1] = Utils.check(type);
        // Each int keeps only its low byte. For type 1 and values {5, 6}, the frame is DA 01 02 00
        // 05 06, followed by the checksum's low byte and then its high byte.
        datas[2] = Utils.check(values.length & 0xFF);
        datas[3] = Utils.check((values.length >> 8) & 0xFF);
        for (int i = 0; i < values.length; i++) {
            datas[4 + i] = Utils.check(values[i]);
        }

        CrcCode crcCode = new CrcCode();
        int crc = crcCode.ble_core_calcu_checksum(datas);
        byte[] crcInt = Utils.int2byte(crc);
        datas = Utils.mergeBytes(datas, crcInt);
    }
}
