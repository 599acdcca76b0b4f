/*
 * Turns a one-byte camera-control notification into a protobuf builder, and that builder into a
 * map response.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.CameraControlType;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

public class CameraControlFactory {
    public Notify.CameraControl.Builder buildProtobuf(byte[] data) {
        return Notify.CameraControl
                .newBuilder()
                .setStatus(0x00)
                .setType(Notify.CameraControl.CameraControlType.forNumber(data[0]));
    }

    public StarmaxMapResponse buildMap(byte[] data) {
        Notify.CameraControl.Builder builder = buildProtobuf(data);
        Map<String, Object> resp = new HashMap<>();
        resp.put("status", builder.getStatus());
        // Turns the protobuf enum number into the SDK's CameraControlType, whose lookup falls back
        // to CameraExit.
        resp.put("type", CameraControlType.fromEnumType(builder.getType().getNumber()));
        return new StarmaxMapResponse(resp, NotifyType.CameraControl);
    }
}
