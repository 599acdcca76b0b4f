/*
 * Decodes the reply that lists the watch faces stored on the watch into either a protobuf message
 * or a map holding the status and one entry per dial. Both outputs come from buildGet. Unlike the
 * get/set factories, a one-byte reply is not an acknowledgement here but a list with no dials.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.Utils;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reply [status, count, (id 4 bytes little-endian, version, is_selected)...]; a one-byte reply
 * carries only the status.
 */
public class DialInfoFactory {
    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] bytes) {
        return buildGet(bytes).build();
    }

    public StarmaxMapResponse buildMap(byte[] bytes) {
        Notify.DialInfoData.Builder data = buildGet(bytes);
        List<Map<String, Object>> dials = new ArrayList<>();
        for (Notify.DialInfo dial : data.getDialsList()) {
            Map<String, Object> item = new HashMap<>();
            item.put("id", dial.getId());
            item.put("version", dial.getVersion());
            item.put("is_selected", dial.getIsSelected());
            dials.add(item);
        }
        Map<String, Object> body = new HashMap<>();
        body.put("status", data.getStatus());
        body.put("dials", dials);
        return new StarmaxMapResponse(body, NotifyType.DialInfo);
    }

    private Notify.DialInfoData.Builder buildGet(byte[] bytes) {
        Notify.DialInfoData.Builder builder = Notify.DialInfoData.newBuilder().setStatus(bytes[0]);
        if (bytes.length > 1) {
            // The count is read unsigned, so 0xFF means 255 entries, not -1; the loop still stops
            // when the bytes run out.
            int count = bytes[1] & 0xFF;
            // 6 bytes a dial; a trailing partial entry is skipped
            for (int i = 0, offset = 2; i < count && offset + 6 <= bytes.length; i++, offset += 6) {
                // Example entry 01 02 00 00 05 01: the id is 0x0201 = 513 in the little-endian
                // layout, the version is 5, and the dial is selected; any last byte other than 1
                // means not selected.
                builder.addDials(Notify.DialInfo.newBuilder()
                        .setId(Utils.byteArray2Sum(Arrays.copyOfRange(bytes, offset, offset + 4)))
                        .setVersion(bytes[offset + 4] & 0xFF)
                        .setIsSelected(bytes[offset + 5] == 1));
            }
        }
        return builder;
    }
}
