/*
 * Decodes replies to both the get and the set command for health-monitoring switches, choosing by
 * length. An array longer than one byte is a get reply with per-measurement on/off flags. A single
 * byte is a set acknowledgement carrying only the status. buildProtobuf and buildMap apply the
 * same length test, and buildMap tags its result GetHealthOpen or SetHealthOpen to match.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

public class HealthOpenFactory {

    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] response) {
        if (response.length > 1) {
            return buildGet(response).build();
        }
        return buildSet(response).build();
    }

    public StarmaxMapResponse buildMap(byte[] response) {
        if (response.length > 1) {
            Notify.HealthOpen.Builder builder = buildGet(response);
            Map<String, Object> map = new HashMap<>();
            map.put("status", builder.getStatus());
            map.put("heart_rate", builder.getHeartRate());
            map.put("blood_pressure", builder.getBloodPressure());
            map.put("blood_oxygen", builder.getBloodOxygen());
            map.put("pressure", builder.getPressure());
            map.put("temp", builder.getTemp());
            map.put("blood_sugar", builder.getBloodSugar());
            return new StarmaxMapResponse(map, NotifyType.GetHealthOpen);
        }
        Notify.Reply.Builder builder = buildSet(response);
        Map<String, Object> map = new HashMap<>();
        map.put("status", builder.getStatus());
        return new StarmaxMapResponse(map, NotifyType.SetHealthOpen);
    }

    /**
     * Each flag is true only when its byte equals exactly 1, so any other value, 2 included, reads
     * as false. Bytes 1–5 must exist, so a get reply needs at least six bytes. Blood sugar is
     * optional and defaults to false when byte 6 is absent.
     */
    private Notify.HealthOpen.Builder buildGet(byte[] response) {
        Notify.HealthOpen.Builder builder = Notify.HealthOpen.newBuilder();
        builder.setStatus(response[0]);
        builder.setHeartRate(response[1] == 1);
        builder.setBloodPressure(response[2] == 1);
        builder.setBloodOxygen(response[3] == 1);
        builder.setPressure(response[4] == 1);
        builder.setTemp(response[5] == 1);
        builder.setBloodSugar(response.length > 6 && response[6] == 1);
        return builder;
    }

    private Notify.Reply.Builder buildSet(byte[] response) {
        int status = response[0];
        return Notify.Reply.newBuilder()
                .setStatus(status)
                .setType(NotifyType.SetHealthOpen.name());
    }
}
