/*
 * Flattens one SDK snapshot response into fifteen int fields and emits them under shorter JSON
 * keys. The constructor reads each value with getOrDefault, so a missing key becomes 0.
 * toResObejct builds a new JSONObject from the stored fields on every call.
 */
package com.obrevo.sapp.hand.model;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.calrano.bluetoothsdk.StarmaxMapResponse;

import java.util.Map;

/**
 * 设备数据
 */

public class DeviceShowData {
    /**
     * All fields start at 0, and they keep that value when the constructor skips parsing.
     */
    private int step = 0;
    private int calorie = 0;
    private int distance = 0;
    private int sleep = 0;          // 总睡眠
    private int deep_sleep = 0;     // 深度睡眠
    private int light_sleep = 0;    // 浅度睡眠
    private int HR = 0;             // 心率
    private int BO = 0;             // 血氧
    private int MET = 0;            // MET
    private int temperature = 0;    // 体温
    private int sugar = 0;          // 血糖
    private int wear = 0;           // 佩戴状态
    private int heightBP = 0;       // 收缩压（高压）
    private int lowBP = 0;          // 舒张压（低压）
    private int HP = 0;             // 体压

    public DeviceShowData(StarmaxMapResponse response) {
        Map<String, Object> obj = response.getObj();
        // Map.getOrDefault only exists from API 24 (N). On older Android versions the whole block
        // is skipped, and every field reported stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A value present under a key but not an Integer throws ClassCastException. A null
            // stored under a present key makes the cast-to-int unboxing throw
            // NullPointerException.
            this.step = (Integer) obj.getOrDefault("total_steps", 0);
            this.calorie = (Integer) obj.getOrDefault("total_heat", 0);
            this.distance = (Integer) obj.getOrDefault("total_distance", 0);
            this.sleep = (Integer) obj.getOrDefault("total_sleep", 0);
            this.deep_sleep = (Integer) obj.getOrDefault("total_deep_sleep", 0);
            this.light_sleep = (Integer) obj.getOrDefault("total_light_sleep", 0);
            this.HR = (Integer) obj.getOrDefault("current_heart_rate", 0);
            this.BO = (Integer) obj.getOrDefault("current_blood_oxygen", 0);
            this.MET = (Integer) obj.getOrDefault("current_met", 0);
            this.temperature = (Integer) obj.getOrDefault("current_temp", 0);
            this.sugar = (Integer) obj.getOrDefault("current_blood_sugar", 0);
            this.wear = (Integer) obj.getOrDefault("is_wear", 0);
            // The SDK key current_ss maps to heightBP, and current_fz maps to lowBP just below.
            this.heightBP = (Integer) obj.getOrDefault("current_ss", 0);
            this.lowBP = (Integer) obj.getOrDefault("current_fz", 0);
            this.HP = (Integer) obj.getOrDefault("current_pressure", 0);
        }
    }

    /**
     * Output keys differ from the SDK keys. For example, total_heat is emitted as calorie and
     * current_pressure as HP.
     */
    public JSONObject toResObejct() {
        JSONObject dict = new JSONObject();
        dict.put("step", this.step);
        dict.put("calorie", this.calorie);
        dict.put("distance", this.distance);
        dict.put("sleep", this.sleep);
        dict.put("deep_sleep", this.deep_sleep);
        dict.put("light_sleep", this.light_sleep);
        dict.put("HR", this.HR);
        dict.put("BO", this.BO);
        dict.put("MET", this.MET);
        dict.put("temperature", this.temperature);
        dict.put("sugar", this.sugar);
        dict.put("wear", this.wear);
        dict.put("heightBP", this.heightBP);
        dict.put("lowBP", this.lowBP);
        dict.put("HP", this.HP);
        return dict;
    }
}
