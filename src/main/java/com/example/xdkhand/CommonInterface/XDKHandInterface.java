/*
 * Declares the JavaScript-callable operations of a uni-app device module: SDK setup, scanning,
 * connection and its state, sleep data, oxygen and heart tests, battery and disconnect. Results go
 * back through UniJSCallback arguments, and each uiThread flag chooses whether the bridge calls
 * the method on the UI thread.
 */
package com.example.xdkhand.CommonInterface;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public interface XDKHandInterface {
    /**
     * Unlike the other methods, this one takes org.json's JSONObject instead of fastjson's.
     */
    @UniJSMethod(uiThread = true)
    void testAsyncFunc(org.json.JSONObject options, UniJSCallback callback);

    @UniJSMethod(uiThread = false)
    void initSDK(JSONObject options ,UniJSCallback callback);

    @UniJSMethod(uiThread = false)
    void scanDevice(JSONObject options,UniJSCallback callback);

    @UniJSMethod(uiThread = false)
    void stopScan( UniJSCallback callback);

    /**
     * The first callback gets the connect progress and result, the second each later link state change.
     */
    @UniJSMethod(uiThread = false)
    void connectToDevice(JSONObject options,UniJSCallback callback,UniJSCallback connectStateCallback);

    @UniJSMethod(uiThread = false)
    void showConnectState(UniJSCallback callback);

    @UniJSMethod(uiThread = true)
    void sleepDataWithDayNumber(JSONObject options,UniJSCallback callback);

    @UniJSMethod(uiThread = true)
    void testOxygenStart(JSONObject options,UniJSCallback callback);

    @UniJSMethod(uiThread = true)
    void testHeartStart(JSONObject options,UniJSCallback callback);

    @UniJSMethod(uiThread = false)
    void getDeviceBattery(UniJSCallback callback);

    /**
     * Takes no callback, so no result reaches the caller.
     */
    @UniJSMethod(uiThread = true)
    void disconnectDevice();
}
