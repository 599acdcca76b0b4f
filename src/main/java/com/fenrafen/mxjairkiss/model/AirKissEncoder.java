package com.fenrafen.mxjairkiss.model;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * AirKiss length coding: the Wi-Fi SSID and password are carried in the lengths of UDP datagrams, one value per
 * datagram. The sequence is leading part, magic code, then 15 rounds of prefix code and data, all of it 5 times,
 * because the caller sends the array once. Every value stays below 0x200.
 */
public class AirKissEncoder {
    private static final int REPEATS = 5;
    private static final int ROUNDS = 15;

    private final int[] encodedData;

    public AirKissEncoder(String ssid, String password) {
        byte[] ssidBytes = ssid.getBytes(StandardCharsets.UTF_8);
        // A null password is sent as empty. The ssid may not be null, because getBytes on it
        // throws.
        byte[] pwdBytes = (password == null ? "" : password).getBytes(StandardCharsets.UTF_8);
        // The limits are on UTF-8 bytes, not characters. Too long a value throws before anything
        // is encoded.
        if (ssidBytes.length > 32 || pwdBytes.length > 64) {
            throw new IllegalArgumentException("ssid or password too long");
        }
        // Data: the password, one random byte (the device sends it back as its reply), then the SSID.
        byte[] data = new byte[pwdBytes.length + 1 + ssidBytes.length];
        System.arraycopy(pwdBytes, 0, data, 0, pwdBytes.length);
        // nextInt(128) keeps this byte within 0 to 127.
        data[pwdBytes.length] = (byte) new Random().nextInt(128);
        System.arraycopy(ssidBytes, 0, data, pwdBytes.length + 1, ssidBytes.length);

        List<Integer> out = new ArrayList<>();
        for (int r = 0; r < REPEATS; r++) {
            leadingPart(out);
            magicCode(out, data.length, crc8(ssidBytes));
            for (int i = 0; i < ROUNDS; i++) {
                prefixCode(out, pwdBytes.length);
                sequences(out, data);
            }
        }
        encodedData = new int[out.size()];
        for (int i = 0; i < encodedData.length; i++) {
            encodedData[i] = out.get(i);
        }
    }

    public int[] getEncodedData() {
        return encodedData;
    }

    private static void leadingPart(List<Integer> out) {
        for (int i = 0; i < 50; i++) {
            for (int j = 1; j <= 4; j++) {
                out.add(j);
            }
        }
    }

    private static void magicCode(List<Integer> out, int length, int ssidCrc) {
        // For example, 20 data bytes give 0x01 and 0x14. A high nibble of 0 is sent as 0x08
        // instead.
        int high = length >> 4;
        for (int i = 0; i < 20; i++) {
            out.add(high == 0 ? 0x08 : high);
            out.add(0x10 | (length & 0xF));
            out.add(0x20 | (ssidCrc >> 4));
            out.add(0x30 | (ssidCrc & 0xF));
        }
    }

    private static void prefixCode(List<Integer> out, int pwdLength) {
        // This is the CRC of the single password-length byte, split into two nibbles.
        int crc = crc8(new byte[]{(byte) pwdLength});
        out.add(0x40 | (pwdLength >> 4));
        out.add(0x50 | (pwdLength & 0xF));
        out.add(0x60 | (crc >> 4));
        out.add(0x70 | (crc & 0xF));
    }

    /** The data in chunks of 4 bytes: chunk crc, chunk index, then each byte. */
    private static void sequences(List<Integer> out, byte[] data) {
        // For example, 10 data bytes give chunks 0, 1 and 2, and the last chunk has 2 bytes. At
        // most 97 bytes gives 25 chunks.
        for (int index = 0; index * 4 < data.length; index++) {
            int end = Math.min(data.length, index * 4 + 4);
            byte[] crcInput = new byte[1 + end - index * 4];
            crcInput[0] = (byte) index;
            System.arraycopy(data, index * 4, crcInput, 1, end - index * 4);
            // The CRC is masked to 7 bits so it stays within 0x80 to 0xFF.
            out.add(0x80 | (crc8(crcInput) & 0x7F));
            // The index is at most 24, so it fits in the low 7 bits.
            out.add(0x80 | index);
            for (int i = index * 4; i < end; i++) {
                // 0x100 marks a data byte, so these values run from 0x100 to 0x1FF.
                out.add(0x100 | (data[i] & 0xFF));
            }
        }
    }

    /** Dallas/Maxim CRC-8: reflected polynomial 0x8C, initial value 0. */
    static int crc8(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0x8C : crc >> 1;
            }
        }
        return crc;
    }
}
