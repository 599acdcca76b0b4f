package com.fenrafen.mxjairkiss.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class AirKissEncoderTest {
    @Test
    public void encodesLeadingPartMagicCodePrefixAndFirstSequenceAsWorkedByHand() {
        int[] v = new AirKissEncoder("a", "1234").getEncodedData();
        // data "1234" + random byte + "a": 6 bytes, two chunks (6 + 4 values), 14 values a round
        assertEquals(5 * (200 + 80 + 15 * 14), v.length);
        // Values 196 to 199 close the 200 leading values with 1, 2, 3, 4.
        assertArrayEquals(new int[]{1, 2, 3, 4}, Arrays.copyOfRange(v, 196, 200));
        // magic: length 6 (high nibble 0 -> 0x08), crc8("a") = 0x3B
        assertArrayEquals(new int[]{0x08, 0x16, 0x23, 0x3B}, Arrays.copyOfRange(v, 200, 204));
        // prefix: password length 4, crc8([4]) = 0x61; then chunk 0: crc8([0,'1','2','3','4']) = 0xF1, index, bytes
        assertArrayEquals(new int[]{0x40, 0x54, 0x66, 0x71, 0xF1, 0x80, 0x131, 0x132, 0x133, 0x134},
                Arrays.copyOfRange(v, 280, 290));
        // a missing password is an open network
        assertEquals(new AirKissEncoder("a", "").getEncodedData().length, new AirKissEncoder("a", null).getEncodedData().length);
    }
}
