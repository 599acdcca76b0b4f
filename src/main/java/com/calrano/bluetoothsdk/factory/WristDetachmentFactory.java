/*
 * Decodes the wrist-wear notification, taking its single flag from the first byte, and exposes it
 * as a WristDetachment builder or as an "is_wear" map entry.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

public class WristDetachmentFactory {

    /**
     * Only data[0] is read; any trailing bytes are ignored, and an empty array throws.
     */
    public Notify.WristDetachment.Builder buildProtobuf(byte[] data) {
        return Notify.WristDetachment.newBuilder()
                .setIsWear(data[0]);
    }

    public StarmaxMapResponse buildMap(byte[] data) {
        Notify.WristDetachment.Builder builder = buildProtobuf(data);
        Map<String, Object> result = new HashMap<>();
        result.put("is_wear", builder.getIsWear());

        // buildMap parses through buildProtobuf and copies only the wear flag into the map.
        return new StarmaxMapResponse(result, NotifyType.WristDetachment);
    }
}
