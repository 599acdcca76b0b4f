/*
 * Decodes one packet of step and sleep history into a StepHistory message and, for buildMap, into
 * nested maps. The header gives a status, a slot interval in minutes, the date and a payload
 * length in bytes. The payload is a run of 6-byte slots, each tagged as a step or sleep entry.
 * Unlike the sport and temperature factories, no bytes are buffered across calls.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.Utils;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepHistoryFactory {
    public Notify.StepHistory buildProtobuf(byte[] bytes) {
        return buildGet(bytes);
    }

    public StarmaxMapResponse buildMap(byte[] bytes) {
        Notify.StepHistory stepHistory = buildGet(bytes);

        List<Map<String, Integer>> includeSteps = new ArrayList<>();
        for (Notify.Step step : stepHistory.getStepsList()) {
            Map<String, Integer> map = new HashMap<>();
            map.put("hour", step.getHour());
            map.put("minute", step.getMinute());
            map.put("data_type", step.getDataType());
            map.put("steps", step.getSteps());
            map.put("calorie", step.getCalorie());
            map.put("distance", step.getDistance());
            includeSteps.add(map);
        }

        List<Map<String, Integer>> includeSleeps = new ArrayList<>();
        for (Notify.Sleep sleep : stepHistory.getSleepsList()) {
            Map<String, Integer> map = new HashMap<>();
            map.put("hour", sleep.getHour());
            map.put("minute", sleep.getMinute());
            map.put("data_type", sleep.getDataType());
            map.put("sleep_status", sleep.getSleepStatus());
            includeSleeps.add(map);
        }

        Map<String, Object> body = new HashMap<>();
        body.put("status", stepHistory.getStatus());
        body.put("interval", stepHistory.getInterval());
        body.put("year", stepHistory.getYear());
        body.put("month", stepHistory.getMonth());
        body.put("day", stepHistory.getDay());
        body.put("data_length", stepHistory.getDataLength());
        body.put("step_list", includeSteps);
        body.put("sleep_list", includeSleeps);

        return new StarmaxMapResponse(body, NotifyType.StepHistory);
    }

    private Notify.StepHistory buildGet(byte[] byteArray) {
        Notify.StepHistory.Builder builder = Notify.StepHistory.newBuilder();
        builder.setStatus(byteArray[0]);
        // A nonzero status, or a packet shorter than the 7-byte header, leaves every field except
        // status at its default.
        if (builder.getStatus() == 0 && byteArray.length >= 7) {
            int interval = byteArray[1];
            int dataLength = Utils.byteArray2Sum(Arrays.copyOfRange(byteArray, 5, 7));

            builder.setInterval(interval);
            builder.setYear(2000 + byteArray[2]);
            builder.setMonth(byteArray[3]);
            builder.setDay(byteArray[4]);
            builder.setDataLength(Utils.byteArray2Sum(Arrays.copyOfRange(byteArray, 5, 7)));

            // dataLength counts bytes, since i advances by 6 for each slot. A trailing partial
            // slot is skipped by the bound check.
            for (int i = 0; i < dataLength && i + 7 + 6 <= byteArray.length; i += 6) {
                int index = i / 6;
                // upper 4 bits hold the data type, lower 12 bits the value
                int rawContent = ((byteArray[i + 7 + 1] & 0xFF) << 8) + (byteArray[i + 7] & 0xFF);
                int hexContent = rawContent >> 12;

                // Hour and minute come from the slot index times the interval. With a 15-minute
                // interval, slot 5 is 75 minutes, giving 1:15.
                int minuteSize = index * interval;
                int hour = minuteSize / 60;
                int minute = minuteSize % 60;

                // Step slots also read calorie from slot bytes 2-3 and distance from bytes 4-5.
                // Slots of any other type are skipped but still advance the index, so later slots
                // keep their times.
                if (hexContent == 1) { // Step
                    builder.addSteps(
                        Notify.Step.newBuilder()
                                .setHour(hour)
                                .setMinute(minute)
                                .setDataType(hexContent)
                                .setSteps(rawContent & 0x0FFF)
                                .setCalorie(Utils.byteArray2Sum(Arrays.copyOfRange(byteArray, i + 7 + 2, i + 7 + 2 + 2)))
                                .setDistance(Utils.byteArray2Sum(Arrays.copyOfRange(byteArray, i + 7 + 2 + 2, i + 7 + 2 + 2 + 2)))
                                .build()
                    );
                } else if (hexContent == 2) { // Sleep
                    builder.addSleeps(
                        Notify.Sleep.newBuilder()
                                .setHour(hour)
                                .setMinute(minute)
                                .setDataType(hexContent)
                                .setSleepStatus(rawContent & 0x0FFF)
                                .build()
                    );
                }
            }
        }
        return builder.build();
    }
}
