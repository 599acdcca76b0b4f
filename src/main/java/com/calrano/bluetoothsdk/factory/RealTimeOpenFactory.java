/*
 * Decodes real-time switch notifications. A one-byte payload is the reply to a set request, and a
 * longer one reports which real-time streams are switched on. buildProtobuf and buildMap branch on
 * length the same way, producing a RealTimeOpen or a Reply. buildMap tags its map GetRealTimeOpen
 * or SetRealTimeOpen.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

public class RealTimeOpenFactory {

    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] byteArray) {
        if (byteArray.length > 1)
            return buildGet(byteArray).build();
        else
            return buildSet(byteArray).build();
    }

    public StarmaxMapResponse buildMap(byte[] byteArray) {
        Map<String, Object> map = new HashMap<>();
        if (byteArray.length > 1) {
            Notify.RealTimeOpen.Builder proBuf = buildGet(byteArray);
            map.put("status", proBuf.getStatus());
            map.put("gsensor", proBuf.getGsensor());
            map.put("steps", proBuf.getSteps());
            map.put("heart_rate", proBuf.getHeartRate());
            map.put("blood_pressure", proBuf.getBloodPressure());
            map.put("blood_oxygen", proBuf.getBloodOxygen());
            map.put("temp", proBuf.getTemp());
            map.put("blood_sugar", proBuf.getBloodSugar());
            return new StarmaxMapResponse(map, NotifyType.GetRealTimeOpen);
        } else {
            Notify.Reply.Builder builder = buildSet(byteArray);
            map.put("status", builder.getStatus());
            return new StarmaxMapResponse(map, NotifyType.SetRealTimeOpen);
        }
    }

    /**
     * Byte 0 is the status and bytes 1 to 6 are on/off flags for gsensor, steps, heart rate, blood
     * pressure, blood oxygen and temperature, where only 0x01 counts as on; the get payload
     * therefore needs at least seven bytes.
     */
    private Notify.RealTimeOpen.Builder buildGet(byte[] byteArray) {
        Notify.RealTimeOpen.Builder builder = Notify.RealTimeOpen.newBuilder();
        builder.setStatus(byteArray[0]);
        builder.setGsensor(byteArray[1] == 0x01);
        builder.setSteps(byteArray[2] == 0x01);
        builder.setHeartRate(byteArray[3] == 0x01);
        builder.setBloodPressure(byteArray[4] == 0x01);
        builder.setBloodOxygen(byteArray[5] == 0x01);
        builder.setTemp(byteArray[6] == 0x01);
        // The blood sugar flag is optional: an eighth byte sets it, and otherwise it stays unset
        // and reads as false.
        if (byteArray.length > 7)
            builder.setBloodSugar(byteArray[7] == 0x01);
        return builder;
    }

    /**
     * The reply carries byte 0 as its status and the SetRealTimeOpen name as its type.
     */
    private Notify.Reply.Builder buildSet(byte[] byteArray) {
        int status = byteArray[0];
        return Notify.Reply.newBuilder()
                .setStatus(status)
                .setType(NotifyType.SetRealTimeOpen.name());
    }

}
