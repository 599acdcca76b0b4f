/*
 * Decodes temperature history packets, joining the payload across packets through the
 * waitStoreData buffer on the notify object. Each call appends its chunk until the buffered total
 * equals the length given in the header. The whole payload is then split into 2-byte readings
 * spread over a day, and the buffer is emptied. Packets for one day must arrive in order through
 * the same notify object.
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

public class TempHistoryFactory<T> {

    /**
     * Supplies the shared buffer and is not reassigned after construction.
     */
    private AbstractStarmaxNotify<T> notify;

    public TempHistoryFactory(AbstractStarmaxNotify<T> notify) {
        this.notify = notify;
    }

    public Notify.TempHistory buildProtobuf(byte[] bytes) {
        return buildGet(bytes);
    }

    public StarmaxMapResponse buildMap(byte[] bytes) {
        Notify.TempHistory record = buildGet(bytes);

        List<Map<String, Object>> includes = new ArrayList<>();
        for (Notify.HistoryData data : record.getDataList()) {
            Map<String, Object> map = new HashMap<>();
            map.put("hour", data.getHour());
            map.put("minute", data.getMinute());
            map.put("temp", data.getValue());
            includes.add(map);
        }

        Map<String, Object> body = new HashMap<>();
        body.put("status", record.getStatus());
        body.put("interval", record.getInterval());
        body.put("year", record.getYear());
        body.put("month", record.getMonth());
        body.put("day", record.getDay());
        body.put("data_length", record.getDataLength());
        body.put("has_next", record.getHasNext());
        body.put("temp_list", includes);

        return new StarmaxMapResponse(body, NotifyType.TempHistory);
    }

    private Notify.TempHistory buildGet(byte[] byteArray) {
        Notify.TempHistory.Builder builder = Notify.TempHistory.newBuilder();
        byte status = byteArray[0];
        builder.setStatus(status);
        // Only status is set when the status is nonzero or the packet is shorter than the 7-byte
        // header.
        if (status == 0 && byteArray.length >= 7) {
            int interval = byteArray[1];
            int dataLength = Utils.byteArray2Sum(Arrays.copyOfRange(byteArray, 5, 7));

            builder.setStatus(byteArray[0]);
            builder.setInterval(interval);
            builder.setYear(byteArray[2] + 2000);
            builder.setMonth(byteArray[3]);
            builder.setDay(byteArray[4]);
            builder.setDataLength(Utils.byteArray2Sum(Arrays.copyOfRange(byteArray, 5, 7)));

            byte[] data = Arrays.copyOfRange(byteArray, 7, byteArray.length);
            // Any total other than the declared length, above or below it, keeps buffering. For a
            // declared 96 bytes, 48 buffered bytes plus a 48-byte chunk completes the payload.
            boolean hasNext = notify.waitStoreData.length + data.length != dataLength;
            builder.setHasNext(hasNext);
            if (hasNext) {
                notify.waitStoreData = Utils.mergeBytes(notify.waitStoreData, data);
            } else {
                byte[] newData = Arrays.copyOf(notify.waitStoreData, notify.waitStoreData.length + data.length);
                System.arraycopy(data, 0, newData, notify.waitStoreData.length, data.length);
                data = newData;
                notify.waitStoreData = new byte[0];
                // The loop stops before a trailing odd byte. With an empty payload it never runs,
                // so the division below is never reached with zero.
                for (int i = 0; i < data.length - 1; i += 2) {
                    // Spacing is 2880 divided by the payload bytes, which splits a day across the
                    // samples. 96 bytes give 48 samples 30 minutes apart, so the sample at i = 6
                    // falls at 1:30. Integer division truncates, so 200 bytes give 14-minute
                    // steps.
                    int minuteSize = (i / 2) * (2880 / data.length);
                    int hour = minuteSize / 60;
                    int minute = minuteSize % 60;
                    byte[] content = Arrays.copyOfRange(data, i, i + 2);
                    builder.addData(
                        Notify.HistoryData.newBuilder()
                                .setHour(hour)
                                .setMinute(minute)
                                .setValue(Utils.byteArray2Sum(content))
                    );
                }
            }
        }
        return builder.build();
    }
}
