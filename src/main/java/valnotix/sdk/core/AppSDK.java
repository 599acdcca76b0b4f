/*
 * A lazily created singleton that fronts several collaborators: BLE scanning and connection in
 * BleConnectSDK, EEG data handling in EEGHandlerRunnable, file recording in StorageRunnable, sleep
 * staging state machines in FSMManage with their results arriving through UdpHandler, and direct
 * NativeInterface calls. The getAuth callback stores the authorization answer in authInfo, and
 * checkAuth reads that answer before each gated call. initSDK stores the context and starts the
 * thread pool, the models and the data and storage threads, so it comes before recording.
 * startRecord then runs storage and staging together, stopRecord ends both, and release tears
 * everything down, shutting the executor last.
 */
package valnotix.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;

import valnotix.sdk.core.bean.AuthInfo;
import valnotix.sdk.core.bean.SchemeInfoBean;
import valnotix.sdk.core.bean.UserInfoBean;
import valnotix.sdk.core.bleDeviceSdk.sdklib.BleConnectSDK;
import valnotix.sdk.core.bleDeviceSdk.sdklib.CommonData;
import valnotix.sdk.core.bleDeviceSdk.sdklib.ble.BleConnectFSM;
import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.DeviceInfo;
import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.RecordEventCode;
import valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces.ConnectListener;
import valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces.DataListener;
import valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces.ScanListener;
import valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces.StorageListener;
import valnotix.sdk.core.bleDeviceSdk.sdklib.storage.EEGHandlerRunnable;
import valnotix.sdk.core.bleDeviceSdk.sdklib.storage.StorageRunnable;
import valnotix.sdk.core.bleDeviceSdk.sdklib.utils.TimeUtil;
import valnotix.sdk.core.fsm.FSMManage;
import valnotix.sdk.core.fsm.FSMType;
import valnotix.sdk.core.fsm.FSMrunningState;
import valnotix.sdk.core.fsm.FsmSleepStageListener;
import valnotix.sdk.core.fsm.SleepStageListener;
import valnotix.sdk.core.fsm.UdpHandler;
import valnotix.sdk.core.interfaces.AlgorithmInterface;
import valnotix.sdk.core.interfaces.AuthorityInterface;
import valnotix.sdk.core.interfaces.AuthorityListener;
import valnotix.sdk.core.interfaces.CommonInterface;
import valnotix.sdk.core.interfaces.DeviceInterface;
import valnotix.sdk.core.interfaces.EdfInterface;
import valnotix.sdk.core.interfaces.FsmInterface;
import valnotix.sdk.core.interfaces.NoAuthException;
import valnotix.sdk.core.interfaces.RealTimeDataListener;
import valnotix.sdk.core.interfaces.RecordInterface;
import valnotix.sdk.core.interfaces.RecordListener;
import valnotix.sdk.core.interfaces.SignalDetectListener;
import valnotix.sdk.core.natives.NativeInterface;
import valnotix.sdk.core.util.AuthUtil;
import valnotix.sdk.core.util.JsonUtil;
import valnotix.sdk.core.util.SdkThreadManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

/**
 * The SDK's one entry point. Authorization comes first: the gated methods (connectBleDevice,
 * isConnected, isWearPatch, SignalQuality) throw NoAuthException unless the last authorization
 * answer names them in its role list.
 */
public class AppSDK implements DeviceInterface, RecordInterface, FsmInterface, CommonInterface, EdfInterface, AlgorithmInterface {
    /**
     * Port the state machines send their results to; FSMManage.startFSM takes it as its second
     * argument.
     */
    private static final int UDP_PORT = 40018;
    /**
     * Thresholds handed to the native signal quality check.
     */
    private static final float TH = 0.5f;
    private static final float TH1 = 0.5f;

    /**
     * Created by the first getInstance call; nothing in this class clears it afterwards.
     */
    private static AppSDK instance;

    /**
     * Set by initSDK and handed to StorageRunnable.startRecord, so it stays null until initSDK has
     * run.
     */
    private Context context;
    /**
     * Replaced by each getAuth answer that parses, whether that answer grants or refuses access,
     * so checkAuth always judges by the latest parsed answer; it is null before the first one.
     */
    private AuthInfo authInfo;
    /**
     * Made on first use by getStorageRunnable, so initSDK, addEvent, startRecord, stopRecord and
     * release all work on one instance; release stops its thread but keeps the object.
     */
    private StorageRunnable storageRunnable;

    private AppSDK() {
    }

    public static AppSDK getInstance() {
        if (instance == null) {
            instance = new AppSDK();
        }
        return instance;
    }

    /**
     * Asks the licence server through the native library; the answer arrives in callback. The
     * access token of the last answer goes with the request, "" the first time.
     */
    public void getAuth(String apiKey, String apiSecret, AuthorityInterface callback) {
        // Null-safe token lookup: "" before any answer has parsed, and also when the last answer
        // carried no data.
        String token = authInfo == null || authInfo.getData() == null ? "" : authInfo.getData().getAccessToken();
        NativeInterface.authorizationFun(apiKey, apiSecret, token, new AuthorityListener() {
            @Override
            public void onCallback(String ret) {
                try {
                    // If parsing fails, authInfo keeps the previous answer and the callback gets
                    // the exception message instead of a server message.
                    authInfo = JsonUtil.parseAuthInfo(ret);
                } catch (JSONException e) {
                    callback.onAuthFailure(e.getMessage());
                    return;
                }
                // Success needs both code "0" and a data block; any other answer passes the
                // server's msg to the failure callback.
                if ("0".equals(authInfo.getCode()) && authInfo.getData() != null) {
                    callback.onAuthSuccess();
                } else {
                    callback.onAuthFailure(authInfo.getMsg());
                }
            }
        });
    }

    /**
     * Starts the thread pool, the state machine models and the data and storage threads; false
     * if a model cannot be loaded.
     */
    public boolean initSDK(Context context) {
        this.context = context;
        SdkThreadManager.getInstance().initThreadPool();
        try {
            // If either model step throws, the method returns false after the context and pool are
            // already set, and neither the EEG nor the storage thread is started.
            FSMManage.getInstance().initFSM(context);
            FSMManage.getInstance().loadModel(context);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        SdkThreadManager.getInstance().executeRunnable(EEGHandlerRunnable.getInstance());
        SdkThreadManager.getInstance().executeRunnable(getStorageRunnable());
        return true;
    }

    private StorageRunnable getStorageRunnable() {
        if (storageRunnable == null) {
            storageRunnable = new StorageRunnable();
        }
        return storageRunnable;
    }

    /**
     * Because checkAuth declares no throws clause, NoAuthException is an unchecked exception here;
     * the message is the method name followed by a fixed suffix.
     */
    private void checkAuth(String methodName) {
        if (!AuthUtil.isHaveAuth(authInfo, methodName)) {
            throw new NoAuthException(methodName + "没有权限");
        }
    }

    @Override
    public int scanBleDevice(Activity activity, ScanListener scanListener) {
        return BleConnectSDK.getInstance().scanBleDevice(activity, scanListener);
    }

    @Override
    public int stopScan() {
        return BleConnectSDK.getInstance().stopScan();
    }

    @Override
    public boolean connectBleDevice(Activity activity, String mac, String name, ConnectListener connectListener) throws NoAuthException {
        checkAuth("connectBleDevice");
        return BleConnectSDK.getInstance().connectBleDevice(activity, mac, name, connectListener);
    }

    @Override
    public int closeDevice() {
        // Closes the link, unbinds the BLE service and releases the connection state machine,
        // always in this order, and always returns 0.
        BleConnectSDK.getInstance().closeDevice();
        BleConnectSDK.getInstance().unbindBleService();
        BleConnectFSM.getInstance().release();
        return 0;
    }

    @Override
    public boolean isConnected() throws NoAuthException {
        checkAuth("isConnected");
        return BleConnectSDK.getInstance().isConnected();
    }

    @Override
    public boolean isWearPatch() throws NoAuthException {
        checkAuth("isWearPatch");
        return BleConnectSDK.getInstance().isWearPatch();
    }

    @Override
    public int getBattery() {
        return EEGHandlerRunnable.getInstance().getBattery();
    }

    @Override
    public String getPackageLossRate() {
        return EEGHandlerRunnable.getInstance().getPackageLossRate();
    }

    @Override
    public int getDeviceRssi() {
        return BleConnectSDK.getInstance().getRssi();
    }

    @Override
    public int getPackageMode() {
        return BleConnectSDK.getInstance().getPackageMode();
    }

    @Override
    public int getBodyPosition() {
        return EEGHandlerRunnable.getInstance().getBodyPosition();
    }

    public float[] pickDataByPointStamp(int pickStamp) {
        return EEGHandlerRunnable.getInstance().pickDataByPointStamp(pickStamp);
    }

    @Override
    public int setFilterParam(double lower_filter_freq, double higher_filter_freq, int notch) {
        EEGHandlerRunnable.getInstance().setFilterParam(lower_filter_freq, higher_filter_freq, notch);
        return 0;
    }

    @Override
    public int setRealDataListener(RealTimeDataListener realTimeDataListener) {
        // Adapts the public listener to the internal DataListener, forwarding raw and filtered
        // samples unchanged.
        EEGHandlerRunnable.getInstance().setDataListener(new DataListener() {
            @Override
            public void onRealTimeData(float[] rawData) {
                realTimeDataListener.onRealTimeData(rawData);
            }

            @Override
            public void onRealTimeFilterData(float[] filterData) {
                realTimeDataListener.onRealTimeFilterData(filterData);
            }
        });
        return 0;
    }

    /**
     * Marks an event of the open recording: its duration, and how long ago it began, in ms.
     */
    @Override
    public int addEvent(Date timeStart, Date timeEnd, String eventString) {
        // The first argument is the event's duration and the second is how long ago it began, both
        // in ms: a start of 10:00:00, an end of 10:00:05 and a call at 10:00:30 give 5000 and
        // 30000.
        getStorageRunnable().addEvent(timeEnd.getTime() - timeStart.getTime(),
                System.currentTimeMillis() - timeStart.getTime(), eventString);
        return 0;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return BleConnectSDK.getInstance().getDeviceInfo();
    }

    /**
     * Checks the user first (name, sex, birthday, age, in that order); a failed check is reported
     * to recordListener and its code returned. Then recording and sleep staging start.
     */
    @Override
    public int startRecord(String filePath, UserInfoBean userInfoBean, SchemeInfoBean schemeInfoBean, RecordListener recordListener) {
        // NULL means no error; the checks stop at the first failure, so a missing name hides a bad
        // sex value.
        RecordEventCode code = RecordEventCode.NULL;
        if (TextUtils.isEmpty(userInfoBean.getName())) {
            code = RecordEventCode.NAME_ERROR;
        } else if (userInfoBean.getSex() != 0 && userInfoBean.getSex() != 1) {
            code = RecordEventCode.SEX_ERROR;
        } else if (TextUtils.isEmpty(userInfoBean.getBirthday())) {
            code = RecordEventCode.BIRTHDAY_ERROR;
        } else if (TimeUtil.getAgeByDate(userInfoBean.getBirthday()) == 0) {
            code = RecordEventCode.AGE_ERROR;
        }
        if (code != RecordEventCode.NULL) {
            // On a failed check the listener hears it, the code's value is returned, and neither
            // storage nor staging starts.
            recordListener.onRecordFailure(code);
            return code.getValue();
        }
        DeviceInfo deviceInfo = BleConnectSDK.getInstance().getDeviceInfo();
        // The device name is used as the manufacturer, or "" when no device info or no name is
        // available.
        String manufacture = deviceInfo == null || deviceInfo.getName() == null ? "" : deviceInfo.getName();
        // channels shown: EEG, accel, gyros
        getStorageRunnable().startRecord(context, filePath, "", userInfoBean.getName(), CommonData.EEG_SAMPLING_RATE,
                manufacture, new boolean[]{true, true, true}, new StorageListener() {
                    @Override
                    public void onStartRecord(String startTime) {
                        // Reports the caller's filePath, not the startTime the storage layer
                        // supplies.
                        recordListener.onStartRecord(filePath);
                    }

                    @Override
                    public void onRecording() {
                        recordListener.onRecording();
                    }

                    @Override
                    public void onStopRecord() {
                        recordListener.onStopRecord();
                    }

                    @Override
                    public void onAutoStopRecord() {
                        recordListener.onAutoStopRecord();
                    }

                    @Override
                    public void onRecordFailure(RecordEventCode type) {
                        recordListener.onRecordFailure(type);
                    }
                });
        // Starts as ALL and becomes the FSMType whose value equals sleepScheme; a scheme that
        // matches none leaves ALL, and if several matched, the last one would win.
        FSMType type = FSMType.ALL;
        for (FSMType t : FSMType.values()) {
            if (t.getValue() == schemeInfoBean.getSleepScheme()) {
                type = t;
            }
        }
        FSMManage.getInstance().startFSM(type, UDP_PORT);
        return 0;
    }

    @Override
    public int stopRecord() {
        getStorageRunnable().stopRecord();
        // Stops every state machine, whichever type startRecord chose.
        FSMManage.getInstance().stopFsm(FSMType.ALL);
        return 0;
    }

    public void release() {
        // Unlike closeDevice, this does not unbind the BLE service or release BleConnectFSM; the
        // executor shuts down only after the EEG and storage runnables have been told to stop.
        BleConnectSDK.getInstance().stopScan();
        BleConnectSDK.getInstance().closeDevice();
        UdpHandler.getInstance().closeUdp();
        FSMManage.getInstance().releaseFSM();
        EEGHandlerRunnable.getInstance().stopThread();
        getStorageRunnable().stopThread();
        SdkThreadManager.getInstance().shutdownExecutor();
    }

    /**
     * Only the online stage is passed on.
     */
    public void setSleepStageListener(SleepStageListener sleepStageListener) {
        // Every other staging callback is swallowed, so the caller sees only the online stage.
        UdpHandler.getInstance().setFsmSleepStageListener(new FsmSleepStageListener() {
            @Override
            public void onlineCntN2(int cnt_n2) {
            }

            @Override
            public void onlineCntN3(int cnt_n3) {
            }

            @Override
            public void onlineCntWK(int cnt_wk) {
            }

            @Override
            public void onlineStage(int stage) {
                sleepStageListener.onlineStage(stage);
            }

            @Override
            public void stableSleep() {
            }

            @Override
            public void signalQuality(int signalQuality) {
            }
        });
    }

    /**
     * Checks the last 2 seconds of raw EEG.
     */
    public void signalDetect(SignalDetectListener signalDetectListener) {
        // A static buffer shared with EEGHandlerRunnable.
        float[] buffer = EEGHandlerRunnable.buffer;
        // Takes at most 2 * EEG_SAMPLING_RATE samples from the end; at 250 Hz that is the last
        // 500, and a shorter buffer is used whole.
        float[] data = Arrays.copyOfRange(buffer, Math.max(0, buffer.length - 2 * CommonData.EEG_SAMPLING_RATE), buffer.length);
        // Goes through the gated SignalQuality, so signalDetect throws NoAuthException when that
        // role is missing.
        if (SignalQuality(data, CommonData.EEG_SAMPLING_RATE)) {
            signalDetectListener.good();
        } else {
            signalDetectListener.bad("信号质量差");
        }
    }

    @Override
    public boolean SignalQuality(float[] data, int freq) throws NoAuthException {
        checkAuth("SignalQuality");
        // The sample count comes from data.length, and the thresholds are the fixed TH and TH1;
        // the native boolean is returned as is.
        return NativeInterface.SignalQuality(data, data.length, TH, TH1);
    }

    /**
     * testMode is not passed on: FSMManage takes the UDP port in its place.
     */
    @Override
    public int startFSM(FSMType fsmType, int testMode) {
        return FSMManage.getInstance().startFSM(fsmType, UDP_PORT);
    }

    @Override
    public int stopFSM(FSMType fsmType) {
        // Always returns 0, while holdFSM and releaseFSM return FSMManage's own result.
        FSMManage.getInstance().stopFsm(fsmType);
        return 0;
    }

    @Override
    public int holdFSM(FSMType fsmType) {
        return FSMManage.getInstance().holdFSM(fsmType);
    }

    @Override
    public int releaseFSM() {
        return FSMManage.getInstance().releaseFSM();
    }

    @Override
    public int inputData(float[] data, int length) {
        return FSMManage.getInstance().inputData(data, length);
    }

    @Override
    public FSMrunningState checkFSM(FSMType fsmType) {
        return FSMManage.getInstance().checkFSM(fsmType);
    }

    @Override
    public void filterSetup(double fs, int notch, int channel_num, double lower_filter_freq, double higher_filter_freq, double w) {
        // From here through getConnectFSMStr, each method passes its arguments straight to
        // NativeInterface and returns its result.
        NativeInterface.filterSetup(fs, notch, channel_num, lower_filter_freq, higher_filter_freq, w);
    }

    @Override
    public String eegByteToString(byte[] buffer, int bufferLength, int bufferOffset) {
        return NativeInterface.eegByteToString(buffer, bufferLength, bufferOffset);
    }

    @Override
    public String imuByteToString(byte[] buffer, int bufferLength, int bufferOffset, int lengthPerPackage) {
        return NativeInterface.imuByteToString(buffer, bufferLength, bufferOffset, lengthPerPackage);
    }

    @Override
    public float dataConvertEEG(int rawEEG, int clipping) {
        return NativeInterface.dataConvertEEG(rawEEG, clipping);
    }

    @Override
    public float dataConvertIMU(int rawIMU, int lsb, int IMU_cnt_max) {
        return NativeInterface.dataConvertIMU(rawIMU, lsb, IMU_cnt_max);
    }

    @Override
    public double filter(double data, int group, int index) {
        return NativeInterface.filter(data, group, index);
    }

    @Override
    public String getScanFSMStr() {
        return NativeInterface.getScanFSMStr();
    }

    @Override
    public String getConnectFSMStr() {
        return NativeInterface.getConnectFSMStr();
    }

    @Override
    public int writeAnnotation(long onset, long duration, String description) {
        // The native call takes an end time rather than a duration: onset 1000 with duration 500
        // passes 1000 and 1500.
        return NativeInterface.writeAnnotation(onset, onset + duration, description);
    }
}
