/*
 * Exposes an AppSDK device library, which streams EEG data, sleep stages and device status, to
 * uni-app JavaScript as a module. Each UniJSMethod wraps one SDK call and turns its listener
 * events or return values into JSON with code, msg and, where there is a payload, data. init
 * authorizes with a key and secret and then initializes the SDK with the page context. scanDevice
 * fills bleBeanList and streams each new device, and connectDevice stops the scan before linking.
 * The listener setters and startRecord keep their callbacks alive so repeated events reach the
 * same JavaScript function, while the getters answer synchronously.
 */
package com.valnotix.snplugin_valnotix;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import valnotix.sdk.core.AppSDK;
import valnotix.sdk.core.bean.SchemeInfoBean;
import valnotix.sdk.core.bean.SleepSchemeType;
import valnotix.sdk.core.bean.UserInfoBean;
import valnotix.sdk.core.bleDeviceSdk.sdklib.BleConnectSDK;
import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.BleBean;
import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.ConnectResultType;
import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.DeviceInfo;
import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.RecordEventCode;
import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.ScanResultEvent;
import valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces.ConnectListener;
import valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces.ScanListener;
import valnotix.sdk.core.bleDeviceSdk.sdklib.utils.TimeUtil;
import valnotix.sdk.core.fsm.SleepStageListener;
import valnotix.sdk.core.interfaces.AuthorityInterface;
import valnotix.sdk.core.interfaces.RealTimeDataListener;
import valnotix.sdk.core.interfaces.RecordListener;
import valnotix.sdk.core.interfaces.SignalDetectListener;
import valnotix.sdk.core.util.AppUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.List;

/**
 * UniModule supplies mUniSDKInstance, whose context is used by init, scanDevice and connectDevice.
 */
public class ValnoTixSDK extends UniModule {

    /**
     * Devices accepted in the current scan, checked with AppUtil.isExist so that a device is not
     * reported twice in one scan.
     */
    public List<BleBean> bleBeanList = new ArrayList<>();

    /**
     * Reports once: code 0 when authorization and initialization both succeed, otherwise code -1
     * with a fixed message.
     */
    @UniJSMethod(uiThread = false)
    public void init(JSONObject options, UniJSCallback callback) {
        // fastjson's getString gives null for a missing key, and that null is passed to getAuth
        // unchanged.
        String apiKey = options.getString("apiKey");
        String apiSecret = options.getString("apiSecret");
        // Authorization is asynchronous, and the SDK is initialized only inside its success
        // callback, so the JavaScript callback fires from there and not when init returns.
        AppSDK.getInstance().getAuth(apiKey, apiSecret, new AuthorityInterface() {
            @Override
            public void onAuthSuccess() {
                // The context is read at the moment authorization succeeds, not when init was
                // called.
                boolean initSuccess = AppSDK.getInstance().initSDK(mUniSDKInstance.getContext());
                if (initSuccess) {
                    // With no callback the outcome is silently dropped, although initialization
                    // has already run.
                    if (callback == null) {
                        return;
                    }
                    callback.invoke(new JSONObject() {
                        {
                            put("code", 0);
                            put("msg", "初始化成功");
                        }
                    });
                } else {
                    if (callback == null) {
                        return;
                    }
                    callback.invoke(new JSONObject() {
                        {
                            put("code", -1);
                            put("msg", "初始化失败");
                        }
                    });
                }
            }

            @Override
            public void onAuthFailure(String msg) {
                // The SDK's failure text is not forwarded; JavaScript sees only code -1 and a
                // fixed message.
                if (callback != null) {
                    callback.invoke(new JSONObject() {
                        {
                            put("code", -1);
                            put("msg", "没有授权");
                        }
                    });
                }
            }
        });
    }

    /**
     * No uiThread value is given here, so the annotation's default applies, unlike the other
     * methods of this class.
     */
    @UniJSMethod
    public void scanDevice(UniJSCallback callback) {
        // Emptied first so that devices from an earlier scan are reported again in this one.
        bleBeanList.clear();
        // Scanning needs an Activity; any other context answers at once with code -1 and "Context
        // Error", and no scan starts.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            AppSDK.getInstance().scanBleDevice((Activity) mUniSDKInstance.getContext(), new ScanListener() {
                @Override
                public void onScanFinish(ScanResultEvent resultCode) {
                    // Uses invoke rather than invokeAndKeepAlive, which releases the JavaScript
                    // callback, so code 1 ends the stream of code 0 device results.
                    if (callback != null) {
                        callback.invoke(new JSONObject() {
                            {
                                put("code", 1);
                                put("msg", resultCode.getMessage());
                            }
                        });
                    }
                }

                @Override
                public void onScanResult(BleBean bleBean) {
                    // Keeps only devices whose name contains "Flex" with that exact case:
                    // "Flex-01" passes, while "flex-01" and unnamed devices are skipped.
                    if (bleBean != null && !TextUtils.isEmpty(bleBean.getName()) && bleBean.getName().contains("Flex")) {
                        // Duplicates return here before the list or the callback is touched.
                        if (AppUtil.isExist(bleBeanList, bleBean)) {
                            return;
                        }
                        bleBeanList.add(bleBean);
                        if (callback != null) {
                            //收集全部数据返回给前端
                            dynamicCollectBleInfo(callback, bleBean);
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.invoke(new JSONObject() {
                    {
                        put("code", -1);
                        put("msg", "Context Error");
                    }
                });
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void stopScan() {
        AppSDK.getInstance().stopScan();
    }

    /**
     * Answers once, with code 0 on success or code -1 and the SDK's message otherwise; a
     * non-Activity context gives code -1 and "Context Error".
     */
    @UniJSMethod(uiThread = false)
    public void connectDevice(JSONObject options, UniJSCallback callback) {
        // Ends any running scan before the link attempt, so scan results stop arriving during the
        // connection.
        stopScan();
        String bleName = options.getString("bleName");
        String bleMac = options.getString("bleMac");
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            AppSDK.getInstance()
                    .connectBleDevice((Activity) mUniSDKInstance.getContext(),
                            bleMac, bleName, new ConnectListener() {
                                @Override
                                public void onConnectResult(ConnectResultType connectResultType) {
                                    if (callback != null) {
                                        // Only a result value of 1 counts as connected; every
                                        // other value goes to the failure branch.
                                        if (connectResultType.getValue() == 1) {
                                            //连接成功

                                            callback.invoke(new JSONObject() {
                                                {
                                                    put("code", 0);
                                                    put("msg", "连接成功");
                                                }
                                            });
                                        } else {
                                            callback.invoke(new JSONObject() {
                                                {
                                                    put("code", -1);
                                                    put("msg", connectResultType.getMessage());
                                                }
                                            });
                                        }
                                    }
                                }
                            });
        } else {
            if (callback != null) {
                callback.invoke(new JSONObject() {
                    {
                        put("code", -1);
                        put("msg", "Context Error");
                    }
                });
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void closeDevice() {
        AppSDK.getInstance().closeDevice();
    }

    /**
     * Both times are strings converted by TimeUtil.parseTime before the event is added; no result
     * is returned to JavaScript.
     */
    @UniJSMethod(uiThread = false)
    public void addEvent(JSONObject options) {
        String startTime = options.getString("startTime");
        String endTime = options.getString("endTime");
        String eventContent = options.getString("eventContent");
        AppSDK.getInstance().addEvent(TimeUtil.parseTime(startTime), TimeUtil.parseTime(endTime), eventContent);
    }

    /**
     * Returns synchronously with code 0 whatever the SDK gives back, and the float array is put
     * under data.eegData as returned.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject pickDataByPointStamp(JSONObject options) {
        // fastjson's getIntValue reads a missing "second" key as 0.
        int second = options.getIntValue("second");
        float[] datas = AppSDK.getInstance().pickDataByPointStamp(second);
        JSONObject resultJson = new JSONObject();
        resultJson.put("code", 0);
        resultJson.put("msg", "ok");
        JSONObject dataMap = new JSONObject();
        dataMap.put("eegData", datas);
        resultJson.put("data", dataMap);
        return resultJson;
    }

    @UniJSMethod(uiThread = false)
    public void release() {
        AppSDK.getInstance().release();
    }

    /**
     * isFilter is required: getBoolean returns a Boolean, and a missing key gives null, which
     * fails when unboxed to the primitive here.
     */
    @UniJSMethod(uiThread = false)
    public void setRealDataListener(JSONObject options, UniJSCallback callback) {
        boolean isFilter = options.getBoolean("isFilter");
        // The SDK calls both methods, and isFilter selects which stream reaches JavaScript while
        // the other one is dropped; invokeAndKeepAlive lets every data block use the same
        // callback.
        AppSDK.getInstance().setRealDataListener(new RealTimeDataListener() {
            @Override
            public void onRealTimeData(float[] data) {
                if (!isFilter) {
                    if (callback != null) {
                        JSONObject resultJson = new JSONObject();
                        resultJson.put("code", 0);
                        resultJson.put("msg", "ok");
                        JSONObject dataMap = new JSONObject();
                        dataMap.put("eegList", data);
                        resultJson.put("data", dataMap);
                        callback.invokeAndKeepAlive(resultJson);
                    }
                }
            }

            @Override
            public void onRealTimeFilterData(float[] data) {
                if (isFilter) {
                    if (callback != null) {
                        JSONObject resultJson = new JSONObject();
                        resultJson.put("code", 0);
                        resultJson.put("msg", "ok");
                        JSONObject dataMap = new JSONObject();
                        dataMap.put("eegList", data);
                        resultJson.put("data", dataMap);
                        callback.invokeAndKeepAlive(resultJson);
                    }
                }
            }
        });
    }

    /**
     * Sends each stage the SDK reports to the same kept-alive callback, under data.stage.
     */
    @UniJSMethod(uiThread = false)
    public void setSleepStageListener(UniJSCallback callback) {
        AppSDK.getInstance().setSleepStageListener(new SleepStageListener() {
            @Override
            public void onlineStage(int stage) {
                if (callback != null) {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("code", 0);
                    resultJson.put("msg", "ok");
                    JSONObject dataMap = new JSONObject();
                    dataMap.put("stage", stage);
                    resultJson.put("data", dataMap);
                    callback.invokeAndKeepAlive(resultJson);
                }
            }
        });
    }

    /**
     * userSex is unboxed from getInteger, so a missing key fails before recording starts; the
     * other fields may be null.
     */
    @UniJSMethod(uiThread = false)
    public void startRecord(JSONObject options, UniJSCallback callback) {
        String filePath = options.getString("edfPath");
        String userName = options.getString("userName");
        String userBirthday = options.getString("userBirthday");
        int userSex = options.getInteger("userSex");
        //用户信息
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setName(userName);
        userInfoBean.setBirthday(userBirthday);
        userInfoBean.setSex(userSex);
        //分期信息
        SchemeInfoBean schemeInfoBean = new SchemeInfoBean();
        // The sleep scheme and count are fixed values here and are not taken from options.
        schemeInfoBean.setSleepScheme(SleepSchemeType.SCHEME_ALL.getValue());
        schemeInfoBean.setSleepCnt(15);

        // All five recording events go to one kept-alive callback and are told apart by msg only;
        // onRecordFailure also sends code 0, so JavaScript has to read msg and data.failureMsg to
        // detect a failure.
        AppSDK.getInstance().startRecord(filePath, userInfoBean, schemeInfoBean, new RecordListener() {
            @Override
            public void onStartRecord(String edfFilePath) {
                if (callback != null) {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("code", 0);
                    resultJson.put("msg", "onStartRecord");
                    JSONObject dataMap = new JSONObject();
                    dataMap.put("edfPath", edfFilePath);
                    resultJson.put("data", dataMap);
                    callback.invokeAndKeepAlive(resultJson);
                }
            }

            @Override
            public void onRecordFailure(RecordEventCode resultCode) {
                if (callback != null) {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("code", 0);
                    resultJson.put("msg", "onRecordFailure");
                    JSONObject dataMap = new JSONObject();
                    dataMap.put("failureMsg", resultCode.getMessage());
                    resultJson.put("data", dataMap);
                    callback.invokeAndKeepAlive(resultJson);
                }
            }

            @Override
            public void onStopRecord() {
                if (callback != null) {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("code", 0);
                    resultJson.put("msg", "onStopRecord");
                    callback.invokeAndKeepAlive(resultJson);
                }
            }

            @Override
            public void onAutoStopRecord() {
                if (callback != null) {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("code", 0);
                    resultJson.put("msg", "onAutoStopRecord");
                    callback.invokeAndKeepAlive(resultJson);
                }
            }

            @Override
            public void onRecording() {
                if (callback != null) {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("code", 0);
                    resultJson.put("msg", "onRecording");
                    callback.invokeAndKeepAlive(resultJson);
                }
            }
        });
    }

    @UniJSMethod(uiThread = false)
    public void stopRecord() {
        AppSDK.getInstance().stopRecord();
    }

    /**
     * "hp" becomes the first filter argument and "lp" the second; "order" is unboxed from
     * getInteger, so a missing key fails here.
     */
    @UniJSMethod(uiThread = false)
    public void setFilterParam(JSONObject options) {
        double lowFilter = options.getDouble("hp");
        double highFilter = options.getDouble("lp");
        int filterOrder = options.getInteger("order");
        AppSDK.getInstance().setFilterParam(lowFilter, highFilter, filterOrder);
    }

    /**
     * Answers once: good gives code 0, bad gives code -1 with a fixed text, and the SDK's detail
     * string is not forwarded.
     */
    @UniJSMethod(uiThread = false)
    public void signalDetect(UniJSCallback callback) {
        AppSDK.getInstance().signalDetect(new SignalDetectListener() {
            @Override
            public void good() {
                if (callback != null) {
                    callback.invoke(new JSONObject() {
                        {
                            put("code", 0);
                            put("msg", "信号质量检测通过");
                        }
                    });
                }
            }

            @Override
            public void bad(String detail) {
                if (callback != null) {
                    callback.invoke(new JSONObject() {
                        {
                            put("code", -1);
                            put("msg", "信号质量检测不通过");
                        }
                    });
                }
            }
        });
    }

    /**
     * This getter and the four after it answer synchronously with code 0 and one value under data;
     * the wear and connection status come from BleConnectSDK rather than AppSDK.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject getBodyPosition() {
        JSONObject resultJson = new JSONObject();
        int position = AppSDK.getInstance().getBodyPosition();
        resultJson.put("code", 0);
        resultJson.put("msg", "ok");
        JSONObject dataMap = new JSONObject();
        dataMap.put("bodyPosition", position);
        resultJson.put("data", dataMap);
        return resultJson;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject getRssi() {
        JSONObject resultJson = new JSONObject();
        int rssi = AppSDK.getInstance().getDeviceRssi();
        resultJson.put("code", 0);
        resultJson.put("msg", "ok");
        JSONObject dataMap = new JSONObject();
        dataMap.put("rssi", rssi);
        resultJson.put("data", dataMap);
        return resultJson;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject getDeviceWearStatus() {
        JSONObject resultJson = new JSONObject();
        boolean isWear = BleConnectSDK.getInstance().isWearPatch();
        resultJson.put("code", 0);
        resultJson.put("msg", "ok");
        JSONObject dataMap = new JSONObject();
        dataMap.put("isWear", isWear);
        resultJson.put("data", dataMap);
        return resultJson;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject getBattery() {
        JSONObject resultJson = new JSONObject();
        int battery = AppSDK.getInstance().getBattery();
        resultJson.put("code", 0);
        resultJson.put("msg", "ok");
        JSONObject dataMap = new JSONObject();
        dataMap.put("battery", battery);
        resultJson.put("data", dataMap);
        return resultJson;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject getConnectStatus() {
        JSONObject resultJson = new JSONObject();
        boolean connectStatus = BleConnectSDK.getInstance().isConnected();
        resultJson.put("code", 0);
        resultJson.put("msg", "ok");
        JSONObject dataMap = new JSONObject();
        dataMap.put("connectStatus", connectStatus);
        resultJson.put("data", dataMap);
        return resultJson;
    }

    /**
     * Fills data with name, mac, sn and version when the SDK has device info; otherwise it returns
     * code -1 with data set to null.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject getDeviceInfo() {
        JSONObject resultJson = new JSONObject();
        DeviceInfo deviceInfo = AppSDK.getInstance().getDeviceInfo();
        if (deviceInfo != null) {
            resultJson.put("code", 0);
            resultJson.put("msg", "ok");
            JSONObject deviceInfoJSON = new JSONObject();
            deviceInfoJSON.put("name", deviceInfo.getName());
            deviceInfoJSON.put("mac", deviceInfo.getMac());
            deviceInfoJSON.put("sn", deviceInfo.getSn());
            deviceInfoJSON.put("version", deviceInfo.getVersion());
            resultJson.put("data", deviceInfoJSON);
        } else {
            resultJson.put("code", -1);
            resultJson.put("msg", "没有获取到设备信息");
            resultJson.put("data", null);
        }
        return resultJson;
    }

    /**
     * Builds a code 0 payload with bleName and bleMac for a single device, and keeps the callback
     * alive so it can take later devices and the final code 1 message from onScanFinish.
     */
    private void dynamicCollectBleInfo(UniJSCallback callback, BleBean bleBean) {
        JSONObject outJson = new JSONObject();
        outJson.put("code", 0);
        outJson.put("msg", "ok");
        JSONObject json = new JSONObject();
        json.put("bleName", bleBean.getName());
        json.put("bleMac", bleBean.getMac());
        outJson.put("data", json);
        callback.invokeAndKeepAlive(outJson);
    }

}
