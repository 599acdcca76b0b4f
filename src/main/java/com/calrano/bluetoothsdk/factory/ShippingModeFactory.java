/*
 * Turns the reply to a shipping-mode request into a Reply builder and a status map tagged
 * ShippingMode.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

public class ShippingModeFactory {

    /**
     * Byte 0 is the status and the type is set to the ShippingMode enum name; any later bytes are
     * ignored.
     */
    public Notify.Reply.Builder buildProtobuf(byte[] byteArray) {
        return Notify.Reply.newBuilder()
                .setStatus(byteArray[0])
                .setType(NotifyType.ShippingMode.name());
    }

    public StarmaxMapResponse buildMap(byte[] byteArray) {
        Notify.Reply.Builder proBuf = buildProtobuf(byteArray);
        Map<String, Object> map = new HashMap<>();
        map.put("status", proBuf.getStatus());
        return new StarmaxMapResponse(map, NotifyType.ShippingMode);
    }
}
