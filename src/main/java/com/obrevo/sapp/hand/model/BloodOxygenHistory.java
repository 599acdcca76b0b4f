/*
 * Turns one SDK blood-oxygen response into a JSON object holding the date string, the sampling
 * interval and the list of readings. The constructor parses the response map once, and toResObejct
 * then copies the three fields into a new JSONObject.
 */
package com.obrevo.sapp.hand.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calrano.bluetoothsdk.StarmaxMapResponse;

import java.util.List;
import java.util.Map;

/**
 * 血氧数据
 */

public class BloodOxygenHistory {

    private String dateStr = "";
    private int interval = 0;
    private JSONArray valueArr = new JSONArray();

    @SuppressWarnings("unchecked")
    public BloodOxygenHistory(StarmaxMapResponse response) {
        Map<String, Object> obj = response.getObj();
        // Joins year, month and day with hyphens and no zero padding, so a month of 3 appears as
        // "3", not "03".
        this.dateStr = obj.get("year").toString() + "-" + obj.get("month").toString() + "-" + obj.get("day");
        // A missing interval key throws NullPointerException when the value is unboxed to int.
        this.interval = (Integer) obj.get("interval");

        for (Map<String, Object> item : (List<Map<String, Object>>) obj.get("blood_oxygen_list")) {
            Integer value = (Integer) item.get("blood_oxygen");
            // A reading of 0 is stored as 255. For readings [0, 97] the array becomes [255, 97]. A
            // missing blood_oxygen key throws NullPointerException here.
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
