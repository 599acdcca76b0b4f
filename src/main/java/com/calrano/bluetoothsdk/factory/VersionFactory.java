/*
 * Decodes the watch's version reply into a Notify.Version builder and, from that builder, into a
 * key/value StarmaxMapResponse. Fixed offsets hold the status, the firmware and UI version
 * triples, the buffer size, the screen size and type, a 16-byte model name and a force-update
 * flag. Three later fields are read only when the packet is long enough. Decoding also stores the
 * buffer size in the static BleFileSender.bufferSize, so every buildProtobuf or buildMap call
 * changes that shared value.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.BleFileSender;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.Utils;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class VersionFactory {

    /**
     * Needs at least 31 bytes, since index 30 is read unconditionally. Bytes 7-8, 9-10 and 11-12
     * are each combined by Utils.byteArray2Sum.
     */
    public Notify.Version.Builder buildProtobuf(byte[] data) {
        int bufferSize = Utils.byteArray2Sum(Arrays.copyOfRange(data, 7, 9));

        // Bytes 14 to 29 are decoded with the platform default charset and trimmed, which strips
        // padding at either end.
        String model = new String(Arrays.copyOfRange(data, 14, 30)).trim();
        // Each version is three bytes joined with dots, so bytes 1, 2, 3 holding 1, 2, 3 give
        // "v1.2.3". A protocol version needs all 36 bytes; a 34- or 35-byte packet still reports
        // "v0.0.0".
        Notify.Version.Builder builder = Notify.Version.newBuilder()
                .setStatus(data[0])
                .setVersion("v" + data[1] + "." + data[2] + "." + data[3])
                .setUiVersion("v" + data[4] + "." + data[5] + "." + data[6])
                .setBufferSize(bufferSize)
                .setLcdWidth(Utils.byteArray2Sum(Arrays.copyOfRange(data, 9, 11)))
                .setLcdHeight(Utils.byteArray2Sum(Arrays.copyOfRange(data, 11, 13)))
                .setScreenType(data[13])
                .setModel(model)
                .setUiForceUpdate(data[30] == 1)
                .setProtocolVersion((data.length >= 36) ? ("v" + data[33] + "." + data[34] + "." + data[35]) : "v0.0.0");
        // With a 31-byte packet neither optional flag is set, so the builder getters in buildMap
        // return the protobuf default of false.
        if (data.length >= 32)
            builder.setUiSupportDifferentialUpgrade(data[31] == 1);
        if (data.length >= 33)
            builder.setSupportSugar(data[32] == 1);
        // Runs after parsing succeeds, so a packet too short for the fixed fields throws before
        // the shared buffer size is changed.
        BleFileSender.bufferSize = bufferSize;
        return builder;
    }

    /**
     * Copies every builder field into snake_case keys, including the optional flags, which read as
     * false when absent.
     */
    public StarmaxMapResponse buildMap(byte[] data) {
        Notify.Version.Builder builder = buildProtobuf(data);
        Map<String, Object> result = new HashMap<>();
        result.put("status", builder.getStatus());
        result.put("version", builder.getVersion());
        result.put("ui_version", builder.getUiVersion());
        result.put("buffer_size", builder.getBufferSize());
        result.put("lcd_width", builder.getLcdWidth());
        result.put("lcd_height", builder.getLcdHeight());
        result.put("screen_type", builder.getScreenType());
        result.put("model", builder.getModel());
        result.put("ui_force_update", builder.getUiForceUpdate());
        result.put("ui_support_differential_upgrade", builder.getUiSupportDifferentialUpgrade());
        result.put("support_sugar", builder.getSupportSugar());
        result.put("protocol_version", builder.getProtocolVersion());

        return new StarmaxMapResponse(result, NotifyType.Version);
    }
}
