/*
 * Turns a contact reply into either a protobuf message or a map response, and chooses between them
 * by length alone: more than one byte is the stored contact list, exactly one byte is the
 * acknowledgement of a set. Both public methods go through the same private builders, so the two
 * outputs carry the same values. Parsing the entries is handed to SosFactory, which shares the
 * layout.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One byte acknowledges a set; a longer reply is the contact list, laid out as the SOS one:
 * [status, count, (name length, UTF-16LE name, 16-byte ASCII phone)...].
 */
public class ContactFactory {
    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] bytes) {
        // The status is byte 0 in both layouts, so only the length tells a list from an
        // acknowledgement.
        if (bytes.length > 1) {
            return buildGet(bytes).build();
        }
        return buildSet(bytes).build();
    }

    public StarmaxMapResponse buildMap(byte[] bytes) {
        Map<String, Object> body = new HashMap<>();
        if (bytes.length > 1) {
            Notify.ContactData.Builder data = buildGet(bytes);
            List<Map<String, String>> contacts = new ArrayList<>();
            for (Notify.Contact contact : data.getContactsList()) {
                Map<String, String> map = new HashMap<>();
                map.put("name", contact.getName());
                map.put("phone", contact.getPhone());
                contacts.add(map);
            }
            body.put("status", data.getStatus());
            body.put("contacts", contacts);
            return new StarmaxMapResponse(body, NotifyType.GetContact);
        }
        body.put("status", buildSet(bytes).getStatus());
        return new StarmaxMapResponse(body, NotifyType.SetContact);
    }

    private Notify.ContactData.Builder buildGet(byte[] byteArray) {
        // The status comes from byte 0 here, while SosFactory reads the whole array again from
        // byte 0 for the entries; only its contact list is kept.
        return Notify.ContactData.newBuilder().setStatus(byteArray[0])
                .addAllContacts(new SosFactory().buildGet(byteArray).getContactsList());
    }

    private Notify.Reply.Builder buildSet(byte[] byteArray) {
        return Notify.Reply.newBuilder()
                .setStatus(byteArray[0])
                .setType(NotifyType.SetContact.name());
    }
}
