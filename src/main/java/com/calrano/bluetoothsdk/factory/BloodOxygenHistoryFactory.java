/*
 * Parses a blood-oxygen history packet into a protobuf message, and buildMap flattens that message
 * into a map of header fields plus a list of timed readings. The packet opens with a 7-byte
 * header: status, interval, year offset from 2000, month, day and a two-byte sample count. One
 * byte per sample follows. A non-zero status or a single-byte packet gives a message that holds
 * only the status.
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

public class BloodOxygenHistoryFactory {
    public Notify.BloodOxygenHistory buildProtobuf(byte[] data) {
        return buildGet(data);
    }

    public StarmaxMapResponse buildMap(byte[] data) {
        Notify.BloodOxygenHistory history = buildGet(data);
        Map<String, Object> resp = new HashMap<>();
        resp.put("status", history.getStatus());
        resp.put("interval", history.getInterval());
        resp.put("year", history.getYear());
        resp.put("month", history.getMonth());
        resp.put("day", history.getDay());
        resp.put("data_length", history.getDataLength());
        List<Map<String, Object>> bloodOxygenList = new ArrayList<>();
        for (Notify.HistoryData item : history.getDataList()) {
            Map<String, Object> itemResp = new HashMap<>();
            itemResp.put("hour", item.getHour());
            itemResp.put("minute", item.getMinute());
            itemResp.put("blood_oxygen", item.getValue());
            bloodOxygenList.add(itemResp);
        }
        resp.put("blood_oxygen_list", bloodOxygenList);
        return new StarmaxMapResponse(resp, NotifyType.BloodOxygenHistory);
    }

    private Notify.BloodOxygenHistory buildGet(byte[] values) {
        Notify.BloodOxygenHistory.Builder builder = Notify.BloodOxygenHistory.newBuilder();

        int status = values[0];
        builder.setStatus(status);
        if (status == 0 && values.length > 1) {
            // The sample count comes from bytes 5 and 6, combined by Utils.byteArray2Sum.
            int dataLen = Utils.byteArray2Sum(Arrays.copyOfRange(values, 5, 7));
            int interval = values[1];

            builder.setStatus(values[0]);
            builder.setInterval(interval);
            builder.setYear(values[2] + 2000);
            builder.setMonth(values[3]);
            builder.setDay(values[4]);
            builder.setDataLength(Utils.byteArray2Sum(Arrays.copyOfRange(values, 5, 7)));

            // The end is capped at the array length. A count of 0 gives an end of 7, so the loop
            // and its division by dataLen never run.
            int len = Math.min(7 + dataLen, values.length);
            for (int index = 7; index < len; index++) {
                // samples start after the 7-byte header
                int minutes = 1440 / dataLen * (index - 7);
                builder.addData(
                        Notify.HistoryData.newBuilder()
                                .setHour(minutes / 60)
                                .setMinute(minutes % 60)
                                .setValue((values[index] & 0xFF) % 255)
                );
            }
        }
        return builder.build();
    }
}
