/*
 * Turns SOS reply packets into either a protobuf message or a map response. A packet of more than
 * one byte is read as a contact list by buildGet, and a one-byte packet is read as a status-only
 * acknowledgement by buildSet. In both cases buildMap reports byte 0 as the status.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SosFactory {
    /**
     * Length alone picks the branch, so a get reply that carries only a status byte comes back as
     * a Reply rather than as SosData.
     */
    public GeneratedMessageLite buildProtobuf(byte[] bytes) {
        if (bytes.length > 1) {
            return buildGet(bytes);
        }
        return buildSet(bytes).build();
    }

    public StarmaxMapResponse buildMap(byte[] bytes) {
        Map<String, Object> body = new HashMap<>();
        // The status is cast from a signed byte, so a status of 0xFF appears as -1.
        body.put("status", (int) bytes[0]);
        if (bytes.length > 1) {
            Notify.SosData sos = buildGet(bytes);
            List<Map<String, String>> contacts = new ArrayList<>();
            for (Notify.Contact contact : sos.getContactsList()) {
                Map<String, String> map = new HashMap<>();
                map.put("name", contact.getName());
                map.put("phone", contact.getPhone());
                contacts.add(map);
            }
            body.put("contacts", contacts);
            return new StarmaxMapResponse(body, NotifyType.GetSos);
        } else {
            buildSet(bytes);
            return new StarmaxMapResponse(body, NotifyType.SetSos);
        }
    }

    /**
     * Reads [status][count], then for each contact a one-byte name length, that many UTF-16LE name
     * bytes and a fixed 16-byte ASCII phone field. For a count of 1 and a name length of 4, the
     * name spans bytes 3 to 6 and the phone spans bytes 7 to 22.
     */
    Notify.SosData buildGet(byte[] byteArray) {
        Notify.SosData.Builder builder = Notify.SosData.newBuilder();

        int offset = 2;
        byte num = byteArray[1];
        // The count byte is signed, so values above 127 give no contacts. The loop also stops once
        // the offset runs past the array.
        for (int i = 0; i < num && offset < byteArray.length; i++) {
            byte nameLength = byteArray[offset];
            // Stops on a negative name length or on one that would copy past the end, keeping the
            // contacts parsed so far.
            if (nameLength < 0 || offset + 1 + nameLength > byteArray.length) {
                break;
            }
            byte[] nameByte = new byte[nameLength + 2];
            // little-endian byte order mark so the name decodes as UTF-16LE
            nameByte[0] = (byte) 0xFF;
            nameByte[1] = (byte) 0xFE;
            System.arraycopy(byteArray, ++offset, nameByte, 2, nameLength);
            String name = new String(nameByte, StandardCharsets.UTF_16);
            offset += nameLength;

            // If fewer than 16 bytes remain, copyOfRange fills the rest with zero bytes, which
            // decode as NUL characters in the phone string.
            byte[] phoneByte = Arrays.copyOfRange(byteArray, offset, offset + 16);
            String phone = new String(phoneByte, StandardCharsets.US_ASCII);
            offset += 16;

            builder.addContacts(Notify.Contact.newBuilder()
                    .setName(name)
                    .setPhone(phone)
                    .build());
        }

        return builder.build();
    }

    private Notify.Reply.Builder buildSet(byte[] byteArray) {
        return Notify.Reply.newBuilder()
                .setStatus(byteArray[0])
                .setType(NotifyType.SetSos.name());
    }

}
