/*
 * Decodes a health-detail reply whose first byte is a status. Only a zero status makes buildHealth
 * read the fixed-offset fields that follow. buildProtobuf and buildMap both go through
 * buildHealth, so the two views carry the same values. On a nonzero status, buildProtobuf returns
 * a bare Reply with that status, while buildMap returns a Failure-tagged map built through
 * buildFailure. Status is read as a signed byte, so 0xFF arrives as -1.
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

public class HealthFactory {

    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] response) {
        int status = response[0];
        if (status == 0) {
            return buildHealth(response).build();
        }
        return Notify.Reply.newBuilder().setStatus(status).build();
    }

    /**
     * Each map key is a snake_case name mirroring one builder getter. On success every field set
     * by buildHealth is copied, including the 255 defaults used when trailing bytes are absent.
     */
    public StarmaxMapResponse buildMap(byte[] response) {
        Map<String, Object> map = new HashMap<>();
        int status = response[0];
        map.put("status", status);
        if (status == 0) {
            Notify.HealthDetail.Builder builder = buildHealth(response);
            map.put("total_steps", builder.getTotalSteps());
            map.put("total_heat", builder.getTotalHeat());
            map.put("total_distance", builder.getTotalDistance());
            map.put("total_sleep", builder.getTotalSleep());
            map.put("total_deep_sleep", builder.getTotalDeepSleep());
            map.put("total_light_sleep", builder.getTotalLightSleep());
            map.put("current_heart_rate", builder.getCurrentHeartRate());
            map.put("current_fz", builder.getCurrentFz());
            map.put("current_ss", builder.getCurrentSs());
            map.put("current_blood_oxygen", builder.getCurrentBloodOxygen());
            map.put("current_pressure", builder.getCurrentPressure());
            map.put("current_met", builder.getCurrentMet());
            map.put("current_mai", builder.getCurrentMai());
            map.put("current_temp", builder.getCurrentTemp());
            map.put("current_blood_sugar", builder.getCurrentBloodSugar());
            map.put("is_wear", builder.getIsWear());
            return new StarmaxMapResponse(map, NotifyType.HealthDetail);
        } else {
            Notify.Reply.Builder builder = buildFailure(response);
            Map<String, Object> failureMap = new HashMap<>();
            failureMap.put("status", builder.getStatus());
            return new StarmaxMapResponse(failureMap, NotifyType.Failure);
        }
    }

    /**
     * The totals come from Utils.byteArray2Sum: four-byte spans from index 1 to 13, then two-byte
     * spans from 13 to 19. The six current readings at indexes 19–24 are single unsigned bytes.
     * The array needs at least 25 bytes, or an index exception is thrown.
     */
    private Notify.HealthDetail.Builder buildHealth(byte[] response) {
        Notify.HealthDetail.Builder builder = Notify.HealthDetail.newBuilder();
        builder.setTotalSteps(Utils.byteArray2Sum(Arrays.copyOfRange(response, 1, 5)));
        builder.setTotalHeat(Utils.byteArray2Sum(Arrays.copyOfRange(response, 5, 9)));
        builder.setTotalDistance(Utils.byteArray2Sum(Arrays.copyOfRange(response, 9, 13)));
        builder.setTotalSleep(Utils.byteArray2Sum(Arrays.copyOfRange(response, 13, 15)));
        builder.setTotalDeepSleep(Utils.byteArray2Sum(Arrays.copyOfRange(response, 15, 17)));
        builder.setTotalLightSleep(Utils.byteArray2Sum(Arrays.copyOfRange(response, 17, 19)));
        // Masking gives 0–255, and % 255 then changes only 255, mapping it to 0. So byte 0xFF
        // becomes 0, while byte 0x48 stays 72.
        builder.setCurrentHeartRate((response[19] & 0xff) % 255);
        builder.setCurrentFz((response[20] & 0xff) % 255);
        builder.setCurrentSs((response[21] & 0xff) % 255);
        builder.setCurrentBloodOxygen((response[22] & 0xff) % 255);
        builder.setCurrentPressure((response[23] & 0xff) % 255);
        builder.setCurrentMet((response[24] & 0xff) % 255);
        // Bytes past index 24 are optional, and each of these fields is set to 255 when its byte
        // is missing. Temp needs both bytes 26 and 27, so a 27-byte array still gets 255 for temp.
        builder.setCurrentMai(response.length > 25 ? (response[25] & 0xff) % 255 : 255);
        builder.setCurrentTemp(response.length > 27 ? Utils.byteArray2Sum(Arrays.copyOfRange(response, 26, 28)) : 255);
        builder.setCurrentBloodSugar(response.length > 28 ? (response[28] & 0xff) % 255 : 255);
        builder.setIsWear(response.length > 29 ? (response[29] & 0xff) % 255 : 255);
        return builder;
    }

    private Notify.Reply.Builder buildFailure(byte[] response) {
        int status = response[0];
        return Notify.Reply.newBuilder()
                .setStatus(status)
                .setType(NotifyType.Failure.name());
    }
}
