/*
 * Decodes a two-byte pairing notification into a Notify.Pair message, and into a map keyed
 * "status" and "pair_status" tagged as a Pair notification.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

public class PairFactory {

    /**
     * Byte 0 is read as the status and byte 1 as the pairing status, so the array must hold at
     * least two bytes.
     */
    public Notify.Pair buildProtobuf(byte[] byteArray) {
        return Notify.Pair.newBuilder()
                .setStatus(byteArray[0])
                .setPairStatus(byteArray[1])
                .build();
    }

    public StarmaxMapResponse buildMap(byte[] byteArray) {
        Notify.Pair proBuf = buildProtobuf(byteArray);
        Map<String, Object> map = new HashMap<>();
        map.put("status", proBuf.getStatus());
        map.put("pair_status", proBuf.getPairStatus());

        return new StarmaxMapResponse(map, NotifyType.Pair);
    }

}
