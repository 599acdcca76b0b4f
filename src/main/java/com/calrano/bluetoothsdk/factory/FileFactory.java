package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.BleFileSender;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

/**
 * Reply [status] to one file chunk. Status 0 reports progress and asks for the next chunk while
 * there is one, and success once the last chunk is acknowledged; any other status fails the upload.
 */
public class FileFactory {
    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] bytes) {
        return build(bytes).build();
    }

    public StarmaxMapResponse buildMap(byte[] bytes) {
        Map<String, Object> body = new HashMap<>();
        body.put("status", build(bytes).getStatus());
        return new StarmaxMapResponse(body, NotifyType.SendFile);
    }

    private Notify.Reply.Builder build(byte[] bytes) {
        // The byte is signed, so a status of 0x80 or above is negative but still nonzero, and the
        // upload fails.
        int status = bytes[0];
        if (status == 0) {
            // read before onProgress, whose onSend may already take the next chunk
            boolean last = !BleFileSender.hasNext();
            BleFileSender.onProgress();
            // Success is reported only after the progress call for the last chunk.
            if (last) {
                BleFileSender.onSuccess();
            }
        } else {
            BleFileSender.onFailure(status);
        }
        // The same reply is built whatever the status, after the sender has been told.
        return Notify.Reply.newBuilder()
                .setStatus(status)
                .setType(NotifyType.SendFile.name());
    }
}
