/*
 * Decodes a day of sleep history. The payload is a header of status, interval, year, month, day
 * and a two-byte record count, followed by one status byte per record. buildGet parses it and
 * gives each record a time of day. buildMap flattens the message into a map with a "sleep_list" of
 * hour, minute and sleep_status entries, tagged SleepHistory.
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

public class SleepHistoryFactory {
    public Notify.SleepHistory buildProtobuf(byte[] byteArray) {
        return buildGet(byteArray);
    }

    public StarmaxMapResponse buildMap(byte[] byteArray) {
        Notify.SleepHistory proBuf = buildGet(byteArray);
        Map<String, Object> map = new HashMap<>();
        map.put("status", proBuf.getStatus());
        map.put("interval", proBuf.getInterval());
        map.put("year", proBuf.getYear());
        map.put("month", proBuf.getMonth());
        map.put("day", proBuf.getDay());
        map.put("data_length", proBuf.getDataLength());
        List<Map<String, Object>> sleepList = new ArrayList<>();
        for (Notify.HistoryData data : proBuf.getDataList()) {
            Map<String, Object> m = new HashMap<>();
            m.put("hour", data.getHour());
            m.put("minute", data.getMinute());
            m.put("sleep_status", data.getValue());
            sleepList.add(m);
        }
        map.put("sleep_list", sleepList);

        return new StarmaxMapResponse(map, NotifyType.SleepHistory);
    }

    private Notify.SleepHistory buildGet(byte[] byteArray) {
        Notify.SleepHistory.Builder builder = Notify.SleepHistory.newBuilder();
        int status = byteArray[0];
        builder.setStatus(status);
        // Parsed only for status 0 with more than one byte; otherwise only the status is set.
        if (status == 0x00 && byteArray.length > 1) {
            builder.setInterval(byteArray[1]);
            // The year is stored as an offset from 2000, so a byte value n gives year 2000 + n.
            builder.setYear(byteArray[2] + 2000);
            builder.setMonth(byteArray[3]);
            builder.setDay(byteArray[4]);
            // The declared record count comes from bytes 5 and 6, so a parsed header needs at
            // least seven bytes.
            int length = Utils.byteArray2Sum(Arrays.copyOfRange(byteArray, 5, 7));
            builder.setDataLength(length);
            // Number of record bytes actually present, at most the declared count; a declared 10
            // with a 12-byte array gives 5.
            int dataLength = Math.min(length + 7, byteArray.length) - 7;
            for (int i = 0; i < dataLength; i++) {
                int d = byteArray[7 + i] & 0xFF;
                // Records are spread over the 1440 minutes of a day by integer division; with 96
                // records the step is 15 minutes, so record 5 falls at 75 minutes, shown as hour 1
                // and minute 15.
                int m = 1440 / length * i;
                builder.addData(Notify.HistoryData.newBuilder()
                        .setHour(m / 60)
                        .setMinute(m % 60)
                        .setValue(d % 255));
            }
        }
        return builder.build();
    }
}
