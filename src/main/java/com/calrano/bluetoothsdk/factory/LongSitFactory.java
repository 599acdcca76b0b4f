/*
 * Decodes long-sit reminder replies. A single byte is a set acknowledgement, and a longer array is
 * a get reply with an on/off flag, a time window and an interval. buildProtobuf tests length > 1
 * and buildMap tests length == 1; both send one-byte arrays to buildSet and longer ones to
 * buildGet.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

public class LongSitFactory {
    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] response) {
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
            return new StarmaxMapResponse(map, NotifyType.SetLongSit);
        }
        Notify.LongSit.Builder builder = buildGet(response);
        Map<String, Object> map = new HashMap<>();
        map.put("status", builder.getStatus());
        map.put("on_off", builder.getOnOff());
        map.put("start_hour", builder.getStartHour());
        map.put("start_minute", builder.getStartMinute());
        map.put("end_hour", builder.getEndHour());
        map.put("end_minute", builder.getEndMinute());
        map.put("interval", builder.getInterval());
        return new StarmaxMapResponse(map, NotifyType.GetLongSit);
    }

    /**
     * Requires at least seven bytes. on_off is true only for byte value 1. Hours and minutes stay
     * signed bytes, while the interval is masked to 0–255, so 0x90 gives 144.
     */
    private Notify.LongSit.Builder buildGet(byte[] response) {
        Notify.LongSit.Builder builder = Notify.LongSit.newBuilder();
        builder.setStatus(response[0]);
        builder.setOnOff(response[1] == 1);
        builder.setStartHour(response[2]);
        builder.setStartMinute(response[3]);
        builder.setEndHour(response[4]);
        builder.setEndMinute(response[5]);
        builder.setInterval(response[6] & 0xFF);
        return builder;
    }

    /**
     * The status is the signed first byte, and the Reply type is the name of the SetLongSit
     * constant.
     */
    private Notify.Reply.Builder buildSet(byte[] response) {
        int status = response[0];
        return Notify.Reply.newBuilder()
                .setStatus(status)
                .setType(NotifyType.SetLongSit.name());
    }
}
