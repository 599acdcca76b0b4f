/*
 * Turns a device reply about the app list into a protobuf message or into a map response. A
 * one-byte payload is read as the status of a set request. Anything longer is parsed as a get
 * reply that carries app codes.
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

public class AppFactory {
    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] data) {
        // Routes the same way as buildMap: a single byte goes to buildSet and a longer payload
        // goes to buildGet.
        if (data.length > 1) {
            return buildGet(data);
        } else {
            return buildSet(data);
        }
    }

    public StarmaxMapResponse buildMap(byte[] data) {
        if (data.length == 1) {
            Notify.Reply reply = buildSet(data);
            Map<String, Object> resp = new HashMap<>();
            resp.put("status", reply.getStatus());
            return new StarmaxMapResponse(resp, NotifyType.SetApps);
        } else {
            Notify.AppData appData = buildGet(data);
            Map<String, Object> resp = new HashMap<>();
            resp.put("status", appData.getStatus());
            resp.put("apps", appData.getAppsList().stream().mapToInt(i -> i).toArray());
            return new StarmaxMapResponse(resp, NotifyType.GetApps);
        }
    }

    private Notify.AppData buildGet(byte[] values) {
        // Byte 1 gives the app count and the codes follow from byte 2. The count is capped at the
        // array end, so {0, 3, 5, 6, 7} gives apps [5, 6, 7], and a short packet gives fewer.
        int len = values[1];
        Notify.AppData.Builder builder = Notify.AppData.newBuilder();
        builder.setStatus(values[0]);
        List<Integer> apps = new ArrayList<>();
        int end = Math.min(2 + len, values.length);
        for (int index = 2; index < end; index++) {
            apps.add((int) values[index]);
        }
        builder.addAllApps(apps);
        return builder.build();
    }

    private Notify.Reply buildSet(byte[] values) {
        int status = values[0];
        // Tagged SetApps so consumers can tell which request the reply answers.
        return Notify.Reply.newBuilder().setStatus(status).setType(NotifyType.SetApps.name()).build();
    }
}
