/*
 * Bridges a uni-app JavaScript page to a Bluetooth wearable. It uses fastble's BleManager to set
 * up and check the adapter, ScanViewModel to find devices, and the Evmero VPOperateManager to
 * connect and read data. The expected call order is initSDK, then scanDevice, then
 * connectToDevice, then the battery, heart rate, SpO2, sleep and history reads. Each later method
 * first checks that mVpoperateManager exists and otherwise replies "未初始化". A connection is
 * reported as successful only after three steps: the link comes up, notifications are enabled, and
 * the password check passes. The shared fields bleConnected and watchDataDay are written from
 * device callbacks and read by later JS calls.
 */
package com.example.xdkhand;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.clj.fastble.BleManager;
import com.example.xdkhand.CommonInterface.BleScanInterface;
import com.example.xdkhand.CommonInterface.XDKHandInterface;
import com.example.xdkhand.viewmodel.ScanViewModel;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.listener.data.ILightDataCallBack;
import com.evmero.protocol.listener.data.IOriginProgressListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISpo2hDataListener;
import com.evmero.protocol.model.datas.BatteryData;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.enums.EHeartStatus;
import com.evmero.protocol.model.enums.ESPO2HStatus;
import com.evmero.protocol.model.settings.CustomSettingData;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class XdkHand extends UniModule implements XDKHandInterface {
    /**
     * Set from the isoadModel flag passed to the successful connectState callback in
     * connectToDevice.
     */
    private boolean mIsOadModel;
    /**
     * Holds the callback passed to initSDK; it is assigned only when that callback is non-null.
     */
    private UniJSCallback gloableResCallback;

    /**
     * Stays null until initSDK obtains it; every device operation below checks for null before
     * using it.
     */
    VPOperateManager mVpoperateManager;
    String TAG = "TestModule";
    /**
     * Keeps the scan results so connectToDevice can later look a device up by its advertised name.
     */
    private ScanViewModel scanViewModel = new ScanViewModel();
    /**
     * Taken from the uni-app instance in initSDK and handed to scanDevice's scan; it is null until
     * initSDK has run with a non-null callback.
     */
    private Context context;
    /**
     * Tracks the connection as last reported by the connect, notify, password and status
     * callbacks. showConnectState reads it without asking the device.
     */
    private boolean bleConnected = false;

    /**
     * Starts at 3 and is overwritten by the device's reported watch-day count during the password
     * handshake; sleepDataWithDayNumber passes it as the number of days to read.
     */
    private int watchDataDay = 3;//数据长度（读取多少天）

    /**
     * Simple round-trip check from JS: it answers "sucess" once, and does nothing when no callback
     * is given.
     */
    @Override
    @UniJSMethod(uiThread = true)
    public void testAsyncFunc(JSONObject options, UniJSCallback callback) {

        if (callback != null) {
            Log.e(TAG, "testAsyncFunc2" + "2222--" + callback);

            callback.invoke("sucess");
        }
    }


    /**
     * Sets up the BLE stack and the Evmero manager, reports success (code 200) or failure (code
     * 500), then requests runtime permissions. If callback is null, nothing is initialized and
     * only a log line is written, so every later call will see the "未初始化" reply.
     */
    @Override
    @UniJSMethod(uiThread = true)
    public void initSDK(com.alibaba.fastjson.JSONObject options, UniJSCallback callback) {

        if (callback != null) {
            this.gloableResCallback = callback;
            // The context must be stored before anything else because scanDevice passes it to the
            // scan later.
            context = mUniSDKInstance.getContext();
            Application application = (Application) context.getApplicationContext();
            BleManager.getInstance().init(application);
            // The permission request below needs an Activity, so the instance context is cast to
            // one here.
            Activity mActivity = (Activity) mWXSDKInstance.getContext();

            // Sets zero reconnect attempts with a 1000 ms interval, a 10 s connect timeout and a 5
            // s operation timeout.
            BleManager.getInstance()
                    .enableLog(true)
                    .setReConnectCount(0, 1000)
                    .setConnectOverTime(10000)
                    .setOperateTimeout(5000);
            BleManager.getInstance().enableBluetooth();

            try {
                // If this throws, the manager stays null and the JS side receives code 500, but
                // the permission request below still runs.
                mVpoperateManager = VPOperateManager.getMangerInstance(application);

                //回调
                com.alibaba.fastjson.JSONObject resInitObj = new com.alibaba.fastjson.JSONObject();
                resInitObj.put("msg", "初始化成功");
                resInitObj.put("code", 200);
                callback.invoke(resInitObj);

            } catch (Exception e) {

                com.alibaba.fastjson.JSONObject resErr = new com.alibaba.fastjson.JSONObject();
                resErr.put("msg", "初始化失败");
                resErr.put("code", 500);
                callback.invoke(resErr);


                e.printStackTrace();
            }

            // Covers both the older BLUETOOTH/BLUETOOTH_ADMIN and location permissions and the
            // newer SCAN/ADVERTISE/CONNECT ones, so one list serves old and new Android versions;
            // 1000 is the request code.
            String[] permissionArray = new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT
            };
            ActivityCompat.requestPermissions(mActivity, permissionArray, 1000);

        } else {
            //没有回调
            Log.e(TAG, "initSDK failure");
        }
    }


    /**
     * Checks the adapter first, then initialization, and only then starts a scan; each guard
     * replies once and returns.
     */
    @Override
    @UniJSMethod(uiThread = true)
    public void scanDevice(com.alibaba.fastjson.JSONObject options, UniJSCallback callback) {

        ResponseModel model = new ResponseModel();

        // An adapter that is switched off also clears bleConnected, since no link can exist.
        if (!BleManager.getInstance().isBlueEnable()) {
            if (callback != null) {
                bleConnected = false;
                model.setMsg("蓝牙未打开");
                callback.invoke(model.toJson());
            }
            return;
        }
        // Must come before startScan, because context and the manager are only set by initSDK.
        if (mVpoperateManager == null) {
            if (callback != null) {
                model.setMsg("未初始化");
                callback.invoke(model.toJson());
            }
            return;
        }

        // Scan results come back in batches, each holding the whole list so far, and are pushed
        // through the kept-alive callback; stopScan ends it through the Evmero manager.
        scanViewModel.startScan(new BleScanInterface() {

            @Override
            public void response(List<HashMap<String, Object>> values) {

                model.setData(values);
                Log.e(TAG, "testAsyncFunc888888--" + model.toJson());

                if (callback != null) {
                    callback.invokeAndKeepAlive(model.toJson());
                }
            }

        }, context);
    }

    /**
     * Replies "设备停止扫描" after asking the manager to stop, or "未初始化" if initSDK has not succeeded.
     */
    @Override
    @UniJSMethod(uiThread = true)
    public void stopScan(UniJSCallback callback) {

        ResponseModel model = new ResponseModel();
        if (mVpoperateManager == null) {
            model.setMsg("未初始化");

            if (callback != null) {
                callback.invoke(model.toJson());
            }

            return;
        }
        model.setMsg("设备停止扫描");
        mVpoperateManager.stopScanDevice();
        if (callback != null) {
            callback.invoke(model.toJson());
        }
    }

    //按照名称 暂时先不根据mac地址

    /*
    连接状态监听器
     */
    private IABleConnectStatusListener connectStatusListener(UniJSCallback callback) {
        // One ResponseModel is shared by every status event of this listener, so each event
        // overwrites msg and data: 1 for connected, 0 for disconnected.
        ResponseModel model = new ResponseModel();

        // 连接状态监听
        return new IABleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String mac, int status) {
                // STATUS_CONNECTED and STATUS_DISCONNECTED are the two status codes handled; any other
                // status is ignored and neither bleConnected nor the callback changes.
                if (status == Constants.STATUS_CONNECTED) {//已连接
                    Log.e(TAG, "testAsyncFunc888888--" + "连接成");

                    bleConnected = true;

                    model.setMsg("连接成功");
                    model.setData(1);
                    callback.invokeAndKeepAlive(model.toJson());

                } else if (status == Constants.STATUS_DISCONNECTED) {//已断开
                    bleConnected = false;

                    model.setMsg("断开连接");
                    model.setData(0);
                    callback.invokeAndKeepAlive(model.toJson());

                    Log.e(TAG, "testAsyncFunc888888--" + "连接不成");

                }
            }
        };
    }


    /**
     * Connects by device name rather than by the mac option. The name must match a device found by
     * the latest scan, and the MAC address used is taken from that scan result. callback gets
     * progress and the final outcome; connectStateCallback gets later link status changes through
     * the registered listener.
     */
    @Override
    @UniJSMethod(uiThread = true)
    public void connectToDevice(com.alibaba.fastjson.JSONObject option, UniJSCallback callback, UniJSCallback connectStateCallback) {


        Log.e(TAG, "testAsyncFunc " + "设备开始连接" + option);

        ResponseModel model = new ResponseModel();

        // Unlike the other guards, this one puts its text in data rather than msg.
        if (!BleManager.getInstance().isBlueEnable()) {
            if (callback != null) {

                bleConnected = false;

                model.setData("蓝牙未打开");
                callback.invoke(model.toJson());
            }
            return;
        }


        String mac = option.getString("mac");
        String deviceName = option.getString("deviceName");
        // Returns null when no scanned device has this name, for example when scanDevice was never
        // called.
        SearchResult tempSearchResult = scanViewModel.getDeviceByName(deviceName);

        if (tempSearchResult == null) {

            Log.e(TAG, "testAsyncFun222222c " + "设备开始连接");
            model.setData("未找到该设备");

            bleConnected = false;

            // Keep-alive is used here, so the JS callback is not released even though this path
            // ends the attempt.
            callback.invokeAndKeepAlive(model.toJson());
            return;
        }


        // Only this address from the scan result is passed to the manager; the "mac" option read
        // above is not used for the connection.
        String verifyMacAddress = tempSearchResult.device.getAddress();


        Log.e(TAG, "testAsyncFun33333c " + "设备开始连接" + mVpoperateManager);

        // The name lookup above runs before this check, so without initSDK a missing device is
        // reported as "未找到该设备" rather than "未初始化".
        if (mVpoperateManager == null) {
            model.setMsg("未初始化");
            callback.invoke(model.toJson());
            return;
        }

        // Keep-alive is required here because the same callback must still accept the later
        // success or failure reply.
        model.setData("蓝牙连接中");
        callback.invokeAndKeepAlive(model.toJson());

        try {

            // A failure to register is only logged and the connection attempt still goes ahead, in
            // which case connectStateCallback never receives status events.
            mVpoperateManager.registerConnectStatusListener(verifyMacAddress, connectStatusListener(connectStateCallback));
        } catch (Exception e) {

            Log.e(TAG, "testAsyncFun" + "错误 " + "设备开始连接" + e);

        }

        // The connect callback handles only the link; a success is not reported here but after
        // notify and the password check complete.
        mVpoperateManager.connectDevice(verifyMacAddress, new IConnectResponse() {
            @Override
            public void connectState(int code, BleGattProfile profile, boolean isoadModel) {

                //连接回调 ---- 连接成功
                if (code == 0) {
                    // Code 0 means the link is up. The model data is set, but the callback is not
                    // invoked on this path.
                    mIsOadModel = isoadModel;


                    bleConnected = true;

                    model.setData("蓝牙连接成功");
                } else {
                    // A failed connect ends the attempt with a plain invoke, which closes the JS
                    // callback.
                    bleConnected = false;
                    model.setData("设备连接失败");
                    callback.invoke(model.toJson());

                }
            }
        }, new INotifyResponse() {
            @Override
            public void notifyState(int state) {
                // Password confirmation is sent only after notifications are enabled (state 0),
                // because the device's replies to it arrive through those notifications; a failed
                // notify leaves the connection marked as down and tells the caller it failed.
                if (state == 0) {//监听成功
                    Log.e(TAG, "testAsyncFun " + "监听成功-可进行其他操作");
                    bleConnected = true;
                    startPasswordValid(model,callback);

                } else {
                    bleConnected = false;
                    Log.e(TAG, "testAsyncFun " + "监听失败，重新连接");
                    model.setData("设备连接失败");
                    callback.invoke(model.toJson());
                }
            }
        });

    }


    /**
     * Maps the day code to a label, for example "0" gives "今天", "1" gives "昨天", and "2" or any
     * other non-null value gives "前天". dayStr must not be null, since equals is called on it.
     */
    private String getDayString(String dayStr) {
        //dayStr:0:今天数据；1，昨天；其他，前天

        if (dayStr.equals("0")) {

            return "今天";
        } else if (dayStr.equals("1")) {

            return "昨天";

        } else {

            return "前天";
        }
    }

    //密码验证
    private void startPasswordValid(ResponseModel model,UniJSCallback resCallback) {
        // Sends the password "0000" and, with the listeners below, collects the password result,
        // the device's supported functions, its social-message support and its custom settings.
        // The write response is ignored, so the outcome is known only from onPwdDataChange.
        mVpoperateManager.confirmDevicePwd(new IBleWriteResponse() {
                                               @Override
                                               public void onResponse(int i) {
                                               }
                                           }
                , new IPwdDataListener() {
                    // Reuses the model created in connectToDevice, so its data field ends up
                    // holding the final connection outcome.
                    @Override
                    public void onPwdDataChange(PwdData pwdData) {
                        String result = "PwdData:\n" + pwdData.toString();
                        Log.e(TAG, result);

                        //密码验证失败
                        if (pwdData.getStatus() != 1) {
                            // Any status other than 1 counts as a rejected password and clears
                            // bleConnected, even though the link itself may still be up.
                            bleConnected = false;
                            model.setData("密码验证失败");
                            resCallback.invoke(model.toJson());
                            return;
                        }

                        //连接成功

                        model.setData("蓝牙连接成功");

                        // This plain invoke is the last call on the connect callback, so the JS
                        // side should expect exactly one result, "蓝牙连接成功" or "密码验证失败",
                        // per connection.
                        resCallback.invoke(model.toJson());


                        //编号
                        pwdData.getDeviceNumber();

                    }

                }, new IDeviceFuctionDataListener() {
                    // Runs during the handshake, so watchDataDay is normally updated before the
                    // first sleep read after connecting.
                    @Override
                    public void onFunctionSupportDataChange(FunctionDeviceSupportData functionDeviceSupportData) {
                        String result = "FunctionDeviceSupportData:\n" + functionDeviceSupportData.toString();

                        // Later sleep reads depend on this value: a device that reports 7 makes
                        // readSleepData request 7 days.
                        watchDataDay = functionDeviceSupportData.getWathcDay();


                        Log.e(TAG, result + "     " + watchDataDay);


                    }

                }, new ISocialMsgDataListener() {
                    // Social-message support and custom settings are only written to the log.
                    @Override
                    public void onSocialMsgSupportDataChange(FunctionSocailMsgData socialMsgData) {
                        String result = "FunctionSocailMsgData:\n" + socialMsgData.toString();
                        Log.e(TAG, result);
                    }

                    @Override
                    public void onSocialMsgSupportDataChange2(FunctionSocailMsgData socailMsgData) {
                        String result = "FunctionSocailMsgData2:\n" + socailMsgData.toString();
                        Log.e(TAG, result);
                    }
                }, new ICustomSettingDataListener() {
                    @Override
                    public void OnSettingDataChange(CustomSettingData customSettingData) {
                        String result = "CustomSettingData:\n" + customSettingData.toString();
                        Log.e(TAG, result);
                    }
                }, "0000", false);
    }


    /**
     * 判断设备是否已连接（状态）
     *
     * @param callback 回调函数
     */
    @Override
    @UniJSMethod(uiThread = true)
    public void showConnectState(UniJSCallback callback) {

        // Reports "设备已连接" or "设备未连接" from the cached flag only, so a link that dropped without any
        // callback firing would still show as connected.
        ResponseModel model = new ResponseModel();

        if (!bleConnected) {

            model.setMsg("设备未连接");

        } else {
            model.setMsg("设备已连接");

        }


        if (callback != null) {
            callback.invoke(model.toJson());
        }

    }


    /**
     * Does nothing before initSDK.
     */
    @Override
    @UniJSMethod(uiThread = true)
    public void disconnectDevice() {
        if (mVpoperateManager == null) {
            return;
        }
        // No callback is given, and this method does not change bleConnected; the flag is cleared
        // only when the status listener reports STATUS_DISCONNECTED.
        mVpoperateManager.disconnectWatch(null);
    }


    /**
     * 电量
     */
    @Override
    @UniJSMethod(uiThread = false)
    public void getDeviceBattery(UniJSCallback callback) {


        // Runs off the UI thread (uiThread = false). If callback is null, the battery is not read
        // at all.
        if (callback != null) {

            ResponseModel model = new ResponseModel();
            if (mVpoperateManager == null) {
                model.setMsg("未初始化");
                callback.invoke(model.toJson());
                return;
            }
            // The write response is only logged; the value reaches JS through the data listener
            // below.
            mVpoperateManager.readBattery(new IBleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    Log.e(TAG, "电量信息" + "1" + code);
                }
            }, new IBatteryDataListener() {
                @Override
                public void onDataChange(BatteryData batteryData) {
                    Log.e(TAG, "电量信息" + batteryData.toString());
                    // Replies with an object like {"battery": level}, inside the model's data.
                    com.alibaba.fastjson.JSONObject electObj = new com.alibaba.fastjson.JSONObject();
                    electObj.put("battery", batteryData.getBatteryLevel());
                    model.setData(electObj);
                    Log.e(TAG, "电量信息" + model.toJson());

                    // A plain invoke releases the JS callback, so the reply is meant to carry a
                    // single battery reading.
                    callback.invoke(model.toJson());
                }
            });
        }


    }

    /**
     * 测心率
     *
     * @param params   是否打开开关
     * @param callback
     */
    @Override
    @UniJSMethod(uiThread = true)
    public void testHeartStart(com.alibaba.fastjson.JSONObject params, UniJSCallback callback) {


        // params and its "startTestHeart" value must be present. "0" starts measuring and any
        // other value, such as "1", stops it.
        String testSwitch = params.getString("startTestHeart");

        if (testSwitch.equals("0")) {
            if (callback == null) return;

            ResponseModel model = new ResponseModel();
            if (mVpoperateManager == null) {

                model.setMsg("'未初始化'");
                callback.invoke(model);
                return;
            }


            // Each heart reading is pushed to JS as it arrives until stopDetectHeart is called.
            mVpoperateManager.startDetectHeart(new IBleWriteResponse() {
                @Override
                public void onResponse(int i) {
                    Log.e(TAG, "监测心率" + String.valueOf(i));
                }
            }, new IHeartDataListener() {
                @Override
                public void onDataChange(HeartData heartData) {
                    Log.e(TAG, "监测心率change" + heartData.toString());


                    com.alibaba.fastjson.JSONObject heartObj = new com.alibaba.fastjson.JSONObject();
                    // Any status other than STATE_HEART_NORMAL reports 0, so JS receives 0 while
                    // the reading is not yet valid instead of a raw value.
                    if (heartData.getHeartStatus() != EHeartStatus.STATE_HEART_NORMAL) {
                        heartObj.put("heartValue", 0);
                    } else {
                        heartObj.put("heartValue", heartData.getData());
                    }
                    model.setData(heartObj);
                    // Keep-alive lets the same JS callback receive every later reading.
                    callback.invokeAndKeepAlive(model.toJson());
                }
            });
        } else {

            //测心率结束
            ResponseModel model = new ResponseModel();
            if (mVpoperateManager == null) {

                model.setMsg("'未初始化'");
                if (callback != null) {
                    callback.invoke(model);
                }
                return;
            }
            // The stop reply carries an empty model, and no write response is requested.
            mVpoperateManager.stopDetectHeart(null);

            if (callback != null) {
                callback.invoke(model);
            }


        }

    }


    /**
     * Works like testHeartStart, keyed by "startTestOxygen": "0" starts SpO2 readings and any
     * other value stops them.
     */
    @Override
    @UniJSMethod(uiThread = true)
    public void testOxygenStart(com.alibaba.fastjson.JSONObject params, UniJSCallback callback) {

        String testSwitch = params.getString("startTestOxygen");
        if (testSwitch.equals("0")) {//开始检测

            if (callback == null) return;

            ResponseModel model = new ResponseModel();
            if (mVpoperateManager == null) {

                model.setMsg("'未初始化'");
                callback.invoke(model);
                return;
            }


            // The write response is ignored; readings arrive through the SpO2 listener and
            // green-light samples through the light callback.
            mVpoperateManager.startDetectSPO2H(new IBleWriteResponse() {
                        @Override
                        public void onResponse(int code) {


                        }
                    }
                    , new ISpo2hDataListener() {
                        @Override
                        public void onSpO2HADataChange(Spo2hData spo2hOriginData) {
                            Log.e(TAG, "血氧" + spo2hOriginData.toString());

                            com.alibaba.fastjson.JSONObject oxyObj = new com.alibaba.fastjson.JSONObject();
                            // The reading is reported only while the state is OPEN; otherwise 0 is
                            // sent. The value travels under the key "heartValue", the same key the
                            // heart-rate method uses.
                            if (spo2hOriginData.getSpState() != ESPO2HStatus.OPEN) {
                                oxyObj.put("heartValue", 0);

                            } else {

                                oxyObj.put("heartValue", spo2hOriginData.getValue());
                            }

                            model.setData(oxyObj);

                            // Streams each SpO2 update to the same kept-alive callback.
                            callback.invokeAndKeepAlive(model.toJson());
                        }
                    }
                    , new ILightDataCallBack() {
                        // Green-light samples are written to the log only.
                        @Override
                        public void onGreenLightDataChange(int[] ints) {
                            Log.e(TAG, "绿光change" + Arrays.toString(ints));
                        }
                    });
        } else {

            //血氧关闭
            ResponseModel model = new ResponseModel();

            if (mVpoperateManager == null) {

                model.setMsg("'未初始化'");
                if (callback != null) {
                    callback.invoke(model);
                }
                return;
            }
            // Both stop callbacks are null, so the result of the stop command is not observed.
            mVpoperateManager.stopDetectSPO2H(null, null);

            if (callback != null) {
                callback.invoke(model);
            }


        }
    }


    /**
     * 睡眠数据
     *
     * @param params
     * @param callback
     */

    @Override
    @UniJSMethod(uiThread = true)
    public void sleepDataWithDayNumber(com.alibaba.fastjson.JSONObject params, UniJSCallback callback) {

        // Without a callback the sleep read is skipped entirely.
        if (callback == null) return;

        // The value returned here is discarded; the number of days read comes from watchDataDay.
        params.getString("day");

        ResponseModel model = new ResponseModel();
        // Once initialized, the read reports only through the log. The callback is invoked only on
        // this uninitialized path.
        if (mVpoperateManager == null) {

            model.setMsg("'未初始化'");
            callback.invoke(model);
            return;
        }

        //查询
        mVpoperateManager.readSleepData(
                new IBleWriteResponse() {
                    @Override
                    public void onResponse(int i) {

                    }
                }, new ISleepDataListener() {
                    @Override
                    public void onSleepDataChange(String date, SleepData sleepData) {

                        // Labels each day's record with getDayString, so a date value other than
                        // "0" or "1" is labelled "前天".
                        String dayStr = getDayString(date) + "睡眠数据";

                        String result = dayStr + sleepData.toString();
                        Log.e(TAG, result);


                    }

                    @Override
                    public void onSleepProgress(float progress) {
                        Log.e(TAG, "读取睡眠进度" + progress);

                    }

                    @Override
                    public void onSleepProgressDetail(String day, int sumCount) {
                        Log.e(TAG, "读取睡眠进度详情?" + day + "-----" + sumCount);

                    }

                    @Override
                    public void onReadSleepComplete() {
                        Log.e(TAG, "读取睡眠结束");


                    }
                }, watchDataDay);

    }


    /**
     * 历史心率
     *
     * @param params
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void heartRateDataWithDayNumber(com.alibaba.fastjson.JSONObject params, UniJSCallback callback) {

        // The day count comes from "day" and falls back to "3" when params is null or the value is
        // missing or empty.
        String dayNumberStr = "";

        if (params != null) {

            dayNumberStr = params.getString("day");

        }


        // For example, {"day": "2"} reads 2 days and {} reads 3, while a non-numeric value like
        // "abc" makes Integer.parseInt throw a NumberFormatException.
        if (dayNumberStr == null || dayNumberStr.isEmpty()) {

            dayNumberStr = "3";
        }


        ResponseModel model = new ResponseModel();
        // callback is used without a null check here, unlike the other data methods.
        if (mVpoperateManager == null) {

            model.setMsg("'未初始化'");
            callback.invoke(model);
            return;
        }

        //查询
        mVpoperateManager.readOriginData(new IBleWriteResponse() {
                                             @Override
                                             public void onResponse(int i) {


                                             }
                                         }, new IOriginProgressListener() {
                                             // Reports per-day packet progress: allHaveReadCount
                                             // out of allCount packets, with the date. It is only
                                             // logged.
                                             @Override
                                             public void onReadOriginProgressDetail(int day, String date, int allCount, int allHaveReadCount) {


                                                 Log.e(TAG, "当前进度" + allHaveReadCount + "所有包进度" + allCount + "日期" + date + "day" + day);


                                             }

                                             @Override
                                             public void onReadOriginProgress(float progress) {

                                                 Log.e(TAG, "进度" + progress);

                                             }

                                             @Override
                                             public void onReadOriginComplete() {
                                                 // Completion is only logged; no reply is sent to the
                                                 // JS callback when the read finishes.
                                                 Log.e(TAG, "读取完毕");

                                             }
                                         }, Integer.parseInt(dayNumberStr)
        );

    }


}
