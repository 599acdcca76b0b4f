/*
 * Parses alarm-clock replies from the device. A one-byte payload is the status of a set request. A
 * longer payload is a get reply: byte 0 is the status, byte 1 is not read, and 4-byte records of
 * hour, minute, flag byte and type follow from byte 2. buildMap turns the parsed clocks into a
 * list of maps with the repeat flags as an int array.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClockFactory {
    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] data) {
        if (data.length > 1) {
            return buildGet(data).build();
        } else {
            return buildSet(data).build();
        }
    }

    public StarmaxMapResponse buildMap(byte[] data) {
        if (data.length == 1) {
            Notify.Reply.Builder builder = buildSet(data);
            Map<String, Object> resp = new HashMap<>();
            resp.put("status", builder.getStatus());
            return new StarmaxMapResponse(resp, NotifyType.SetClock);
        } else {
            Notify.ClockData clockData = buildGet(data).build();
            List<Map<String, Object>> clockList = new ArrayList<>();
            for (Notify.Clock clock : clockData.getClockListList()) {
                Map<String, Object> item = new HashMap<>();
                item.put("hour", clock.getHour());
                item.put("minute", clock.getMinute());
                item.put("onOff", clock.getOnOff());
                item.put("repeats", clock.getRepeatsList().stream().mapToInt(i -> i).toArray());
                item.put("type", clock.getType());
                clockList.add(item);
            }
            Map<String, Object> resp = new HashMap<>();
            resp.put("status", clockData.getStatus());
            resp.put("clock_list", clockList);
            return new StarmaxMapResponse(resp, NotifyType.GetClock);
        }
    }

    private Notify.ClockData.Builder buildGet(byte[] values) {
        Notify.ClockData.Builder builder = Notify.ClockData.newBuilder();
        builder.setStatus(values[0]);
        int index;
        // Reads only whole 4-byte records; trailing bytes that cannot fill one are ignored.
        for (index = 2; index + 3 < values.length; index += 4) {
            // bits 0-6: weekday repeats, bit 7: on/off
            int value = values[index+2] & 0xFF;
            int[] repeats = new int[7];
            boolean onOff = false;
            int mod;
            // Halving the value each pass moves to the next bit, so flag byte 0x85 (133) gives
            // repeats [1,0,1,0,0,0,0] and onOff true.
            for (int i = 0; i < 8 ; i++, value /= 2) {
                if (i < 7) {
                    mod = value % 2;
                    repeats[i] = mod;
                } else {
                    mod = value % 2;
                    // The 0xFF mask above keeps bit 7 positive. Without it a set top bit would
                    // make the byte negative and the remainder would come out as -1.
                    onOff = mod == 1;
                }
            }
            builder.addClockList(
                    Notify.Clock.newBuilder()
                            .setOnOff(onOff)
                            .setHour(values[index])
                            .setMinute(values[index+1])
                            .addAllRepeats(Arrays.asList(toBoxedArray(repeats)))
                            .setType(values[index+3])
                            .build()
            );
        }
        return builder;
    }

    private Notify.Reply.Builder buildSet(byte[] values) {
        int status = values[0];
        // Tagged SetClock so the reply shows which request it answers.
        return Notify.Reply.newBuilder().setStatus(status).setType(NotifyType.SetClock.name());
    }

    private Integer[] toBoxedArray(final int[] primitives) {
        Integer[] answer = new Integer[primitives.length];
        for (int index = 0; index < primitives.length; index++) {
            answer[index] = primitives[index];
        }
        return answer;
    }
}
