/*
 * Decodes the drinking-water reminder replies. A reply longer than one byte is the stored
 * schedule, read field by field into a protobuf builder; a single byte is the status of a set.
 * buildProtobuf and buildMap share these builders, and buildMap gives each field its name in the
 * map response.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

/**
 * One byte acknowledges a set; a longer reply has the long-sit layout: [status, on_off, start hour,
 * start minute, end hour, end minute, interval].
 */
public class DrinkWaterFactory {
    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] response) {
        // A get reply has to hold all seven bytes, because buildGet reads indexes up to 6 without
        // checking the length.
        if (response.length > 1) {
            return buildGet(response).build();
        }
        return buildSet(response).build();
    }

    public StarmaxMapResponse buildMap(byte[] response) {
        Map<String, Object> map = new HashMap<>();
        if (response.length > 1) {
            Notify.DrinkWater.Builder builder = buildGet(response);
            map.put("status", builder.getStatus());
            map.put("on_off", builder.getOnOff());
            map.put("start_hour", builder.getStartHour());
            map.put("start_minute", builder.getStartMinute());
            map.put("end_hour", builder.getEndHour());
            map.put("end_minute", builder.getEndMinute());
            map.put("interval", builder.getInterval());
            return new StarmaxMapResponse(map, NotifyType.GetDrinkWater);
        }
        map.put("status", buildSet(response).getStatus());
        return new StarmaxMapResponse(map, NotifyType.SetDrinkWater);
    }

    private Notify.DrinkWater.Builder buildGet(byte[] response) {
        return Notify.DrinkWater.newBuilder()
                .setStatus(response[0])
                .setOnOff(response[1] == 1)
                .setStartHour(response[2])
                .setStartMinute(response[3])
                .setEndHour(response[4])
                .setEndMinute(response[5])
                .setInterval(response[6] & 0xFF);
    }

    private Notify.Reply.Builder buildSet(byte[] response) {
        return Notify.Reply.newBuilder()
                .setStatus(response[0])
                .setType(NotifyType.SetDrinkWater.name());
    }
}
