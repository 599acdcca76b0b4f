/*
 * Decodes heart-rate settings replies. An array longer than one byte goes to buildGet as a get
 * reply holding a monitoring window, a period and an alarm threshold. A single byte goes to
 * buildSet as a set acknowledgement. Both public methods branch on that length, and buildMap tags
 * results GetHeartRate or SetHeartRate.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

public class HeartRateFactory {
    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] response) {
        if (response.length > 1) {
            return buildGet(response).build();
        }
        return buildSet(response).build();
    }

    public StarmaxMapResponse buildMap(byte[] response) {
        if (response.length > 1) {
            Notify.HeartRate.Builder builder = buildGet(response);
            Map<String, Object> map = new HashMap<>();
            map.put("status", builder.getStatus());
            map.put("start_hour", builder.getStartHour());
            map.put("start_minute", builder.getStartMinute());
            map.put("end_hour", builder.getEndHour());
            map.put("end_minute", builder.getEndMinute());
            map.put("period", builder.getPeriod());
            map.put("alarm_threshold", builder.getAlarmThreshold());
            return new StarmaxMapResponse(map, NotifyType.GetHeartRate);
        }
        Notify.Reply.Builder builder = buildSet(response);
        Map<String, Object> map = new HashMap<>();
        map.put("status", builder.getStatus());
        return new StarmaxMapResponse(map, NotifyType.SetHeartRate);
    }

    /**
     * Requires at least seven bytes. Hours, minutes and period are stored as signed bytes, but the
     * alarm threshold is masked to 0–255, so byte 0xB4 gives 180 rather than -76.
     */
    private Notify.HeartRate.Builder buildGet(byte[] response) {
        Notify.HeartRate.Builder builder = Notify.HeartRate.newBuilder();
        builder.setStatus(response[0]);
        builder.setStartHour(response[1]);
        builder.setStartMinute(response[2]);
        builder.setEndHour(response[3]);
        builder.setEndMinute(response[4]);
        builder.setPeriod(response[5]);
        builder.setAlarmThreshold(response[6] & 0xFF);
        return builder;
    }

    /**
     * The type string is the enum constant's name, so renaming SetHeartRate changes this field's
     * value.
     */
    private Notify.Reply.Builder buildSet(byte[] response) {
        int status = response[0];
        return Notify.Reply.newBuilder()
                .setStatus(status)
                .setType(NotifyType.SetHeartRate.name());
    }
}
