/*
 * Turns one SDK heart-rate response into a JSON object holding the date string, the sampling
 * interval and a list of per-slot readings. Parsing happens once in the constructor, and
 * toResObejct then copies the fields into a new JSONObject.
 */
package com.obrevo.sapp.hand.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calrano.bluetoothsdk.StarmaxMapResponse;

import java.util.List;
import java.util.Map;

/**
 * 心率
 */

public class HeartRateHistory {

    private String dateStr = "";
    private int interval = 0;
    private JSONArray valueArr = new JSONArray();

    @SuppressWarnings("unchecked")
    public HeartRateHistory(StarmaxMapResponse response) {
        Map<String, Object> obj = response.getObj();
        // Joins the date parts with hyphens and no padding. A missing year or month throws
        // NullPointerException on toString().
        this.dateStr = obj.get("year").toString() + "-" + obj.get("month").toString() + "-" + obj.get("day");
        this.interval = (Integer) obj.get("interval");

        // A missing or non-list heart_rate_list key makes the loop throw, so the object is never
        // built.
        for (Map<String, Object> item : (List<Map<String, Object>>) obj.get("heart_rate_list")) {
            Integer value = (Integer) item.get("heart_rate");
            // Zero readings are replaced by 255. For input [72, 0, 80] the output is [72, 255,
            // 80]. A missing heart_rate key throws NullPointerException.
            if (value == 0){
                this.valueArr.add(255);
            }
            else
            {
                this.valueArr.add(value);
            }
        }
    }

    public JSONObject toResObejct() {
        JSONObject dict = new JSONObject();
        dict.put("dateStr", this.dateStr);
        dict.put("interval", this.interval);
        dict.put("valueArr", this.valueArr);
        return dict;
    }
}
