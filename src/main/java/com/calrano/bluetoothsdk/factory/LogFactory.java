package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

/**
 * Log replies carry no fields, and the response bytes are ignored.
 */
public class LogFactory {
    /**
     * This returns an unbuilt builder, and no status is set on it.
     */
    public Notify.Reply.Builder buildProtobuf(byte[] response) {
        return Notify.Reply.newBuilder()
                .setType(NotifyType.Log.name());
    }

    public StarmaxMapResponse buildMap(byte[] response) {
        @SuppressWarnings("UnnecessaryLocalVariable") Map<String, Object> map = new HashMap<>();
        return new StarmaxMapResponse(map, NotifyType.Log);
    }
}
