/*
 * Parses a real-time measurement stream of tagged records into a RealTimeData builder. buildMap
 * turns that builder into a map tagged RealTimeData, with a "gsensor_list" of x, y, z entries plus
 * one key per measurement. buildData walks the array with a shared index: each tag byte selects a
 * record type, and the matching branch reads that record's bytes and moves the index past it.
 * Measurements absent from the stream keep the value -1.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.Utils;
import com.calrano.bluetoothsdk.data.NotifyType;
import com.calrano.bluetoothsdk.data.RealTimeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealTimeDataFactory {

    /**
     * Returns the built message; buildMap reads from the builder directly instead.
     */
    public Notify.RealTimeData buildProtobuf(byte[] byteArray) {
        return buildData(byteArray).build();
    }

    public StarmaxMapResponse buildMap(byte[] byteArray) {
        Notify.RealTimeData.Builder builder = buildData(byteArray);
        List<Map<String, Object>> gsensorList = new ArrayList<>();
        for (Notify.Gensor g : builder.getGensorsList()) {
            Map<String, Object> m = new HashMap<>();
            m.put("x", g.getX());
            m.put("y", g.getY());
            m.put("z", g.getZ());
            gsensorList.add(m);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("gsensor_list", gsensorList);
        map.put("steps", builder.getSteps());
        map.put("calore", builder.getCalore());
        map.put("distance", builder.getDistance());
        map.put("heart_rate", builder.getHeartRate());
        map.put("blood_pressure_ss", builder.getBloodPressureSs());
        map.put("blood_pressure_fz", builder.getBloodPressureFz());
        map.put("blood_oxygen", builder.getBloodOxygen());
        map.put("temp", builder.getTemp());
        map.put("blood_sugar", builder.getBloodSugar());

        return new StarmaxMapResponse(map, NotifyType.RealTimeData);
    }

    private Notify.RealTimeData.Builder buildData(byte[] byteArray) {
        Notify.RealTimeData.Builder builder = Notify.RealTimeData.newBuilder();
        // Offset of the current tag byte; each branch moves it past its own record.
        int index = 0;
        // -1 marks a measurement not present in the stream; these locals are copied into the
        // builder only after the loop.
        int steps = -1;
        int calore = -1;
        int distance = -1;
        int heartRate = -1;
        int bloodPressureSS = -1;
        int bloodPressureFZ = -1;
        int bloodOxygen = -1;
        int temp = -1;
        int sugar = -1;

        do {
            // The tag byte at the current index is mapped to a RealTimeType to pick the branch.
            RealTimeType type = RealTimeType.fromEnumType(byteArray[index]);
            if (type == RealTimeType.Gsensor) {
                // Accelerometer samples are six bytes each: x, y and z as two-byte values combined
                // by Utils.byteArray2SumDesign, read from offset 1 to the end. A 13-byte array
                // yields samples at offsets 1 and 7. A partial trailing sample is zero-padded by
                // copyOfRange.
                for (int i = 1; i < byteArray.length; i += 6) {
                    int xValue = Utils.byteArray2SumDesign(Arrays.copyOfRange(byteArray, i, i + 2));
                    int yValue = Utils.byteArray2SumDesign(Arrays.copyOfRange(byteArray, i + 2, i + 4));
                    int zValue = Utils.byteArray2SumDesign(Arrays.copyOfRange(byteArray, i + 4, i + 6));
                    builder.addGensors(Notify.Gensor.newBuilder()
                            .setX(xValue)
                            .setY(yValue)
                            .setZ(zValue));
                }
                // The sensor samples take the rest of the array, so the index jumps past the end
                // and the loop stops.
                index += byteArray.length;
            } else if (type == RealTimeType.Steps) {
                // A steps record is 9 bytes: the tag, four bytes of steps, two of calories and two
                // of distance.
                byte[] body1 = Arrays.copyOfRange(byteArray, index + 1, index + 5);
                byte[] body2 = Arrays.copyOfRange(byteArray, index + 5, index + 7);
                byte[] body3 = Arrays.copyOfRange(byteArray, index + 7, index + 9);
                steps = Utils.byteArray2Sum(body1);
                calore = Utils.byteArray2Sum(body2);
                distance = Utils.byteArray2Sum(body3);
                index += 9;
            } else if (type == RealTimeType.HeartRate) {
                // Single-byte readings are taken unsigned, and the modulo turns a raw 255 into 0.
                heartRate = (byteArray[index + 1] & 0xff) % 255;
                index += 2;
            } else if (type == RealTimeType.BloodPressure) {
                // Blood pressure uses two value bytes, the first stored as ss and the second as
                // fz.
                bloodPressureSS = (byteArray[index + 1] & 0xff) % 255;
                bloodPressureFZ = (byteArray[index + 2] & 0xff) % 255;
                index += 3;
            } else if (type == RealTimeType.BloodOxygen) {
                bloodOxygen = (byteArray[index + 1] & 0xff) % 255;
                index += 2;
            } else if (type == RealTimeType.Temp) {
                // Temperature is a two-byte value combined by Utils.byteArray2Sum, which makes a
                // 3-byte record.
                int tempValue = Utils.byteArray2Sum(Arrays.copyOfRange(byteArray, index + 1, index + 3));
                temp = tempValue;
                index += 3;
            } else if (type == RealTimeType.BloodSugar) {
                sugar = (byteArray[index + 1] & 0xff) % 255;
                index += 2;
            }
        } while (index < byteArray.length - 1);
        // Every measurement field is written, including the -1 values for records not seen.
        builder.setSteps(steps)
                .setCalore(calore)
                .setDistance(distance)
                .setHeartRate(heartRate)
                .setBloodPressureSs(bloodPressureSS)
                .setBloodPressureFz(bloodPressureFZ)
                .setBloodOxygen(bloodOxygen)
                .setTemp(temp)
                .setBloodSugar(sugar);

        return builder;
    }
}
