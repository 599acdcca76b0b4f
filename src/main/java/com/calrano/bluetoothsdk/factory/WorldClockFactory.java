/*
 * Decodes replies for the world clock commands. A one-byte packet is a set acknowledgement. A
 * longer one is a get reply: a status, a count byte, then up to that many city bytes. The map form
 * turns the city list into an int array.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

public class WorldClockFactory {

    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] data) {
        // Uses the same length test as buildMap: one byte means set, more means get.
        if (data.length > 1)
            return buildGet(data);
        else
            return buildSet(data);
    }

    public StarmaxMapResponse buildMap(byte[] data) {
        if (data.length == 1) {
            Notify.Reply reply = buildSet(data);
            Map<String,Object> result = new HashMap<>();
            result.put("status",reply.getStatus());

            return new StarmaxMapResponse(result,NotifyType.SetWorldClocks);
        } else {
            Notify.WorldClockData worldClockData = buildGet(data);
            Map<String,Object> result = new HashMap<>();
            result.put("status",worldClockData.getStatus());
            // The stream converts the boxed city list into a primitive int[] under the "citys"
            // key.
            result.put("citys", worldClockData.getCitysList().stream().mapToInt(i -> i).toArray());

            return new StarmaxMapResponse(result,NotifyType.GetWorldClocks);
        }
    }

    /**
     * Here the status is not masked with 0xff, unlike buildSet, so a byte of 128 or more is stored
     * as a negative number.
     */
    private Notify.WorldClockData buildGet(byte[] data) {
        int len = data[1] & 0xff;
        Notify.WorldClockData.Builder builder = Notify.WorldClockData.newBuilder();
        builder.setStatus(data[0]);
        // Caps the loop at the available bytes, so a count larger than the data reads only what is
        // present. For example, {0, 3, 5, 7} gives a count of 3 and end = min(5, 4) = 4, so the
        // cities are [5, 7].
        int end = Math.min(len + 2, data.length);
        for (int i = 2; i < end; i++) {
            builder.addCitys(data[i]);
        }
        return builder.build();
    }

    private Notify.Reply buildSet(byte[] data) {
        int status = data[0] & 0xff;
        return Notify.Reply.newBuilder()
                .setStatus(status)
                .setType(NotifyType.SetWorldClocks.name())
                .build();
    }
}
