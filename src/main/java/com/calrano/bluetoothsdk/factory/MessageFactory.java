/*
 * Turns a send-message reply into a Reply whose status is the signed first byte. buildProtobuf
 * returns the unbuilt builder, and buildMap reuses it to read the status for a SendMessage map.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

public class MessageFactory {
    public Notify.Reply.Builder buildProtobuf(byte[] response) {
        return Notify.Reply.newBuilder()
                .setStatus(response[0])
                .setType(NotifyType.SendMessage.name());
    }

    public StarmaxMapResponse buildMap(byte[] response) {
        Notify.Reply.Builder builder = buildProtobuf(response);
        Map<String, Object> map = new HashMap<>();
        map.put("status", builder.getStatus());
        return new StarmaxMapResponse(map, NotifyType.SendMessage);
    }
}
