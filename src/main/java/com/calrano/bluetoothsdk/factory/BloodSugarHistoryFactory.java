/*
 * Parses a blood-sugar history packet into a protobuf message, and for buildMap into a map of
 * header fields and a list of timed readings. The 7-byte header holds status, interval, year
 * offset from 2000, month, day and a two-byte sample count from bytes 5 and 6. One unsigned byte
 * per sample follows. Unless the status is 0 and the packet is longer than one byte, only the
 * status is set.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.Utils;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodSugarHistoryFactory {
    public Notify.BloodSugarHistory buildProtobuf(byte[] data) {
        return buildGet(data);
    }

    public StarmaxMapResponse buildMap(byte[] data) {
        Notify.BloodSugarHistory history = buildGet(data);
        Map<String, Object> resp = new HashMap<>();
        resp.put("status", history.getStatus());
        resp.put("interval", history.getInterval());
        resp.put("year", history.getYear());
        resp.put("month", history.getMonth());
        resp.put("day", history.getDay());
        resp.put("data_length", history.getDataLength());
        List<Map<String, Object>> bloodSugarList = new ArrayList<>();
        for (Notify.HistoryData item : history.getDataList()) {
            Map<String, Object> itemResp = new HashMap<>();
            itemResp.put("hour", item.getHour());
            itemResp.put("minute", item.getMinute());
            itemResp.put("blood_sugar", item.getValue());
            bloodSugarList.add(itemResp);
        }
        resp.put("blood_sugar_list", bloodSugarList);
        return new StarmaxMapResponse(resp, NotifyType.BloodSugarHistory);
    }

    private Notify.BloodSugarHistory buildGet(byte[] values) {
        Notify.BloodSugarHistory.Builder builder = Notify.BloodSugarHistory.newBuilder();

        int status = values[0];
        builder.setStatus(status);
        if (status == 0 && values.length > 1) {
            int dataLen = Utils.byteArray2Sum(Arrays.copyOfRange(values, 5, 7));
            int interval = values[1];

            builder.setStatus(status);
            builder.setInterval(interval);
            builder.setYear(values[2] + 2000);
            builder.setMonth(values[3]);
            builder.setDay(values[4]);
            builder.setDataLength(dataLen);

            // Takes at most dataLen sample bytes and stops at the array end. With a count of 0 the
            // slice is empty, so the division below is never reached.
            byte[] data = Arrays.copyOfRange(values, 7, Math.min(7 + dataLen, values.length));
            for (int index = 0; index < data.length; index++) {
                int value = data[index];
                // Spreads samples evenly over 1440 minutes, so 96 samples give 15-minute steps and
                // index 4 is stamped 01:00.
                int minutes = 1440 / dataLen * index;
                builder.addData(
                        Notify.HistoryData.newBuilder()
                        .setHour(minutes / 60)
                        .setMinute(minutes % 60)
                        .setValue(value & 0xFF)
                );
            }
        }
        return builder.build();
    }
}
