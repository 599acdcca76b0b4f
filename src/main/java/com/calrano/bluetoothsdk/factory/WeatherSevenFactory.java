/*
 * Decodes replies for the seven-day weather command, choosing by packet length. A single byte is a
 * set acknowledgement carrying only a status. A longer packet is a get reply: a 54-byte header
 * with the status, date and a UTF-16LE city name, followed by 17-byte day records. buildGetMap
 * flattens the resulting WeatherDayData into a map with a list of per-day maps.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherSevenFactory {

    /**
     * A packet longer than one byte is parsed as a get reply; otherwise it is treated as a set
     * acknowledgement.
     */
    public GeneratedMessageLite buildProtobuf(byte[] data) {
        if (data.length > 1) {
            return buildGet(data);
        } else {
            return buildSet(data);
        }
    }

    public StarmaxMapResponse buildMap(byte[] data) {
        // Chooses the same way as buildProtobuf, comparing to exactly one byte.
        if (data.length == 1) {
            Notify.Reply reply = buildSet(data);
            Map<String, Object> result = new HashMap<>();
            result.put("status", reply.getStatus());
            return new StarmaxMapResponse(result, NotifyType.SetWeatherSeven);
        } else {
            return buildGetMap(buildGet(data));
        }
    }

    /**
     * Public so an already decoded WeatherDayData can be mapped directly. The days keep their
     * packet order in the "days" list.
     */
    public StarmaxMapResponse buildGetMap(Notify.WeatherDayData data) {
        List<Map<String, Object>> dayList = new ArrayList<>();
        for (Notify.WeatherDay day : data.getDaysList()) {
            Map<String, Object> item = new HashMap<>();
            item.put("temp", day.getTemp());
            item.put("max_temp", day.getMaxTemp());
            item.put("min_temp", day.getMinTemp());
            item.put("wind_speed", day.getWindSpeed());
            item.put("dampness", day.getDampness());
            item.put("seeing", day.getSeeing());
            item.put("uv", day.getUv());
            item.put("air_quality", day.getAirQuality());
            item.put("type", day.getType());
            item.put("sunrise_hour", day.getSunriseHour());
            item.put("sunrise_minute", day.getSunriseMinute());
            item.put("sunset_hour", day.getSunsetHour());
            item.put("sunset_minute", day.getSunsetMinute());
            item.put("moonrise_hour", day.getMoonriseHour());
            item.put("moonrise_minute", day.getMoonriseMinute());
            item.put("moonset_hour", day.getMoonsetHour());
            item.put("moonset_minute", day.getMoonsetMinute());
            dayList.add(item);
        }

        Map<String, Object> result = new HashMap<>();
        result.put("status", data.getStatus());
        result.put("year", data.getYear());
        result.put("month", data.getMonth());
        result.put("day", data.getDay());
        result.put("hour", data.getHour());
        result.put("minute", data.getMinute());
        result.put("city", data.getCity());
        result.put("days", dayList);
        return new StarmaxMapResponse(result, NotifyType.GetWeatherSeven);
    }

    /**
     * Needs at least 54 bytes, because the city slice reads up to index 53.
     */
    private Notify.WeatherDayData buildGet(byte[] data) {
        // header: status(1), date(5), city(48) = 54
        // each day: 17 bytes, one per field
        Notify.WeatherDayData.Builder builder = Notify.WeatherDayData.newBuilder();
        // The status is masked to 0..255, while date bytes are used as read; a year byte of 24
        // gives 2024.
        builder.setStatus(data[0] & 0xff)
                .setYear(data[1] + 2000)
                .setMonth(data[2])
                .setDay(data[3])
                .setHour(data[4])
                .setMinute(data[5])
                .setCity(new String(Arrays.copyOfRange(data, 6, 54), StandardCharsets.UTF_16LE).trim());
        // Reads a day only while a complete 17-byte record fits, so trailing bytes are ignored.
        // For example, 88 bytes give two days, and 74 bytes give one day with 3 bytes left over.
        int lastIndex = 54;
        while (lastIndex + 17 <= data.length) {
            Notify.WeatherDay day = Notify.WeatherDay.newBuilder()
                    .setTemp(data[lastIndex])
                    .setMaxTemp(data[lastIndex + 1])
                    .setMinTemp(data[lastIndex + 2])
                    .setWindSpeed(data[lastIndex + 3])
                    .setDampness(data[lastIndex + 4])
                    .setSeeing(data[lastIndex + 5])
                    .setUv(data[lastIndex + 6])
                    .setAirQuality(data[lastIndex + 7])
                    .setType(data[lastIndex + 8])
                    .setSunriseHour(data[lastIndex + 9])
                    .setSunriseMinute(data[lastIndex + 10])
                    .setSunsetHour(data[lastIndex + 11])
                    .setSunsetMinute(data[lastIndex + 12])
                    .setMoonriseHour(data[lastIndex + 13])
                    .setMoonriseMinute(data[lastIndex + 14])
                    .setMoonsetHour(data[lastIndex + 15])
                    .setMoonsetMinute(data[lastIndex + 16])
                    .build();
            builder.addDays(day);
            lastIndex += 17;
        }
        return builder.build();
    }

    /**
     * Masks the status so it reads 0..255, and tags the reply with SetWeatherSeven's name.
     */
    private Notify.Reply buildSet(byte[] data) {
        int status = data[0] & 0xff;
        return Notify.Reply.newBuilder()
                .setStatus(status)
                .setType(NotifyType.SetWeatherSeven.name())
                .build();
    }
}
