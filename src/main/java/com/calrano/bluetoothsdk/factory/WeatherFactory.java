/*
 * Turns the watch's reply to a set-weather command into a Reply builder or a map, using only the
 * status in the first byte.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.HashMap;
import java.util.Map;

public class WeatherFactory {

    /**
     * The type is always SetWeather's name whatever the bytes, and only data[0] is read.
     */
    public Notify.Reply.Builder buildProtobuf(byte[] data) {
        return Notify.Reply.newBuilder()
                .setStatus(data[0])
                .setType(NotifyType.SetWeather.name());
    }

    public StarmaxMapResponse buildMap(byte[] data) {
        Notify.Reply.Builder builder = buildProtobuf(data);
        Map<String, Object> result = new HashMap<>();
        result.put("status", builder.getStatus());

        // Only the status goes into the map; the type string set on the builder is not copied.
        return new StarmaxMapResponse(result, NotifyType.SetWeather);
    }
}
