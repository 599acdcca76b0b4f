/*
 * Decodes one day of mai history. The reply has a header with status, interval, date and a
 * two-byte sample count read through Utils.byteArray2Sum, then one unsigned byte per sample.
 * buildGet fills the builder and buildProtobuf builds it. buildMap also builds it, then wraps each
 * sample as a one-key mai map in mai_list.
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

public class MaiHistoryFactory {
    public Notify.MaiHistory buildProtobuf(byte[] response) {
        return buildGet(response).build();
    }

    public StarmaxMapResponse buildMap(byte[] response) {
        Notify.MaiHistory history = buildGet(response).build();
        Map<String, Object> map = new HashMap<>();
        map.put("status", history.getStatus());
        map.put("interval", history.getInterval());
        map.put("year", history.getYear());
        map.put("month", history.getMonth());
        map.put("day", history.getDay());
        map.put("data_length", history.getDataLength());
        List<Map<String, Object>> dataList = new ArrayList<>();
        history.getDataList().forEach(data -> {
            Map<String, Object> itemMap = new HashMap<>();
            itemMap.put("mai", data);
            dataList.add(itemMap);
        });
        map.put("mai_list", dataList);
        return new StarmaxMapResponse(map, NotifyType.Mai);
    }

    private Notify.MaiHistory.Builder buildGet(byte[] response) {
        Notify.MaiHistory.Builder builder = Notify.MaiHistory.newBuilder();

        builder.setStatus(response[0]);
        // Only a zero status with more than one byte reads the header; otherwise the message
        // carries the status alone. The year is the signed byte plus 2000.
        if (response[0] == 0 && response.length > 1) {

            int length = Utils.byteArray2Sum(Arrays.copyOfRange(response, 5, 7));
            int interval = response[1];

            builder.setStatus(response[0]);
            builder.setInterval(interval);
            builder.setYear(response[2] + 2000);
            builder.setMonth(response[3]);
            builder.setDay(response[4]);
            builder.setDataLength(length);

            // Reads at most the declared count and never past the array end: a count of 10 in a
            // 12-byte array yields 5 samples. Samples are only masked, with no % 255, so 255 stays
            // 255.
            for (int i = 7; i < Math.min(length + 7, response.length); i++) {
                builder.addData(response[i] & 0xFF);
            }
        }

        return builder;
    }
}
