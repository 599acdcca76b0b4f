/*
 * Declares the operations the uni-app JavaScript side can call through @UniJSMethod. Most take a
 * fastjson JSONObject of options and answer through a UniJSCallback. Setters are paired with
 * getters for the real-time, health-monitoring and heart-rate measurement settings. The history
 * methods each fetch one kind of record, which the model classes turn into response objects. Only
 * testAsyncFunc is marked to run on the UI thread; the rest run off it.
 */
package com.obrevo.sapp.hand.commonInterface;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * 蓝牙方法接口
 */

public interface HandAddInterface {
    /**
     * The only method flagged uiThread = true, so uni-app runs it on the main thread rather than a
     * background one.
     */
    @UniJSMethod(uiThread = true)
    public void testAsyncFunc(JSONObject options, UniJSCallback callback);

    /**
     * Takes options and a callback like most methods here; nothing in this interface enforces
     * calling it before the others.
     */
    @UniJSMethod(uiThread = false)
    public void initSDK(JSONObject options, UniJSCallback callback);

    @UniJSMethod(uiThread = false)
    public void scanDevice(JSONObject options, UniJSCallback callback);

    /**
     * Needs no options, only a callback to report the result of stopping a scan started by
     * scanDevice.
     */
    @UniJSMethod(uiThread = false)
    public void stopScan(UniJSCallback callback);

    @UniJSMethod(uiThread = false)
    public void connectToDevice(JSONObject options, UniJSCallback callback);

    /**
     * Has the same signature as connectToDevice, so callers pass options of the same shape.
     */
    @UniJSMethod(uiThread = false)
    public void reConnectToDevice(JSONObject options, UniJSCallback callback);

    /**
     * The only method with neither options nor a callback, so the JavaScript caller gets no reply
     * or status from it.
     */
    @UniJSMethod(uiThread = false)
    public void disconnectDevice();

    /**
     * Reports state through the callback only; showConnectState near the end of the interface has
     * the same callback-only shape.
     */
    @UniJSMethod(uiThread = false)
    public void getDeviceState(UniJSCallback callback);

    @UniJSMethod(uiThread = false)
    public void bindDevice(JSONObject options, UniJSCallback callback);

    /**
     * Takes no options; its reply fits the field set that DeviceShowData.toResObejct produces.
     */
    @UniJSMethod(uiThread = false)
    public void getDeviceShowData(UniJSCallback callback);

    // 实时数据配置
    @UniJSMethod(uiThread = false)
    public void setRealTimeConfig(JSONObject options, UniJSCallback callback);

    /**
     * Read side of setRealTimeConfig; it takes only a callback.
     */
    @UniJSMethod(uiThread = false)
    public void getRealTimeConfig(UniJSCallback callback);

    // 健康监测配置
    @UniJSMethod(uiThread = false)
    public void setReadHealthConfig(JSONObject options, UniJSCallback callback);

    /**
     * Read side of setReadHealthConfig; it takes only a callback.
     */
    @UniJSMethod(uiThread = false)
    public void getReadHealthConfig(UniJSCallback callback);

    // 获取步数和睡眠数据的有效日期
    @UniJSMethod(uiThread = false)
    public void getStepAndSleepDataValidDate(UniJSCallback callback);

    // 获取时间
    @UniJSMethod(uiThread = false)
    public void getUpdateTime(UniJSCallback callback);

    // 设置时间
    @UniJSMethod(uiThread = false)
    public void setUpdateTime(UniJSCallback callback);

    // 获取设备电量
    @UniJSMethod(uiThread = false)
    public void getDeviceBattery(UniJSCallback callback);

    // 获取某天步数和睡眠数据
    @UniJSMethod(uiThread = false)
    public void asyncStepAndSleep(JSONObject options, UniJSCallback callback);

    // 获取心率数据
    @UniJSMethod(uiThread = false)
    public void asyncHeartRateHistory(JSONObject options, UniJSCallback callback);

    // 获取血氧数据
    @UniJSMethod(uiThread = false)
    public void asyncBloodOxygenHistory(JSONObject options, UniJSCallback callback);

    // 获取MAI数据
    @UniJSMethod(uiThread = false)
    public void asyncMaiHistory(JSONObject options, UniJSCallback callback);

    // 获取MET数据
    @UniJSMethod(uiThread = false)
    public void asyncMetsHistory(JSONObject options, UniJSCallback callback);

    // 获取体温数据
    @UniJSMethod(uiThread = false)
    public void asyncTemperatureHistory(JSONObject options, UniJSCallback callback);

    // 获取体压数据(physical pressure)
    @UniJSMethod(uiThread = false)
    public void asyncPhysicalPressureHistory(JSONObject options, UniJSCallback callback);

    // 获取血压数据
    @UniJSMethod(uiThread = false)
    public void asyncBloodPressureHistory(JSONObject options, UniJSCallback callback);

    // 获取心率测量设置
    @UniJSMethod(uiThread = false)
    public void getMeasureHRConfig(UniJSCallback callback);

    // 设置心率测量
    @UniJSMethod(uiThread = false)
    public void setMeasureHRConfig(JSONObject options, UniJSCallback callback);

    // 获取连接状态
    @UniJSMethod(uiThread = false)
    public void showConnectState(UniJSCallback callback);
}
