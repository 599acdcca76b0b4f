/*
 * Decodes user info replies. A packet of more than one byte is a get reply with status, sex, age,
 * height and weight. A one-byte packet is the status of a set request. Both helpers return unbuilt
 * builders so buildMap can read fields without building a message.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.Utils;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UserInfoFactory {
    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] bytes) {
        if (bytes.length > 1) {
            return buildGet(bytes).build();
        } else {
            return buildSet(bytes).build();
        }
    }

    public StarmaxMapResponse buildMap(byte[] bytes) {
        if (bytes.length > 1) {
            Notify.UserInfo.Builder builder = buildGet(bytes);
            Map<String, Object> body = new HashMap<>();
            body.put("status", builder.getStatus());
            body.put("sex", builder.getSex());
            body.put("age", builder.getAge());
            body.put("height", builder.getHeight());
            body.put("weight", builder.getWeight());
            return new StarmaxMapResponse(body, NotifyType.GetUserInfo);
        } else {
            Notify.Reply.Builder builder = buildSet(bytes);
            Map<String, Object> body = new HashMap<>();
            body.put("status", builder.getStatus());
            return new StarmaxMapResponse(body, NotifyType.SetUserInfo);
        }
    }

    /**
     * Layout is [status][sex][age][height, 2 bytes][weight, 2 bytes]. The two 2-byte fields are
     * combined by Utils.byteArray2Sum, and the single-byte fields are read as signed values.
     */
    private Notify.UserInfo.Builder buildGet(byte[] byteArray) {
        // copyOfRange pads with zero bytes when the packet ends partway through a 2-byte field.
        byte[] heightByteArray = Arrays.copyOfRange(byteArray, 3, 3 + 2);
        int height = Utils.byteArray2Sum(heightByteArray);
        byte[] weightByteArray = Arrays.copyOfRange(byteArray, 5, 5 + 2);
        int weight = Utils.byteArray2Sum(weightByteArray);

        byte status = byteArray[0];
        return Notify.UserInfo.newBuilder()
                .setStatus(status)
                .setSex(byteArray[1])
                .setAge(byteArray[2])
                .setHeight(height)
                .setWeight(weight);
    }

    private Notify.Reply.Builder buildSet(byte[] byteArray) {
        byte status = byteArray[0];
        return Notify.Reply.newBuilder()
                .setStatus(status)
                .setType(NotifyType.SetUserInfo.name());
    }
}
