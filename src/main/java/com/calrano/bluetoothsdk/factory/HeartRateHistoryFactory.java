/*
 * Decodes one day of heart-rate history. The reply has a header with status, interval, date and a
 * two-byte sample count, followed by one byte per sample. buildGet fills a HeartRateHistory
 * builder, which buildProtobuf builds. buildMap turns it into a map whose heart_rate_list holds
 * hour, minute and value entries.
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

public class HeartRateHistoryFactory {
    public Notify.HeartRateHistory buildProtobuf(byte[] response) {
        return buildGet(response).build();
    }

    public StarmaxMapResponse buildMap(byte[] response) {
        Notify.HeartRateHistory.Builder builder = buildGet(response);
        Map<String, Object> map = new HashMap<>();
        map.put("status", builder.getStatus());
        map.put("interval", builder.getInterval());
        map.put("year", builder.getYear());
        map.put("month", builder.getMonth());
        map.put("day", builder.getDay());
        map.put("data_length", builder.getDataLength());
        List<Map<String, Object>> dataList = new ArrayList<>();
        builder.getDataList().forEach(data -> {
            Map<String, Object> itemMap = new HashMap<>();
            itemMap.put("hour", data.getHour());
            itemMap.put("minute", data.getMinute());
            itemMap.put("heart_rate", data.getValue());
            dataList.add(itemMap);
        });
        map.put("heart_rate_list", dataList);
        return new StarmaxMapResponse(map, NotifyType.HeartRateHistory);
    }

    private Notify.HeartRateHistory.Builder buildGet(byte[] response) {
        Notify.HeartRateHistory.Builder builder = Notify.HeartRateHistory.newBuilder();

        builder.setStatus(response[0]);
        // A nonzero status or a one-byte reply leaves only the status set. Otherwise the header
        // needs bytes 1–6, and the year is the signed byte plus 2000.
        if (response[0] == 0 && response.length > 1) {

            int length = Utils.byteArray2Sum(Arrays.copyOfRange(response, 5, 7));
            int interval = response[1];

            builder.setStatus(response[0]);
            builder.setInterval(interval);
            builder.setYear(response[2] + 2000);
            builder.setMonth(response[3]);
            builder.setDay(response[4]);
            builder.setDataLength(length);

            // The loop stops at the declared count or the array end, whichever comes first, so a
            // short array yields fewer samples. A count of 0 skips the loop and its division.
            // Samples are spread over 1440 minutes with integer division: a count of 288 gives
            // 5-minute steps, so i = 19 maps to 60 minutes, which is hour 1, minute 0. Values use
            // % 255, which turns 255 into 0.
            for (int i = 7; i < Math.min(length + 7, response.length); i++) {
                int time = 24 * 60 / length * (i - 7);
                builder.addData(Notify.HistoryData.newBuilder().setHour(time / 60).setMinute(time % 60).setValue((response[i] & 0xff) % 255));
            }
        }

        return builder;
    }
}
