/*
 * Decodes female-health replies. A reply longer than one byte holds the period and cycle lengths
 * and a date, read into a protobuf builder; a single byte is the status of a set. buildProtobuf
 * and buildMap share these builders, and buildMap gives each field its name in the map response.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

/**
 * One byte acknowledges a set; a longer reply is [status, period days, cycle days, year - 2000,
 * month, day].
 */
public class FemaleHealthFactory {
    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] bytes) {
        // A get reply has to hold all six bytes, because buildGet indexes up to byte 5 without
        // checking the length.
        if (bytes.length > 1) {
            return buildGet(bytes).build();
        }
        return buildSet(bytes).build();
    }

    public StarmaxMapResponse buildMap(byte[] bytes) {
        Map<String, Object> body = new HashMap<>();
        if (bytes.length > 1) {
            Notify.FemaleHealth.Builder builder = buildGet(bytes);
            body.put("status", builder.getStatus());
            body.put("period_days", builder.getPeriodDays());
            body.put("cycle_days", builder.getCycleDays());
            body.put("year", builder.getYear());
            body.put("month", builder.getMonth());
            body.put("day", builder.getDay());
            return new StarmaxMapResponse(body, NotifyType.GetFemaleHealth);
        }
        body.put("status", buildSet(bytes).getStatus());
        return new StarmaxMapResponse(body, NotifyType.SetFemaleHealth);
    }

    private Notify.FemaleHealth.Builder buildGet(byte[] byteArray) {
        return Notify.FemaleHealth.newBuilder()
                .setStatus(byteArray[0])
                .setPeriodDays(byteArray[1] & 0xFF)
                .setCycleDays(byteArray[2] & 0xFF)
                .setYear(byteArray[3] + 2000)
                .setMonth(byteArray[4])
                .setDay(byteArray[5]);
    }

    private Notify.Reply.Builder buildSet(byte[] byteArray) {
        return Notify.Reply.newBuilder()
                .setStatus(byteArray[0])
                .setType(NotifyType.SetFemaleHealth.name());
    }
}
