/*
 * Decodes password notifications and chooses the form by payload length. A single byte is the
 * reply to a set request. A longer payload carries a status, a length-prefixed ASCII password and
 * an open flag. buildProtobuf and buildMap both go through the private buildGet and buildSet
 * helpers, and buildMap tags its map SetPassword or GetPassword.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PasswordFactory {

    public GeneratedMessageLite buildProtobuf(byte[] byteArray) {
        if (byteArray.length > 1) {
            return buildGet(byteArray);
        } else {
            return buildSet(byteArray).build();
        }
    }

    public StarmaxMapResponse buildMap(byte[] byteArray) {
        // Exactly one byte is the set reply; any longer payload goes to the get branch.
        if (byteArray.length == 1) {
            Notify.Reply.Builder builder = buildSet(byteArray);
            Map<String, Object> map = new HashMap<>();
            map.put("status", builder.getStatus());
            return new StarmaxMapResponse(map, NotifyType.SetPassword);
        } else {
            Notify.PasswordData proBuf = buildGet(byteArray);
            Map<String, Object> map = new HashMap<>();
            map.put("status", proBuf.getStatus());
            map.put("password", proBuf.getPassword());
            map.put("is_open", proBuf.getIsOpen());
            return new StarmaxMapResponse(map, NotifyType.GetPassword);
        }
    }

    private Notify.PasswordData buildGet(byte[] byteArray) {
        Notify.PasswordData.Builder builder = Notify.PasswordData.newBuilder();
        int status = byteArray[0];
        // Byte 1 is the password length, read unsigned so values up to 255 stay positive.
        int len = byteArray[1] & 0xFF;
        // With only the status and length bytes, the password and open flag are left unset.
        if (byteArray.length > 2) {
            // The copy stops at the array end, so a declared length longer than the payload yields
            // a shorter password; for example [0, 4, '1', '2', '3', '4', 1] gives the password
            // "1234".
            byte[] bytes = Arrays.copyOfRange(byteArray, 2, Math.min(2 + len, byteArray.length));
            String str = new String(bytes, Charset.forName("US-ASCII"));
            builder.setPassword(str);
            // The byte right after the password is the open flag, and only 1 counts as open; when
            // that byte is missing the flag is false, so the example above gives is_open true.
            boolean open = 2 + len < byteArray.length && byteArray[2 + len] == (byte) 1;
            builder.setIsOpen(open);
        }
        return builder
                .setStatus(status)
                .build();
    }

    /**
     * Only byte 0 is used, as the status, and the reply type is the SetPassword name.
     */
    private Notify.Reply.Builder buildSet(byte[] byteArray) {
        int status = byteArray[0];
        return Notify.Reply.newBuilder().setStatus(status)
                .setType(NotifyType.SetPassword.name());
    }
}
