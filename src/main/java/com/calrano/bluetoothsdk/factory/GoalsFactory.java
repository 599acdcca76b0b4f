/*
 * Decodes daily-goal replies: more than one byte is the three stored goals, and a single byte is
 * the status of a set. Both public methods share the private builders, so the protobuf and map
 * forms carry the same values.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.Utils;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One byte acknowledges a set; a longer reply is [status, steps, heat, distance], each 4 bytes
 * little-endian.
 */
public class GoalsFactory {
    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] bytes) {
        if (bytes.length > 1) {
            return buildGet(bytes).build();
        }
        return buildSet(bytes).build();
    }

    public StarmaxMapResponse buildMap(byte[] bytes) {
        if (bytes.length > 1) {
            Notify.Goals.Builder builder = buildGet(bytes);
            Map<String, Object> body = new HashMap<>();
            body.put("status", builder.getStatus());
            body.put("steps", builder.getSteps());
            body.put("heat", builder.getHeat());
            body.put("distance", builder.getDistance());
            return new StarmaxMapResponse(body, NotifyType.GetGoals);
        }
        Notify.Reply.Builder builder = buildSet(bytes);
        Map<String, Object> body = new HashMap<>();
        body.put("status", builder.getStatus());
        return new StarmaxMapResponse(body, NotifyType.SetGoals);
    }

    private Notify.Goals.Builder buildGet(byte[] byteArray) {
        return Notify.Goals.newBuilder()
                .setStatus(byteArray[0])
                .setSteps(Utils.byteArray2Sum(Arrays.copyOfRange(byteArray, 1, 5)))
                .setHeat(Utils.byteArray2Sum(Arrays.copyOfRange(byteArray, 5, 9)))
                .setDistance(Utils.byteArray2Sum(Arrays.copyOfRange(byteArray, 9, 13)));
    }

    private Notify.Reply.Builder buildSet(byte[] byteArray) {
        return Notify.Reply.newBuilder()
                .setStatus(byteArray[0])
                .setType(NotifyType.SetGoals.name());
    }
}
