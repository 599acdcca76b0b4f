package com.evmero.protocol.command;

import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.ecg.FiveMinuteData;
import com.evmero.protocol.model.datas.ecg.HRVFiveMinuteData;
import com.evmero.protocol.model.datas.ecg.Spo2hMinuteData;
import com.evmero.protocol.model.datas.ecg.SportFiveMinuteData;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns a day's 0xDF packets into five-minute records, one record per block. A block's first
 * packet (byte 3 = 0) carries 12 data bytes from byte 8, each further packet 16 from byte 4, in
 * the order of its index (byte 3); the end packet (FF FF) carries none.
 * <p>
 * Record layout, unsigned, 16-bit values little-endian: 0-1 year, 2 month, 3 day, 4 hour,
 * 5 minute; 6-30 heart, rate, breath, sleep and sleep-sport, five each; 31 high and 32 low blood
 * pressure; 33-34 sport, 35 pose, 36-37 step, 38-39 distance (m), 40-41 calories (tenths). Then a
 * SpO2 flag; when 1, spo2h value, apnea count, apnea result, hypoxia time, cardiac load and check
 * flag, five each. Then an HRV flag; when 1, the HRV type, five HRV values and 50 RR values as
 * 16-bit. Records with year 0 are left out.
 */
final class OriginDataSplitter {

    List<FiveMinuteData> split(List<byte[]> dayPackets) {
        Map<Integer, TreeMap<Integer, byte[]>> blocks = new LinkedHashMap<>();
        for (byte[] packet : dayPackets) {
            // Packets shorter than 20 bytes would overrun Record's fixed reads up to byte 19; FF
            // FF in bytes 1-2 is the end packet.
            if (packet.length < 20 || (packet[1] == (byte) 0xFF && packet[2] == (byte) 0xFF)) {
                continue;
            }
            int block = VpBleByteUtil.twoByteToUnsignedInt(packet[2], packet[1]);
            // TreeMap orders a block's packets by index, so late packets still land in place; a
            // repeated index replaces the earlier packet.
            blocks.computeIfAbsent(block, k -> new TreeMap<>()).put(packet[3] & 0xFF, packet);
        }
        List<FiveMinuteData> result = new ArrayList<>();
        for (TreeMap<Integer, byte[]> block : blocks.values()) {
            FiveMinuteData data = parse(new Record(block));
            if (data != null) {
                result.add(data);
            }
        }
        return result;
    }

    private static FiveMinuteData parse(Record r) {
        int year = r.u16();
        if (year == 0) {
            return null;
        }
        FiveMinuteData data = new FiveMinuteData();
        // The record holds no seconds, so they are set to 0.
        data.setTimeBean(new TimeData(year, r.u8(), r.u8(), r.u8(), r.u8(), 0));
        data.setHeart(r.u8s(5));
        data.setRate(r.u8s(5));
        data.setBreath(r.u8s(5));
        data.setSleep(r.u8s(5));
        data.setSleepSport(r.u8s(5));
        data.setBp(r.u8s(2));
        SportFiveMinuteData sport = new SportFiveMinuteData();
        sport.setSport(r.u16());
        sport.setPose(r.u8());
        sport.setStep(r.u16());
        sport.setDis(r.u16());
        sport.setKal(r.u16());
        data.setSportFiveMinuteData(sport);
        // The flag byte is always consumed; when it is not 1, no SpO2 bytes follow and the next
        // byte is the HRV flag.
        if (r.u8() == 1) {
            Spo2hMinuteData spo2h = new Spo2hMinuteData();
            spo2h.setSpo2hValue(r.u8s(5));
            spo2h.setApneaCount(r.u8s(5));
            spo2h.setApneaResult(r.u8s(5));
            spo2h.setHypoxiaTime(r.u8s(5));
            spo2h.setCardiacLoad(r.u8s(5));
            spo2h.setCheckFlag(r.u8s(5));
            data.setSpo2HMinuteData(spo2h);
        }
        if (r.u8() == 1) {
            HRVFiveMinuteData hrv = new HRVFiveMinuteData();
            hrv.setHrvType(r.u8());
            hrv.setHrv5(r.u8s(5));
            // With both flags set the record spans 42 + 1 + 30 + 1 + 1 + 5 + 100 = 180 bytes.
            int[] rr50 = new int[50];
            for (int i = 0; i < rr50.length; i++) {
                rr50[i] = r.u16();
            }
            hrv.setRr50(rr50);
            data.setHrvFiveMinuteData(hrv);
        }
        return data;
    }

    /**
     * The data bytes of one block in order; reading past the end gives 0.
     */
    private static final class Record {
        final byte[] bytes;
        int pos;

        Record(TreeMap<Integer, byte[]> packets) {
            List<Byte> all = new ArrayList<>();
            for (byte[] packet : packets.values()) {
                // A block of the first packet plus three more gives 12 + 3 × 16 = 60 data bytes.
                for (int i = packet[3] == 0 ? 8 : 4; i < 20; i++) {
                    all.add(packet[i]);
                }
            }
            bytes = new byte[all.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = all.get(i);
            }
        }

        int u8() {
            // A short block reads 0 past its end, so missing packets give zero values and zero
            // flags instead of an exception.
            int value = pos < bytes.length ? bytes[pos] & 0xFF : 0;
            pos++;
            return value;
        }

        int u16() {
            int lo = u8();
            // Bytes 0x34 then 0x12 give 0x1234.
            return lo | (u8() << 8);
        }

        int[] u8s(int n) {
            int[] values = new int[n];
            for (int i = 0; i < n; i++) {
                values[i] = u8();
            }
            return values;
        }
    }
}
