/*
 * Decodes time offset replies. A packet of more than one byte is a get reply carrying a status and
 * a 2-byte offset, and a one-byte packet is the status of a set request. buildMap reads the values
 * straight from the builders without building a message.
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

public class TimeOffsetFactory {

    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] bytes) {
        if (bytes.length > 1) {
            return buildGet(bytes).build();
        } else {
            return buildSet(bytes).build();
        }
    }

    public StarmaxMapResponse buildMap(byte[] bytes) {
        // Uses the same length test as buildProtobuf, so both methods pick the same branch.
        if (bytes.length > 1) {
            Notify.TimeOffsetData.Builder builder = buildGet(bytes);
            Map<String, Object> body = new HashMap<>();
            body.put("status", builder.getStatus());
            body.put("time_offset", builder.getTimeOffset());
            return new StarmaxMapResponse(body, NotifyType.GetTimeOffset);
        } else {
            Notify.Reply.Builder builder = buildSet(bytes);
            Map<String, Object> body = new HashMap<>();
            body.put("status", builder.getStatus());
            return new StarmaxMapResponse(body, NotifyType.SetTimeOffset);
        }
    }

    private Notify.TimeOffsetData.Builder buildGet(byte[] byteArray) {
        Notify.TimeOffsetData.Builder builder = Notify.TimeOffsetData.newBuilder();
        builder.setStatus(byteArray[0]);
        // Bytes 1 and 2 are combined by Utils.byteArray2Sum. On a 2-byte packet, copyOfRange pads
        // the missing byte with zero.
        builder.setTimeOffset(Utils.byteArray2Sum(Arrays.copyOfRange(byteArray,1, 3)));
        return builder;
    }

    private Notify.Reply.Builder buildSet(byte[] byteArray) {
        byte status = byteArray[0];
        return Notify.Reply.newBuilder()
                .setStatus(status)
                .setType(NotifyType.SetTimeOffset.name());
    }
}
