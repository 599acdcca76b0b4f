/*
 * Builds Find messages for both find directions from one shared builder. The two directions differ
 * only in the type name stored in the message, and the map forms wrap just the status.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

/**
 * 0x03 is the watch asking to ring the phone, 0x83 the ack of a find-device request; the payload
 * is the status byte or empty.
 */
public class FindFactory {

    /**
     * Returns the builder rather than a built message, unlike buildProtobuf in the other
     * factories.
     */
    public Notify.Find.Builder buildPhoneProtobuf(byte[] bytes) {
        return build(bytes, NotifyType.FindPhone);
    }

    public Notify.Find.Builder buildDeviceProtobuf(byte[] bytes) {
        return build(bytes, NotifyType.FindDevice);
    }

    public StarmaxMapResponse buildPhoneMap(byte[] bytes) {
        return buildMap(build(bytes, NotifyType.FindPhone), NotifyType.FindPhone);
    }

    public StarmaxMapResponse buildDeviceMap(byte[] bytes) {
        return buildMap(build(bytes, NotifyType.FindDevice), NotifyType.FindDevice);
    }

    private StarmaxMapResponse buildMap(Notify.Find.Builder builder, NotifyType type) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", builder.getStatus());
        return new StarmaxMapResponse(map, type);
    }

    private Notify.Find.Builder build(byte[] bytes, NotifyType type) {
        return Notify.Find.newBuilder()
                .setStatus(bytes.length > 0 ? bytes[0] : 0)
                .setType(type.name());
    }
}
