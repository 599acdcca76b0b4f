/*
 * Parses blood-pressure history packets into a protobuf message; a record may be split across
 * several notifications. buildMap flattens the message into a map with has_next and a list of
 * timed ss/fz pairs. Each packet carries the usual 7-byte header. Payload bytes pile up in the
 * waitStoreData buffer held by the notify object given to the constructor until their total equals
 * the declared length. Only the packet that completes the record yields readings; earlier packets
 * report has_next true with an empty list.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.AbstractStarmaxNotify;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.Utils;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodPressureHistoryFactory<T> {
    /**
     * Owns the shared reassembly buffer, so all packets of one record must pass through the same
     * notify instance.
     */
    private AbstractStarmaxNotify<T> notify;

    public BloodPressureHistoryFactory(AbstractStarmaxNotify<T> notify) {
        this.notify = notify;
    }

    public Notify.BloodPressureHistory buildProtobuf(byte[] data) {
        return buildGet(data);
    }

    public StarmaxMapResponse buildMap(byte[] data) {
        Notify.BloodPressureHistory history = buildGet(data);
        Map<String, Object> resp = new HashMap<>();
        resp.put("status", history.getStatus());
        resp.put("interval", history.getInterval());
        resp.put("year", history.getYear());
        resp.put("month", history.getMonth());
        resp.put("day", history.getDay());
        resp.put("data_length", history.getDataLength());
        resp.put("has_next", history.getHasNext());
        List<Map<String, Object>> bloodPressureList = new ArrayList<>();
        for (Notify.BloodPressureData item : history.getDataList()) {
            Map<String, Object> itemResp = new HashMap<>();
            itemResp.put("hour", item.getHour());
            itemResp.put("minute", item.getMinute());
            itemResp.put("ss", item.getSs());
            itemResp.put("fz", item.getFz());
            bloodPressureList.add(itemResp);
        }
        resp.put("blood_pressure_list", bloodPressureList);
        return new StarmaxMapResponse(resp, NotifyType.BloodPressureHistory);
    }

    private Notify.BloodPressureHistory buildGet(byte[] values) {
        Notify.BloodPressureHistory.Builder builder = Notify.BloodPressureHistory.newBuilder();

        int status = values[0];
        builder.setStatus(status);
        if (status == 0 && values.length > 1) {
            int interval = values[1];
            // The declared total payload length from bytes 5 and 6. It is compared with all the
            // bytes gathered so far, not with this packet alone.
            int dataLen = Utils.byteArray2Sum(Arrays.copyOfRange(values, 5, 7));

            builder.setStatus(values[0]);
            builder.setInterval(interval);
            builder.setYear(values[2] + 2000);
            builder.setMonth(values[3]);
            builder.setDay(values[4]);
            builder.setDataLength(Utils.byteArray2Sum(Arrays.copyOfRange(values, 5, 7)));

            byte[] data = Arrays.copyOfRange(values, 7, values.length);
            // the record may arrive in several packets; buffer until the full length is reached
            boolean waitNext = (notify.waitStoreData.length + data.length) != dataLen;
            builder.setHasNext(waitNext);
            // A partial record: the bytes are kept and the message returned has no data entries.
            if (waitNext) {
                notify.waitStoreData = Utils.mergeBytes(notify.waitStoreData, data);
            } else {
                int len = notify.waitStoreData.length + data.length;
                byte[] temp = new byte[len];
                System.arraycopy(notify.waitStoreData, 0, temp, 0, notify.waitStoreData.length);
                System.arraycopy(data, 0, temp, notify.waitStoreData.length, data.length);
                // Empties the buffer so the next record starts from nothing.
                notify.waitStoreData = new byte[0];

                int index = 0;
                // Reads bytes in pairs; an odd byte at the end is skipped because a pair needs
                // index + 1.
                while (index < temp.length - 1) {
                    // Pairs are spread across 24 hours. 96 bytes give 48 pairs, 2880 / 96 = 30
                    // minutes apart, so pair 3 (index 6) is stamped 01:30.
                    int minutes = (index / 2) * (2880 / temp.length);
                    builder.addData(
                            Notify.BloodPressureData.newBuilder()
                                    .setHour(minutes / 60)
                                    .setMinute(minutes % 60)
                                    .setSs(temp[index] & 0xFF)
                                    .setFz(temp[index + 1] & 0xFF)
                    );
                    index += 2;
                }
            }
        }
        return builder.build();
    }
}
