/*
 * Turns a dial switch reply into a Reply message or a map, reading only the status byte. A status
 * of 0 is tagged SwitchDial, any other value is tagged Failure, and the status is kept as
 * received.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

public class SwitchDialFactory {
    public Notify.Reply buildProtobuf(byte[] bytes) {
        // Only byte 0 is read, so any bytes after it are ignored.
        if (bytes[0] == (byte) 0) {
            return buildData(bytes).build();
        } else {
            return buildFailure(bytes).build();
        }
    }

    public StarmaxMapResponse buildMap(byte[] bytes) {
        // Uses the same test as buildProtobuf, so the map's notify type always agrees with the
        // Reply's type string.
        if (bytes[0] == (byte) 0) {
            Notify.Reply.Builder builder = buildData(bytes);
            Map<String, Object> body = new HashMap<>();
            body.put("status", builder.getStatus());
            return new StarmaxMapResponse(body, NotifyType.SwitchDial);
        } else {
            Notify.Reply.Builder builder = buildFailure(bytes);
            Map<String, Object> body = new HashMap<>();
            body.put("status", builder.getStatus());
            return new StarmaxMapResponse(body, NotifyType.Failure);
        }
    }

    private Notify.Reply.Builder buildData(byte[] byteArray) {
        byte status = byteArray[0];
        return Notify.Reply.newBuilder()
                .setStatus(status)
                .setType(NotifyType.SwitchDial.name());
    }

    private Notify.Reply.Builder buildFailure(byte[] byteArray) {
        byte status = byteArray[0];
        return Notify.Reply.newBuilder()
                .setStatus(status)
                .setType(NotifyType.Failure.name());
    }
}
