package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.BleFileSender;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

/**
 * Reply [status] to the file-info request of an upload. Status 0 starts the upload through
 * BleFileSender (onStart, then progress 0 and the first chunk's onSend); any other status fails it.
 */
public class FileInfoFactory {
    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] bytes) {
        return build(bytes).build();
    }

    public StarmaxMapResponse buildMap(byte[] bytes) {
        Map<String, Object> body = new HashMap<>();
        body.put("status", build(bytes).getStatus());
        return new StarmaxMapResponse(body, NotifyType.SendFileInfo);
    }

    private Notify.Reply.Builder build(byte[] bytes) {
        int status = bytes[0];
        if (status == 0) {
            // onStart must come first: per the class comment, the onProgress call that follows
            // reports 0 and sends the first chunk.
            BleFileSender.onStart();
            BleFileSender.onProgress();
        } else {
            BleFileSender.onFailure(status);
        }
        return Notify.Reply.newBuilder()
                .setStatus(status)
                .setType(NotifyType.SendFileInfo.name());
    }
}
