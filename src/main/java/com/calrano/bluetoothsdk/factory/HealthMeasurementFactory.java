/*
 * Decodes a health-measurement reply through buildData. The result is either a HealthMeasureData
 * message or a map keyed status, type and data.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthMeasurementFactory {
    public Notify.HealthMeasureData buildProtobuf(byte[] response) {
        return buildData(response).build();
    }

    public StarmaxMapResponse buildMap(byte[] response) {
        Notify.HealthMeasureData.Builder builder = buildData(response);
        Map<String, Object> map = new HashMap<>();
        map.put("status", builder.getStatus());
        map.put("type", builder.getType());

        // Copies the builder's data into a plain ArrayList so the map holds a standard List. The
        // list is empty unless buildData added a value.
        List<Integer> dataList = new ArrayList<>();
        for (Integer data : builder.getDataList()) {
            dataList.add(data);
        }
        map.put("data", dataList);

        return new StarmaxMapResponse(map, NotifyType.HealthMeasure);
    }

    /**
     * Status and type are kept as signed bytes. Type is read only when status is zero, and only
     * type 0x66 adds a data entry: byte 2 as a signed int, so 0xFF gives -1. Any other type leaves
     * data empty.
     */
    private Notify.HealthMeasureData.Builder buildData(byte[] response) {
        Notify.HealthMeasureData.Builder builder = Notify.HealthMeasureData.newBuilder();
        builder.setStatus(response[0]);
        if (builder.getStatus() == 0) {
            builder.setType(response[1]);//测量类型
            if (builder.getType() == 0x66) {
                builder.addAllData(Arrays.asList(Byte.valueOf(response[2]).intValue()));
            }
        }
        return builder;
    }
}
