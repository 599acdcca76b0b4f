/*
 * Wraps the device's one-byte reply to a close-device command as a Reply tagged CloseDevice, and
 * the map response exposes only its status.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

public class CloseDeviceFactory {
    public Notify.Reply.Builder buildProtobuf(byte[] data) {
        // Reads only byte 0, so an empty payload throws ArrayIndexOutOfBoundsException.
        return Notify.Reply.newBuilder().setStatus(data[0]).setType(NotifyType.CloseDevice.name());
    }

    public StarmaxMapResponse buildMap(byte[] data) {
        Notify.Reply.Builder builder = buildProtobuf(data);
        Map<String, Object> resp = new HashMap<>();
        resp.put("status", builder.getStatus());
        return new StarmaxMapResponse(resp, NotifyType.CloseDevice);
    }
}
