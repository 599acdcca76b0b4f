/*
 * Turns one SDK MAI response into a JSON object holding the date string, the sampling interval and
 * the list of readings. It follows the same parse-then-export flow as the other history models,
 * reading entries from mai_list.
 */
package com.obrevo.sapp.hand.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calrano.bluetoothsdk.StarmaxMapResponse;

import java.util.List;
import java.util.Map;

/**
 * MAI数据
 */

public class MaiHistory {
    private String dateStr = "";
    private int interval = 0;
    private JSONArray valueArr = new JSONArray();

    @SuppressWarnings("unchecked")
    public MaiHistory(StarmaxMapResponse response) {
        Map<String, Object> obj = response.getObj();
        // Date parts are joined without zero padding. A missing year or month throws
        // NullPointerException here.
        this.dateStr = obj.get("year").toString() + "-" + obj.get("month").toString() + "-" + obj.get("day");
        this.interval = (Integer) obj.get("interval");

        // Each list entry must be a map with an Integer under mai. A missing value throws
        // NullPointerException when compared with 0.
        for (Map<String, Object> item : (List<Map<String, Object>>) obj.get("mai_list")) {
            Integer value = (Integer) item.get("mai");
            // 0 becomes 255 in the output. For readings [0, 0, 12] the result is [255, 255, 12].
            if (value == 0) {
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
