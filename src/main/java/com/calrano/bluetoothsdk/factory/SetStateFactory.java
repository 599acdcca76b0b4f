/*
 * Decodes device-settings notifications. A one-byte payload is the status reply to a set request,
 * and a longer one reports the current settings. buildProtobuf and buildMap branch on length
 * alike, and buildMap copies the builder fields into a map tagged GetState or SetState.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

public class SetStateFactory {

    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] byteArray) {
        if (byteArray.length > 1)
            return buildGet(byteArray).build();
        else
            return buildSet(byteArray).build();
    }

    public StarmaxMapResponse buildMap(byte[] byteArray) {
        Map<String, Object> map = new HashMap<>();
        if (byteArray.length > 1) {
            Notify.State.Builder builder = buildGet(byteArray);
            map.put("status", builder.getStatus());
            map.put("time_format", builder.getTimeFormat());
            map.put("unit_format", builder.getUnitFormat());
            map.put("temp_format", builder.getTempFormat());
            map.put("language", builder.getLanguage());
            map.put("backlighting", builder.getBacklighting());
            map.put("screen", builder.getScreen());
            map.put("wrist_up", builder.getWristUp());
            return new StarmaxMapResponse(map, NotifyType.GetState);
        } else {
            Notify.Reply.Builder builder = buildSet(byteArray);
            map.put("status", builder.getStatus());
            return new StarmaxMapResponse(map, NotifyType.SetState);
        }
    }

    /**
     * Reads a fixed eight-byte layout: the status, then time format, unit format, temperature
     * format, language, backlighting and screen as raw signed byte values, and finally a wrist-up
     * flag that is true only for 0x01. A payload of two to seven bytes throws
     * ArrayIndexOutOfBoundsException.
     */
    private Notify.State.Builder buildGet(byte[] byteArray) {
        Notify.State.Builder builder = Notify.State.newBuilder();
        builder.setStatus(byteArray[0]);
        builder.setTimeFormat(byteArray[1]);
        builder.setUnitFormat(byteArray[2]);
        builder.setTempFormat(byteArray[3]);
        builder.setLanguage(byteArray[4]);
        builder.setBacklighting(byteArray[5]);
        builder.setScreen(byteArray[6]);
        builder.setWristUp(byteArray[7] == 0x01);
        return builder;
    }

    /**
     * Only byte 0 is used, as the status, and the type is the SetState name.
     */
    private Notify.Reply.Builder buildSet(byte[] byteArray) {
        Notify.Reply.Builder builder = Notify.Reply.newBuilder();
        builder.setStatus(byteArray[0]);
        builder.setType(NotifyType.SetState.name());
        return builder;
    }
}
