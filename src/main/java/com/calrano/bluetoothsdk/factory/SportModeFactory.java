/*
 * Decodes sport mode replies. A one-byte packet is the status of a set request. A longer packet
 * carries the status and a list of mode ids for a get request.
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

public class SportModeFactory {
    public GeneratedMessageLite  buildProtobuf(byte[] bytes) {
        if (bytes.length > 1) {
            return buildGet(bytes);
        } else {
            return buildSet(bytes);
        }
    }

    public StarmaxMapResponse buildMap(byte[] bytes) {
        // Any packet of two or more bytes falls through to the get branch, matching buildProtobuf.
        if (bytes.length == 1) {
            Notify.Reply reply = buildSet(bytes);
            Map<String, Object> body = new HashMap<>();
            body.put("status", reply.getStatus());
            return new StarmaxMapResponse(body, NotifyType.SetSportMode);
        }
        Notify.SportModeData sportModeData = buildGet(bytes);
        List<Integer> sportModes = new ArrayList<>();
        for (Integer sportMode : sportModeData.getSportModesList()) {
            sportModes.add(sportMode);
        }
        Map<String, Object> body = new HashMap<>();

        body.put("status", sportModeData.getStatus());
        body.put("sport_modes", sportModes.toArray(new Integer[sportModeData.getSportModesCount()]));
        return new StarmaxMapResponse(body, NotifyType.GetSportMode);
    }

    /**
     * Layout is [status][count][mode ids...], with each id read as a signed byte. The loop reads
     * count bytes starting at byte 2 but stops at the array end. A count above 127 reads as
     * negative and yields no modes.
     */
    private Notify.SportModeData buildGet(byte[] byteArray) {
        int length = byteArray[1];

        Notify.SportModeData.Builder builder = Notify.SportModeData.newBuilder();
        builder.setStatus(byteArray[0]);
        for(int i = 2; i < length + 2 && i < byteArray.length; i++) {
            builder.addSportModes(byteArray[i]);
        }

        return builder.build();
    }

    private Notify.Reply buildSet(byte[] byteArray) {
        byte status = byteArray[0];
        return Notify.Reply.newBuilder()
                .setStatus(status)
                .setType(NotifyType.SetSportMode.name())
                .build();
    }
}
