/*
 * Decodes do-not-disturb replies. A single byte is a set acknowledgement built by buildSet and
 * tagged SetNotDisturb. A longer array is a get reply read by buildGet, holding an all-day flag,
 * an on/off flag and start and end times, and is tagged GetNotDisturb.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

public class NotDisturbFactory {

    /**
     * Returns the raw GeneratedMessageLite type, so callers must cast to NotDisturb or Reply
     * according to the reply length.
     */
    public GeneratedMessageLite buildProtobuf(byte[] response) {
        if (response.length > 1) {
            return buildGet(response).build();
        }
        return buildSet(response).build();
    }

    public StarmaxMapResponse buildMap(byte[] response) {
        if (response.length == 1) {
            Notify.Reply.Builder builder = buildSet(response);
            Map<String, Object> map = new HashMap<>();
            map.put("status", builder.getStatus());
            return new StarmaxMapResponse(map, NotifyType.SetNotDisturb);
        }
        Notify.NotDisturb.Builder builder = buildGet(response);
        Map<String, Object> map = new HashMap<>();
        map.put("status", builder.getStatus());
        map.put("all_day_on_off", builder.getAllDayOnOff());
        map.put("on_off", builder.getOnOff());
        map.put("start_hour", builder.getStartHour());
        map.put("start_minute", builder.getStartMinute());
        map.put("end_hour", builder.getEndHour());
        map.put("end_minute", builder.getEndMinute());
        return new StarmaxMapResponse(map, NotifyType.GetNotDisturb);
    }

    /**
     * Requires at least seven bytes. Both flags are true only for byte value 1. The four time
     * fields are copied as signed bytes with no masking, so values above 127 turn negative.
     */
    private Notify.NotDisturb.Builder buildGet(byte[] response) {
        Notify.NotDisturb.Builder builder = Notify.NotDisturb.newBuilder();
        builder.setStatus(response[0]);
        builder.setAllDayOnOff(response[1] == 1);
        builder.setOnOff(response[2] == 1);
        builder.setStartHour(response[3]);
        builder.setStartMinute(response[4]);
        builder.setEndHour(response[5]);
        builder.setEndMinute(response[6]);
        return builder;
    }

    private Notify.Reply.Builder buildSet(byte[] response) {
        int status = response[0];
        return Notify.Reply.newBuilder()
                .setStatus(status)
                .setType(NotifyType.SetNotDisturb.name());
    }
}
