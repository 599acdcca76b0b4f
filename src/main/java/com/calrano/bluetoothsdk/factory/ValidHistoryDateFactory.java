/*
 * Decodes a status byte followed by 3-byte date entries, each holding a year offset from 2000, a
 * month and a day. buildMap turns each entry into a map with year, month and day.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidHistoryDateFactory {
    public Notify.ValidHistoryDate buildProtobuf(byte[] bytes) {
        return buildGet(bytes);
    }

    public StarmaxMapResponse buildMap(byte[] bytes) {
        Notify.ValidHistoryDate date = buildGet(bytes);
        List<Map<String, Integer>> includes = new ArrayList<>();
        for (Notify.ValidHistoryData data : date.getDataList()) {
            Map<String, Integer> map = new HashMap<>();
            map.put("year", data.getYear());
            map.put("month", data.getMonth());
            map.put("day", data.getDay());
            includes.add(map);
        }

        Map<String, Object> body = new HashMap<>();
        body.put("status", date.getStatus());
        body.put("valid_history_dates", includes);
        return new StarmaxMapResponse(body, NotifyType.ValidHistoryDates);
    }

    private Notify.ValidHistoryDate buildGet(byte[] byteArray) {
        Notify.ValidHistoryDate.Builder builder = Notify.ValidHistoryDate.newBuilder();
        byte status = byteArray[0];
        // The status is masked to unsigned, so a status byte of 0xFF is 255 here, unlike the
        // signed status in the other factories.
        builder.setStatus(status & 0xFF);
        if (builder.getStatus() == 0 && byteArray.length > 1) {
            // A trailing group shorter than 3 bytes is ignored: 7 bytes yield two dates, and 8
            // bytes still yield two.
            for (int i = 1; i + 2 < byteArray.length; i += 3) {
                builder.addData(
                        Notify.ValidHistoryData.newBuilder()
                                .setYear(2000 + (byteArray[i] & 0xFF))
                                .setMonth(byteArray[i + 1] & 0xFF)
                                .setDay(byteArray[i + 2] & 0xFF)
                );
            }
        }
        return builder.build();
    }
}
