/*
 * Decodes sport history packets into a SportHistory message, joining one record's payload across
 * several packets before parsing it. Each call appends its chunk to the waitStoreData buffer held
 * on the notify object. Packets for one record must therefore be passed in arrival order through
 * the same notify object. Once the buffered and new bytes reach the length declared in the header,
 * the whole record is parsed and the buffer is emptied. buildMap then flattens the message into a
 * map.
 */
package com.calrano.bluetoothsdk.factory;

import com.calrano.bluetoothsdk.AbstractStarmaxNotify;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.Utils;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportHistoryFactory<T> {

    /**
     * Holds the waitStoreData buffer that carries partial payload from one call to the next.
     */
    private final AbstractStarmaxNotify<T> notify;

    public SportHistoryFactory(AbstractStarmaxNotify<T> notify) {
        this.notify = notify;
    }

    public Notify.SportHistory buildProtobuf(byte[] bytes) {
        return buildGet(bytes);
    }

    public StarmaxMapResponse buildMap(byte[] bytes) {
        Notify.SportHistory sportHistory = buildGet(bytes);
        List<Integer> heartRateList = new ArrayList<>();
        for (Integer heartRate : sportHistory.getHeartRateListList()) {
            heartRateList.add(heartRate);
        }
        Map<String, Object> body = new HashMap<>();
        body.put("status", sportHistory.getStatus());
        body.put("sport_length", sportHistory.getSportLength());
        body.put("current_sport_id", sportHistory.getCurrentSportId());
        body.put("current_sport_data_length", sportHistory.getCurrentSportDataLength());
        body.put("has_next", sportHistory.getHasNext());
        body.put("not_valid", sportHistory.getNotValid());
        body.put("year", sportHistory.getYear());
        body.put("month", sportHistory.getMonth());
        body.put("day", sportHistory.getDay());
        body.put("hour", sportHistory.getHour());
        body.put("minute", sportHistory.getMinute());
        body.put("second", sportHistory.getSecond());
        body.put("sport_seconds", sportHistory.getSportSeconds());
        body.put("type", sportHistory.getType());
        body.put("steps", sportHistory.getSteps());
        body.put("distance", sportHistory.getDistance());
        body.put("speed", sportHistory.getSpeed());
        body.put("calorie", sportHistory.getCalorie());
        body.put("pace_time", sportHistory.getPaceTime());
        body.put("step_frequency", sportHistory.getStepFrequency());
        body.put("heart_rate_length", sportHistory.getHeartRateListCount());
        body.put("heart_rate_list", heartRateList.toArray(new Integer[sportHistory.getHeartRateListCount()]));
        return new StarmaxMapResponse(body, NotifyType.SportHistory);
    }

    /**
     * Header layout is [status][sport count][current sport id][4-byte payload length][payload
     * chunk]. Without status 0 and a second byte, the count stays 0. Without a positive count and
     * at least 7 bytes, nothing past the count is set.
     */
    private Notify.SportHistory buildGet(byte[] byteArray) {
        Notify.SportHistory.Builder builder = Notify.SportHistory.newBuilder();
        byte status = byteArray[0];
        builder.setStatus(status);
        builder.setSportLength(0);
        if (status == 0 && byteArray.length > 1) {
            byte length = byteArray[1];
            builder.setSportLength(length);
            if (length > 0 && byteArray.length >= 7) {
                byte[] dataLengthArray = Arrays.copyOfRange(byteArray, 3, 7);
                int sportDataLength = Utils.byteArray2Sum(dataLengthArray);
                builder.setCurrentSportId(byteArray[2]);
                builder.setCurrentSportDataLength(sportDataLength);
                byte[] data = Arrays.copyOfRange(byteArray, 7, byteArray.length);
                // Example with a declared length of 100: 60 buffered bytes plus a 40-byte chunk
                // completes the record. Plus a 30-byte chunk gives hasNext. Plus a 50-byte chunk
                // overshoots, which sets both hasNext and notValid.
                boolean hasNext = notify.waitStoreData.length + data.length != sportDataLength;
                builder.setHasNext(hasNext);
                boolean notValid = notify.waitStoreData.length + data.length > sportDataLength;
                builder.setNotValid(notValid);
                // notValid is tested first because any overshoot also makes hasNext true. In that
                // case the buffer restarts from this chunk alone.
                if (notValid) {
                    notify.waitStoreData = data;
                } else if (hasNext) {
                    byte[] newData = new byte[notify.waitStoreData.length + data.length];
                    System.arraycopy(notify.waitStoreData, 0, newData, 0, notify.waitStoreData.length);
                    System.arraycopy(data, 0, newData, notify.waitStoreData.length, data.length);
                    notify.waitStoreData = newData;
                } else {
                    byte[] newData = new byte[notify.waitStoreData.length + data.length];
                    System.arraycopy(notify.waitStoreData, 0, newData, 0, notify.waitStoreData.length);
                    System.arraycopy(data, 0, newData, notify.waitStoreData.length, data.length);
                    data = newData;
                    notify.waitStoreData = new byte[0];

                    // A joined record shorter than 44 bytes leaves the detail fields unset, even
                    // though the buffer has already been cleared.
                    if (data.length >= 44) {
                        // The year is stored as an offset from 2000, and single-byte fields are
                        // read as signed values.
                        builder.setYear(2000 + data[0]);
                        builder.setMonth(data[1]);
                        builder.setDay(data[2]);
                        builder.setHour(data[3]);
                        builder.setMinute(data[4]);
                        builder.setSecond(data[5]);
                        builder.setSportSeconds(Utils.byteArray2Sum(Arrays.copyOfRange(data, 6, 8)));
                        builder.setType(data[8]);
                        builder.setSteps(Utils.byteArray2Sum(Arrays.copyOfRange(data, 9, 13)));
                        builder.setDistance(Utils.byteArray2Sum(Arrays.copyOfRange(data, 13, 17)));
                        builder.setSpeed(Utils.byteArray2Sum(Arrays.copyOfRange(data, 17, 19)));
                        builder.setCalorie(Utils.byteArray2Sum(Arrays.copyOfRange(data, 19, 23)));
                        builder.setPaceTime(Utils.byteArray2Sum(Arrays.copyOfRange(data, 23, 25)));
                        // Bytes 26 to 41 of the record are not read here.
                        builder.setStepFrequency(data[25]);
                        // Heart rate samples start at byte 44, one unsigned byte each. The loop
                        // stops early if the declared count runs past the data.
                        int heartRateLength = Utils.byteArray2Sum(Arrays.copyOfRange(data, 42, 44));
                        List<Integer> heartRateList = new ArrayList<>();
                        for (int i = 0; i < heartRateLength && i + 44 < data.length; i++) {
                            heartRateList.add(data[i + 44] & 0xff);
                        }
                        builder.addAllHeartRateList(heartRateList);
                    }
                }
            }
        }
        return builder.build();
    }
}
