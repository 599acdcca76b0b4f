package com.evmero.protocol.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ids of the 0x96 start and content packets: 96, type flag, stage, then eight ids as
 * 16-bit little-endian values at bytes 3..18, where 0 is an empty slot. Packets with flag 2 list
 * manual records, flag 3 auto records.
 */
public final class EcgIdParser {

    private final List<Integer> manualIds = new ArrayList<>();
    private final List<Integer> autoIds = new ArrayList<>();

    public EcgIdParser(List<byte[]> packets) {
        for (byte[] packet : packets) {
            // Shorter packets cannot hold all eight ids and are skipped whole.
            if (packet.length < 19) {
                continue;
            }
            // Packets with any other type flag are ignored.
            List<Integer> target = packet[1] == 0x02 ? manualIds : packet[1] == 0x03 ? autoIds : null;
            if (target == null) {
                continue;
            }
            // i runs 3, 5, ..., 17, so the last pair read is bytes 17 and 18.
            for (int i = 3; i + 1 < 19; i += 2) {
                // Low byte first on the wire: bytes 0x2A, 0x01 give id 0x012A, which is 298.
                int id = VpBleByteUtil.twoByteToUnsignedInt(packet[i + 1], packet[i]);
                // Empty slots are dropped. Duplicates are kept, in packet order.
                if (id != 0) {
                    target.add(id);
                }
            }
        }
    }

    public int[] getManualIds() {
        return toArray(manualIds);
    }

    public int[] getAutoIds() {
        return toArray(autoIds);
    }

    private static int[] toArray(List<Integer> ids) {
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }
}
