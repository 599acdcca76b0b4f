/*
 * Bridges uni-app JavaScript calls to a Bluetooth LE wearable through fastble and two view models.
 * initSDK must run first: it stores one long-lived global callback, sets up BleManager and the
 * Realtek DFU libraries, asks for runtime permissions and registers the notification handler that
 * turns device replies into ResponseModel messages. Scanning fills ScanViewModel, and connecting
 * looks a device up there by name and hands it to BleViewModel, which then holds the current
 * device and link state that every status and query method reads. Query methods send a command
 * only after checkDeviceConnect passes, and their results arrive later as notifications that reach
 * JavaScript through postResponse, not through the callback given to the query.
 */
package com.obrevo.sapp.hand;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.obrevo.sapp.hand.commonInterface.BleScanInterface;
import com.obrevo.sapp.hand.commonInterface.HandAddInterface;
import com.obrevo.sapp.hand.commonInterface.SDKResponseInterface;
import com.obrevo.sapp.hand.model.BloodOxygenHistory;
import com.obrevo.sapp.hand.model.DeviceShowData;
import com.obrevo.sapp.hand.model.HeartRateHistory;
import com.obrevo.sapp.hand.model.MaiHistory;
import com.obrevo.sapp.hand.model.MeasureHRConfig;
import com.obrevo.sapp.hand.tools.ResponseModel;
import com.obrevo.sapp.hand.viewmodel.BleState;
import com.obrevo.sapp.hand.viewmodel.BleViewModel;
import com.obrevo.sapp.hand.viewmodel.ScanViewModel;
import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.dfu.RtkDfu;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandAddSdk extends UniModule implements HandAddInterface {

    /**
     * Log tag shared by every Log.e call in this module.
     */
    String TAG = "TestModule";
    /**
     * Set by initSDK and used by postResponse and the permission result, so notification results
     * are dropped silently while it is still null.
     */
    private UniJSCallback gloableResCallback;
    /**
     * Holds the devices found by scanDevice; connectToDevice can only find a device by name after
     * a scan has reported it.
     */
    private ScanViewModel scanViewModel = new ScanViewModel();
    /**
     * Holds the held device and its BleState; every status check and device command in this module
     * goes through this one instance.
     */
    private BleViewModel bleViewModel = new BleViewModel();

    /**
     * Round-trip check for the bridge: it answers a non-null callback once with a fixed string and
     * ignores options.
     */
    @UniJSMethod(uiThread = true)
    @Override
    public void testAsyncFunc(JSONObject options, UniJSCallback callback) {
        if (callback != null) {
            Log.e(TAG, "testAsyncFunc2222--" + callback);
            callback.invoke("sucess");
        }
    }

    /**
     * Nothing happens unless a callback is given, because that callback becomes the channel for
     * every later notification and for the initialization reply.
     */
    @UniJSMethod(uiThread = true)
    @Override
    public void initSDK(JSONObject options, UniJSCallback gloableCallback) {
        if (gloableCallback != null) {
            gloableResCallback = gloableCallback;
            Context applicationContext = this.mUniSDKInstance.getContext();
            // requestPermissions below needs an Activity, so the host context must be one for this
            // cast to succeed.
            Activity activity = (Activity) this.mWXSDKInstance.getContext();
            Application application = (Application) applicationContext.getApplicationContext();
            BleManager.getInstance().init(application);
            // No automatic reconnect attempts (count 0, interval 1000 ms), a 10 second connect
            // timeout and a 5 second timeout for each BLE operation.
            BleManager.getInstance().enableLog(true)
                    .setReConnectCount(0, 1000)
                    .setConnectOverTime(10000)
                    .setOperateTimeout(5000);
            // Asks the adapter to switch Bluetooth on; scanDevice and connectToDevice still check
            // isBlueEnable on their own before acting.
            BleManager.getInstance().enableBluetooth();
            // The Realtek core and DFU libraries are initialized with the application context and
            // debug logging under the tag OTA.
            RtkConfigure rtkConfigure = new RtkConfigure.Builder()
                    .debugEnabled(true)
                    .printLog(true)
                    .logTag("OTA")
                    .build();
            RtkCore.initialize(applicationContext, rtkConfigure);
            RtkDfu.initialize(applicationContext, true);
            //获取蓝牙、定位和存储权限
            String[] permissions = new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };
            // Request code 1000 is the one onRequestPermissionsResult matches, and the reply
            // telling JavaScript that initialization finished is sent from there, not here.
            ActivityCompat.requestPermissions(activity, permissions,
                    1000);
            // Registers the notification handler after the global callback is stored, so the first
            // device reply already has a destination.
            initResponse();
        }
    }

    /**
     * Installs one handler for all device notifications: it dispatches on NotifyType, wraps each
     * payload in a ResponseModel whose msg names the event, and posts it through the global
     * callback. Types not listed in the chain are ignored.
     */
    private void initResponse() {
        bleViewModel.initViewModel(new SDKResponseInterface() {
            @Override
            public void response(StarmaxMapResponse response) {
                // The payload is a key-value map whose keys depend on the notification type.
                Map<String, Object> obj = response.getObj();
                NotifyType type = response.getType();
                ResponseModel responseModel = new ResponseModel();
                Log.e(TAG, "9999888888888DSADSA" + type);
                if (type.equals(NotifyType.Power)) {
                    // Power notifications carry is_charge as a Boolean and power as an integer;
                    // both casts unbox to primitives, so both keys must be present.
                    Boolean chargingValue = (Boolean) obj.get("is_charge");
                    int powervalue = (int) obj.get("power");
                    JSONObject jsonObject = new JSONObject();
                    // The charging flag is sent as a Chinese label for charging or not charging
                    // rather than a boolean, while battery keeps the raw power number.
                    jsonObject.put("state", (chargingValue) ? "充电中" : "未充电");
                    jsonObject.put("battery", powervalue);
                    responseModel.setData(jsonObject);
                    responseModel.setMsg("REV_Device_Battery");
                    postResponse(responseModel);
                } else if (type.equals(NotifyType.HeartRateHistory)) {
                    // Map.getOrDefault exists only from API 24, so on older Android versions this
                    // notification is ignored and nothing is posted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        // A data length of 0 means the device sent no samples. That case is
                        // reported as having no data instead of building a history model.
                        int dataLength = (int) obj.getOrDefault("data_length", 0);
                        if (dataLength == 0) {
                            responseModel.setMsg("REV_History_HR");
                            responseModel.setData("没有数据");
                        } else {
                            HeartRateHistory model = new HeartRateHistory(response);
                            responseModel.setMsg("REV_History_HR");
                            responseModel.setData(model.toResObejct());
                        }
                        postResponse(responseModel);
                    }
                } else if (type.equals(NotifyType.BloodOxygenHistory)) {
                    // Same rule as heart rate history: API 24 or higher is required, and no
                    // samples reports no data.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        int dataLength = (int) obj.getOrDefault("data_length", 0);
                        if (dataLength == 0) {
                            responseModel.setMsg("REV_History_BQ");
                            responseModel.setData("没有数据");
                        } else {
                            BloodOxygenHistory model = new BloodOxygenHistory(response);
                            responseModel.setMsg("REV_History_BQ");
                            responseModel.setData(model.toResObejct());
                        }
                        postResponse(responseModel);
                    }
                } else if (type.equals(NotifyType.Mai)) {
                    MaiHistory model = new MaiHistory(response);
                    responseModel.setMsg("REV_History_Mai");
                    responseModel.setData(model.toResObejct());
                    postResponse(responseModel);
                } else if (type.equals(NotifyType.HealthDetail)) {
                    DeviceShowData model = new DeviceShowData(response);
                    responseModel.setData(model.toResObejct());
                    responseModel.setMsg("REV_Health_Current");
                    postResponse(responseModel);
                } else if (type.equals(NotifyType.GetHeartRate)) {
                    MeasureHRConfig model = new MeasureHRConfig(response);
                    responseModel.setData(model.toResObejct());
                    responseModel.setMsg("REV_Config_HR");
                    postResponse(responseModel);
                }
            }
        });
    }

    /**
     * Answers on scanCallback rather than on the global callback: once with a Bluetooth-off
     * message, or repeatedly with scan results.
     */
    @UniJSMethod(uiThread = true)
    @Override
    public void scanDevice(JSONObject options, UniJSCallback scanCallback) {
        ResponseModel response = new ResponseModel();
        boolean enable = BleManager.getInstance().isBlueEnable();
        if (!enable) {
            if (scanCallback != null) {
                response.setMsg("蓝牙未打开");
                scanCallback.invoke(response.toJson());
            }
        } else {
            // Each batch of results replaces the data in the same ResponseModel, and
            // invokeAndKeepAlive keeps the callback registered so later batches can still be
            // delivered.
            this.scanViewModel.startScan(new BleScanInterface() {
                @Override
                public void response(List<HashMap<String, Object>> map) {
                    response.setData(map);
                    scanCallback.invokeAndKeepAlive(response.toJson());
                }
            });
        }
    }

    /**
     * Stops the scan and acknowledges with a fixed message on the given callback, which stays
     * registered.
     */
    @UniJSMethod(uiThread = true)
    @Override
    public void stopScan(UniJSCallback scanCallback) {
        ResponseModel response = new ResponseModel();
        scanViewModel.stopScan();
        response.setMsg("设备停止扫描");
        if (scanCallback != null) {
            scanCallback.invokeAndKeepAlive(response.toJson());
        }
    }

    /**
     * The callback only gates the call; the time sync is sent to the device and nothing is
     * reported back on it.
     */
    @UniJSMethod(uiThread = true)
    @Override
    public void setUpdateTime(UniJSCallback updateCallback) {
        if (updateCallback != null) {
            bleViewModel.setUpdateTime();
        }
    }

    @Override
    public void getUpdateTime(UniJSCallback updateCallback) {
    }

    /**
     * options must contain deviceName, and that name must match a device reported by an earlier
     * scan.
     */
    @UniJSMethod(uiThread = true)
    @Override
    public void connectToDevice(JSONObject options, UniJSCallback callback) {
        ResponseModel response = new ResponseModel();
        boolean enable = BleManager.getInstance().isBlueEnable();
        if (!enable) {
            if (callback != null) {
                response.setMsg("蓝牙未打开");
                callback.invokeAndKeepAlive(response.toJson());
            }
         } else {
            String deviceName = options.getString("deviceName");
            // The lookup goes through ScanViewModel, so a device that was never scanned, or whose
            // name differs, gets the not-found message.
            BleDevice device = scanViewModel.getDeviceByName(deviceName);
            if (device == null){
                response.setMsg("未找到该设备");
                callback.invokeAndKeepAlive(response.toJson());
            } else {
                // The start message is sent before connecting, then each progress message from
                // BleViewModel goes out on the same callback; the state argument is not used here.
                response.setMsg("设备开始连接");
                callback.invokeAndKeepAlive(response.toJson());
                bleViewModel.connectWithBleDevice(device, (msg, state) -> {
                        response.setMsg(msg);
                        callback.invokeAndKeepAlive(response.toJson());
                });
            }
        }
    }

    @UniJSMethod(uiThread = true)
    @Override
    public void reConnectToDevice(JSONObject options, UniJSCallback callback) {
        if (callback != null) {
            ResponseModel response = new ResponseModel();
            // Reconnects the device held from the last connect; a link that is up or coming up is
            // only reported.
            BleDevice device = bleViewModel.getBleDevice();
            if (!BleManager.getInstance().isBlueEnable()) {
                response.setMsg("蓝牙未打开");
            } else if (device == null) {
                response.setMsg("未找到该设备");
            } else if (bleViewModel.getBleState() == BleState.CONNECTED) {
                response.setMsg("已连接");
            } else if (bleViewModel.getBleState() == BleState.CONNECTING) {
                response.setMsg("连接中");
            } else {
                response.setMsg("设备开始连接");
                callback.invokeAndKeepAlive(response.toJson());
                bleViewModel.connectWithBleDevice(device, (msg, state) -> {
                        response.setMsg(msg);
                        callback.invokeAndKeepAlive(response.toJson());
                });
                // Returns early because this branch has already answered; every other branch falls
                // through to the single invoke below.
                return;
            }
            callback.invokeAndKeepAlive(response.toJson());
        }
    }

    /**
     * Reports connected, connecting or not connected; a missing device and any other BleState both
     * read as not connected. It answers once with invoke.
     */
    @UniJSMethod(uiThread = true)
    @Override
    public void showConnectState(UniJSCallback callback) {
        BleDevice device = bleViewModel.getBleDevice();
        ResponseModel response = new ResponseModel();
        if (device == null){
            response.setMsg("设备未连接");
        } else {
            BleState state = bleViewModel.getBleState();
            if (state == BleState.CONNECTED){
                response.setMsg("已连接");
            } else if (state == BleState.CONNECTING){
                response.setMsg("连接中");
            } else {
                response.setMsg("设备未连接");
            }
        }
        if (callback != null) {
            callback.invoke(response.toJson());
        }
    }

    /**
     * Same state mapping as showConnectState, but the result goes out through the global callback;
     * the given callback only decides whether it is sent.
     */
    @UniJSMethod(uiThread = true)
    @Override
    public void getDeviceState(UniJSCallback callback) {
        BleDevice device = bleViewModel.getBleDevice();
        ResponseModel response = new ResponseModel();

        if (device == null) {
            response.setMsg("设备未连接");
        } else {
            BleState state = bleViewModel.getBleState();
            if (state == BleState.CONNECTED) {
                response.setMsg("已连接");
            } else if (state == BleState.CONNECTING) {
                response.setMsg("连接中");
            } else {
                response.setMsg("设备未连接");
            }
        }
        if (callback != null) {
            this.postResponse(response);
        }
    }

    /**
     * Takes no callback, and does nothing when no device is held.
     */
    @UniJSMethod(uiThread = true)
    @Override
    public void disconnectDevice() {
        BleDevice device = bleViewModel.getBleDevice();
        if (device == null){
            return;
        }
        bleViewModel.disconnectDevice(device);
    }

    /**
     * Runs off the UI thread; the battery level comes back later as a Power notification handled
     * in initResponse.
     */
    @UniJSMethod(uiThread = false)
    @Override
    public void getDeviceBattery(UniJSCallback callback) {
        if (callback != null) {
            // When not connected, checkDeviceConnect has already answered on this callback, so the
            // method just returns.
            if (!checkDeviceConnect(callback)) {
                return;
            }
            bleViewModel.getPower();
        }
    }

    @Override
    public void bindDevice(JSONObject options, UniJSCallback callback) {
    }

    public void setDeviceState(JSONObject options, UniJSCallback callback) {

    }

    @Override
    public void setMeasureHRConfig(JSONObject options, UniJSCallback callback) {
    }

    /**
     * The heart rate settings come back later as REV_Config_HR through the global callback.
     */
    @UniJSMethod(uiThread = true)
    @Override
    public void getMeasureHRConfig(UniJSCallback callback) {
        if (callback != null) {
            if (!checkDeviceConnect(callback)) {
                return;
            }
           bleViewModel.getHeartRateControl();
        }
    }

    /**
     * Requests one day of heart rate history; errors answer on the given callback, while the data
     * itself arrives as a HeartRateHistory notification.
     */
    @UniJSMethod(uiThread = false)
    @Override
    public void asyncHeartRateHistory(JSONObject options, UniJSCallback callback) {
        if (callback != null) {
            ResponseModel response = new ResponseModel();
            if (!checkDeviceConnect(callback)) {
                return;
            }

            String dateStr = options.getString("dateStr");
            // The pattern expects an eight-digit year, month and day string, and the parsed Date
            // is midnight of that day in the default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            // A missing or empty date is reported under the same REV_History_HR tag that the data
            // uses, so the caller can match both by tag.
            if (dateStr == null || dateStr.isEmpty()){
                response.setMsg("REV_History_HR");
                response.setData("日期异常");
                if (callback != null) {
                    callback.invoke(response.toJson());
                }
                return;
            }
            try {
                // parse throws ParseException when the text does not start with a date in this
                // pattern; the default lenient format rolls out-of-range fields forward, so month
                // 13 becomes January of the next year instead of failing.
                Date date = formatter.parse(dateStr);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                bleViewModel.asyncHeartRateHistory(calendar);
            } catch (Exception e) {
                response.setMsg("REV_History_HR");
                response.setData("数据异常");
                if (callback != null) {
                    callback.invoke(response.toJson());
                }
            }
        }
    }

    /**
     * Blood oxygen version of asyncHeartRateHistory, with the same date rules and the
     * REV_History_BQ tag.
     */
    @UniJSMethod(uiThread = false)
    @Override
    public void asyncBloodOxygenHistory(JSONObject options, UniJSCallback callback) {
        if (callback != null) {
            ResponseModel response = new ResponseModel();
            if (!checkDeviceConnect(callback)) {
                return;
            }
            String dateStr = options.getString("dateStr");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            if (dateStr == null || dateStr.isEmpty()){
                response.setMsg("REV_History_BQ");
                response.setData("日期异常");
                callback.invoke(response.toJson());
                return;
            }
            try {
                Date date = formatter.parse(dateStr);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                bleViewModel.asyncBloodOxygenHistory(calendar);
            } catch (Exception e) {
                response.setMsg("REV_History_BQ");
                response.setData("数据异常");
                if (callback != null) {
                    callback.invoke(response.toJson());
                }
            }
        }
    }

    /**
     * Same flow for Mai history under REV_History_Mai; the data arrives as a NotifyType.Mai
     * notification.
     */
    @UniJSMethod(uiThread = false)
    @Override
    public void asyncMaiHistory(JSONObject options, UniJSCallback callback) {
        if (callback != null) {
            ResponseModel response = new ResponseModel();
            if (!checkDeviceConnect(callback)) {
                return;
            }
            String dateStr = options.getString("dateStr");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            if (dateStr == null || dateStr.isEmpty()){
                response.setMsg("REV_History_Mai");
                response.setData("日期异常");
                callback.invoke(response.toJson());
                return;
            }
            try {
                Date date = formatter.parse(dateStr);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                bleViewModel.asyncMaiHistory(calendar);
            } catch (Exception e) {
                response.setMsg("REV_History_Mai");
                response.setData("数据异常");
                if (callback != null) {
                    callback.invoke(response.toJson());
                }
            }
        }
    }

    @Override
    public void asyncBloodPressureHistory(JSONObject options, UniJSCallback callback) {

    }

    @Override
    public void asyncStepAndSleep(JSONObject options, UniJSCallback callback) {

    }

    @Override
    public void getStepAndSleepDataValidDate(UniJSCallback callback) {

    }

    @Override
    public void asyncMetsHistory(JSONObject options, UniJSCallback callback) {

    }

    @Override
    public void asyncTemperatureHistory(JSONObject options, UniJSCallback callback) {

    }

    @Override
    public void asyncPhysicalPressureHistory(JSONObject options, UniJSCallback callback) {

    }

    @Override
    public void setReadHealthConfig(JSONObject options, UniJSCallback callback) {

    }

    @Override
    public void getReadHealthConfig(UniJSCallback callback) {

    }

    @Override
    public void setRealTimeConfig(JSONObject options, UniJSCallback callback) {

    }

    @Override
    public void getRealTimeConfig(UniJSCallback callback) {

    }

    /**
     * Runs off the UI thread; the current readings arrive later as REV_Health_Current through the
     * global callback.
     */
    @UniJSMethod(uiThread = false)
    @Override
    public void getDeviceShowData(final UniJSCallback callback) {
        if (callback != null) {
            if (!checkDeviceConnect(callback)) {
                return;
            }
            bleViewModel.getDeviceShowData();
        }
    }

    /**
     * Only CONNECTED passes, and CONNECTING counts as not connected. On failure it answers with a
     * not-connected message through invokeAndKeepAlive, so the caller's callback stays usable.
     */
    public boolean checkDeviceConnect(UniJSCallback callback) {
        if (this.bleViewModel.getBleState() == BleState.CONNECTED){
            return true;
        }
        ResponseModel response = new ResponseModel();
        response.setMsg("设备未连接");
        callback.invokeAndKeepAlive(response.toJson());
        return false;
    }

    /**
     * Central sender for notification results; it does nothing until initSDK has stored the global
     * callback.
     */
    private void postResponse(ResponseModel responseModel) {
        if (gloableResCallback != null) {
            gloableResCallback.invokeAndKeepAlive(responseModel.toJson());
        }
    }

    /**
     * Handles the permission request that initSDK starts with code 1000; other request codes are
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000:
                // The loop only logs each grant result; its break leaves just the loop, so the
                // completion message below is sent whether or not every permission was granted.
                for (int i : grantResults) {
                    Log.e(TAG, "无哈哈哈" + i + ":00000:0");
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        break;
                    }
                }
                // Tells JavaScript through the global callback that initialization has finished;
                // this is the only completion signal initSDK produces.
                ResponseModel response = new ResponseModel();
                response.setMsg("SDK初始化完成");
                gloableResCallback.invokeAndKeepAlive(response.toJson());
                break;
            default:
                break;
        }
    }

}
