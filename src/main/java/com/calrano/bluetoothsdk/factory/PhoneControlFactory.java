/*
 * Decodes call-control notifications into a PhoneControl builder and a map tagged PhoneControl. A
 * one-byte payload holds only the control type. A longer one starts with an encoding flag and the
 * type, followed by text for the Incoming type (ASCII or UTF-16) or the Exit type (ASCII).
 * buildMap converts the protobuf enum number to CallControlType for the "type" key.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.CallControlType;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PhoneControlFactory {

    public Notify.PhoneControl.Builder buildProtobuf(byte[] byteArray) {
        // Stays empty for types other than Incoming and Exit and for one-byte payloads.
        String value = "";
        Notify.PhoneControl.CallControlType type;
        if (byteArray.length > 1) { // 有数据

            // Flag 1 selects ASCII; any other value means the text is UTF-16.
            boolean isASCII = byteArray[0] == 1;
            int t = byteArray[1];
            type = Notify.PhoneControl.CallControlType.forNumber(t);
            if (type == Notify.PhoneControl.CallControlType.Incoming) {
                // For UTF-16 the bytes FF FE are put in front as a byte order mark, so the
                // "UTF-16" charset decodes the text little-endian; for example the bytes 41 00
                // become "A".
                value = isASCII ? new String(Arrays.copyOfRange(byteArray, 2, byteArray.length),
                        Charset.forName("US-ASCII")) :
                        new String(mergeByteArrays(new byte[]{(byte) 0xFF, (byte) 0xFE},
                                Arrays.copyOfRange(byteArray, 2, byteArray.length)), Charset.forName("UTF-16"));
            } else if (type == Notify.PhoneControl.CallControlType.Exit) {
                // Exit text is always decoded as ASCII, whatever the encoding flag says.
                value = new String(Arrays.copyOfRange(byteArray, 2, byteArray.length), Charset.forName("US-ASCII"));
            }
        } else { // 无数据
            int t = byteArray[0];
            type = Notify.PhoneControl.CallControlType.forNumber(t);
        }
        // Status is always 0 here, because the payload carries no status byte.
        return Notify.PhoneControl.newBuilder()
                .setStatus(0)
                .setType(type)
                .setValue(value);
    }

    public StarmaxMapResponse buildMap(byte[] byteArray) {
        Notify.PhoneControl.Builder proBuf = buildProtobuf(byteArray);
        Map<String, Object> map = new HashMap<>();
        map.put("status", proBuf.getStatus());
        int type = proBuf.getType().getNumber();
        map.put("type", CallControlType.fromEnumType(type));
        map.put("value", proBuf.getValue());

        return new StarmaxMapResponse(map, NotifyType.PhoneControl);
    }

    /**
     * Returns a new array holding bytes1 followed by bytes2, used to put the byte order mark in
     * front of the caller text.
     */
    private byte[] mergeByteArrays(byte[] bytes1, byte[] bytes2) {
        byte[] mergedArray = new byte[bytes1.length + bytes2.length];
        System.arraycopy(bytes1, 0, mergedArray, 0, bytes1.length);
        System.arraycopy(bytes2, 0, mergedArray, bytes1.length, bytes2.length);
        return mergedArray;
    }
}
