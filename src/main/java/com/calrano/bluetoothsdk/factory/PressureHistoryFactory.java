/*
 * Decodes a day of pressure history. The payload is a header of status, interval, year, month, day
 * and a two-byte sample count, followed by one byte per sample. buildGet does the parsing and
 * gives each sample a time of day. buildMap flattens the message into a map with a "pressure_list"
 * of hour, minute and pressure entries, tagged PressureHistory.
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

public class PressureHistoryFactory {
    public Notify.PressureHistory buildProtobuf(byte[] byteArray) {
        return buildGet(byteArray);
    }

    public StarmaxMapResponse buildMap(byte[] byteArray) {
        Notify.PressureHistory proBuf = buildGet(byteArray);
        List<Map<String, Object>> pressureList = new ArrayList<>();
        for (Notify.HistoryData data : proBuf.getDataList()) {
            Map<String, Object> m = new HashMap<>();
            m.put("hour", data.getHour());
            m.put("minute", data.getMinute());
            m.put("pressure", data.getValue());
            pressureList.add(m);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("status", proBuf.getStatus());
        map.put("interval", proBuf.getInterval());
        map.put("year", proBuf.getYear());
        map.put("month", proBuf.getMonth());
        map.put("day", proBuf.getDay());
        map.put("data_length", proBuf.getDataLength());
        map.put("pressure_list", pressureList);

        return new StarmaxMapResponse(map, NotifyType.PressureHistory);
    }

    private Notify.PressureHistory buildGet(byte[] byteArray) {
        Notify.PressureHistory.Builder builder = Notify.PressureHistory.newBuilder();
        int status = byteArray[0];
        builder.setStatus(status);
        // Only a success status of 0 with more than the status byte is parsed; otherwise the
        // message holds the status alone.
        if (status == 0x00 && byteArray.length > 1) {
            // Bytes 5 and 6 hold the declared sample count, so a parsed header needs at least
            // seven bytes.
            int length = Utils.byteArray2Sum(Arrays.copyOfRange(byteArray, 5, 7));
            int interval = byteArray[1];
            // The year is stored as an offset from 2000, so a byte value n gives year 2000 + n.
            int year = byteArray[2] + 2000;
            int month = byteArray[3];
            int day = byteArray[4];
            builder.setStatus(status);
            builder.setInterval(interval);
            builder.setYear(year);
            builder.setMonth(month);
            builder.setDay(day);
            builder.setDataLength(length);
            // Sample bytes start at offset 7 and are capped both by the declared count and by the
            // array end.
            byte[] bytes = Arrays.copyOfRange(byteArray, 7, Math.min(length + 7, byteArray.length));
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i] & 0xFF;
                // Samples are spread evenly over the 1440 minutes of a day by integer division;
                // with 48 samples the step is 30 minutes, so sample 3 falls at 90 minutes, shown
                // as hour 1 and minute 30.
                int m = 1440 / length * i;
                builder.addData(Notify.HistoryData.newBuilder()
                        .setHour(m / 60)
                        .setMinute(m % 60)
                        .setValue(b % 0xFF));
            }
        }
        return builder.build();
    }
}
