/*
 * Turns a music-control event into a MusicControl builder whose status is fixed at 0. Its type is
 * the protobuf enum whose number equals the first byte. buildMap passes that enum number through
 * MusicControlType.fromEnumType, so the map holds the SDK's type rather than the protobuf enum.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.MusicControlType;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

public class MusicControlFactory {
    public Notify.MusicControl.Builder buildProtobuf(byte[] response) {
        Notify.MusicControl.MusicControlType type = Notify.MusicControl.MusicControlType.valueOf(response[0]);
        return Notify.MusicControl.newBuilder()
                .setStatus(0)
                .setType(type);
    }

    public StarmaxMapResponse buildMap(byte[] response) {
        Notify.MusicControl.Builder builder = buildProtobuf(response);
        Map<String, Object> map = new HashMap<>();
        map.put("status", builder.getStatus());
        map.put("type", MusicControlType.fromEnumType(builder.getType().getNumber()));
        return new StarmaxMapResponse(map, NotifyType.MusicControl);
    }
}
