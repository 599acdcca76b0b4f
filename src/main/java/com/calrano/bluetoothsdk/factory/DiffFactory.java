/*
 * Parses the reply to a differential upload and, as a side effect, drives BleFileSender. buildMap
 * and buildProtobuf both call build, so each call reports to the sender again; one reply should
 * therefore go through only one of them.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.BleFileSender;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reply [status, notify type 0-3, change bytes...] of a differential upload. Status 0 hands the
 * type and the unsigned change bytes to BleFileSender.notifyDiff; any other status fails it.
 */
public class DiffFactory {
    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] bytes) {
        return build(bytes).build();
    }

    public StarmaxMapResponse buildMap(byte[] bytes) {
        Notify.DiffData.Builder builder = build(bytes);
        Map<String, Object> body = new HashMap<>();
        body.put("status", builder.getStatus());
        body.put("notify_type", builder.getNotifyType());
        body.put("change_info", builder.getChangeInfoList());
        return new StarmaxMapResponse(body, NotifyType.Diff);
    }

    private Notify.DiffData.Builder build(byte[] bytes) {
        // The status is taken as a signed byte, so a reply byte of 0xFF passes -1 to onFailure.
        int status = bytes[0];
        Notify.DiffData.Builder builder = Notify.DiffData.newBuilder().setStatus(status);
        if (status != 0) {
            BleFileSender.onFailure(status);
            return builder;
        }
        List<Integer> changeInfo = new ArrayList<>();
        // The change bytes start after the notify-type byte, so a two-byte reply gives an empty
        // list.
        for (int i = 2; i < bytes.length; i++) {
            changeInfo.add(bytes[i] & 0xFF);
        }
        builder.setNotifyType(bytes[1]).addAllChangeInfo(changeInfo);
        BleFileSender.notifyDiff(bytes[1], changeInfo);
        return builder;
    }
}
