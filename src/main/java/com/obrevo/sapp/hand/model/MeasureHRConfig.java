/*
 * Copies the heart-rate measurement settings from an SDK response into six int fields. toResObejct
 * emits them under renamed keys. None of the reads has a default, so any missing key fails
 * construction.
 */
package com.obrevo.sapp.hand.model;

import com.alibaba.fastjson.JSONObject;
import com.calrano.bluetoothsdk.StarmaxMapResponse;

import java.util.Map;

/**
 * 心率测量设置
 */

public class MeasureHRConfig {
    private int interval = 0;
    private int threshold = 0;
    private int startHour = 0;
    private int startMins = 0;
    private int endHour = 0;
    private int endMins = 0;

    public MeasureHRConfig(StarmaxMapResponse response) {
        Map<String, Object> obj = response.getObj();
        // The SDK key period is stored as interval, and alarm_threshold as threshold. A missing
        // key throws NullPointerException on unboxing.
        this.interval = (Integer) obj.get("period");
        this.threshold = (Integer) obj.get("alarm_threshold");
        this.startHour = (Integer) obj.get("start_hour");
        this.startMins = (Integer) obj.get("start_minute");
        this.endHour = (Integer) obj.get("end_hour");
        this.endMins = (Integer) obj.get("end_minute");
    }

    /**
     * Emits startHour/startMins and endHour/endMins exactly as received, without checking their
     * ranges.
     */
    public JSONObject toResObejct() {
        JSONObject dict = new JSONObject();
        dict.put("interval", this.interval);
        dict.put("threshold", this.threshold);
        dict.put("startHour", this.startHour);
        dict.put("startMins", this.startMins);
        dict.put("endHour", this.endHour);
        dict.put("endMins", this.endMins);
        return dict;
    }
}
