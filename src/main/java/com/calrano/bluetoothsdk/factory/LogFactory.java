/*
 * Produces log notifications without reading the response bytes. buildProtobuf returns an unbuilt
 * Reply builder holding only the Log type, and buildMap returns an empty map tagged Log.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;

public class LogFactory {
    public Notify.Reply.Builder buildProtobuf(byte[] response) {
        return Notify.Reply.newBuilder()
                .setType(NotifyType.Log.name());
    }

    public StarmaxMapResponse buildMap(byte[] response) {
        return new StarmaxMapResponse(new HashMap<>(), NotifyType.Log);
    }
}
