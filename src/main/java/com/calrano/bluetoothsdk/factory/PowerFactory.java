/*
 * Decodes a battery notification whose second byte packs the level and a charging flag, returned
 * both as a Power builder and as a map tagged Power.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

public class PowerFactory {

    public Notify.Power.Builder buildProtobuf(byte[] byteArray) {
        // Read unsigned; the low seven bits give the level and the top bit the charging state, so
        // 0x85 gives power 5 while charging and 0x64 gives 100 not charging.
        int power = byteArray[1] & 0xFF;
        return Notify.Power.newBuilder()
                .setStatus(byteArray[0])
                .setPower(power & 0x7F)
                .setIsCharge(power >> 7 == 1);
    }

    public StarmaxMapResponse buildMap(byte[] byteArray) {
        Notify.Power.Builder proBuf = buildProtobuf(byteArray);
        Map<String, Object> map = new HashMap<>();
        map.put("status", proBuf.getStatus());
        map.put("power", proBuf.getPower());
        map.put("is_charge", proBuf.getIsCharge());

        return new StarmaxMapResponse(map, NotifyType.Power);
    }
}
