/*
 * Single entry point of the watch SDK. It owns one BluetoothClient, the MAC of the current watch
 * and one instance of each command parser, and it keeps the latest listener a caller gave for each
 * kind of reply. Requests go out either as raw frames through write or through a parser's hook,
 * and every notification comes back through dispatch, which switches on the first byte. Each
 * listener is stored before its request is written, so a fast reply still finds it. Every request
 * uses the MAC that connectDevice last stored.
 */
package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.command.AutoReportHandler;
import com.evmero.protocol.command.BatteryDataParser;
import com.evmero.protocol.command.BreathDataParser;
import com.evmero.protocol.command.CameraDataParser;
import com.evmero.protocol.command.CheckWearDataParser;
import com.evmero.protocol.command.CountDownDataParser;
import com.evmero.protocol.command.CustomSettingDataParser;
import com.evmero.protocol.command.DeviceControlParser;
import com.evmero.protocol.command.EcgReadManager;
import com.evmero.protocol.command.OriginDataReader;
import com.evmero.protocol.command.SleepDataReader;
import com.evmero.protocol.command.TemptureDetectDataHandler;
import com.evmero.protocol.command.TemptureOriginReader;
import com.evmero.protocol.command.TextAlarmController;
import com.evmero.protocol.constant.CommandCode;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.IBreathDataListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IECGAutoReportListener;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.listener.data.ILightDataCallBack;
import com.evmero.protocol.listener.data.IMtuChangeListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.listener.data.IOriginProgressListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISpo2hDataListener;
import com.evmero.protocol.listener.data.ITemptureDataListener;
import com.evmero.protocol.listener.data.ITemptureDetectDataListener;
import com.evmero.protocol.listener.data.ITextAlarmDataListener;
import com.evmero.protocol.listener.data.ITextAlarmDataReadListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormAGPSListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormCustomListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormG15ImgListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormServerListener;
import com.evmero.protocol.listener.data.IUIDataNotifyListener;
import com.evmero.protocol.listener.data.IUIUpdateModeListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.UICustomSetData;
import com.evmero.protocol.model.datas.UIDataAGPS;
import com.evmero.protocol.model.datas.UIDataCustom;
import com.evmero.protocol.model.datas.UIDataG15Img;
import com.evmero.protocol.model.datas.UIDataServer;
import com.evmero.protocol.model.enums.EEcgDataType;
import com.evmero.protocol.model.enums.EHeartStatus;
import com.evmero.protocol.model.enums.ESPO2HStatus;
import com.evmero.protocol.model.enums.EUIFromType;
import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.model.settings.TextAlarm2Setting;
import com.evmero.protocol.util.VpBleByteUtil;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The watch SDK's entry: one BluetoothClient and one link to the watch. It sends each request
 * frame and routes each notification, on its first byte, to the parser or listener that handles it.
 */
public class VPOperateManager {

    /**
     * How long a device search lasts.
     */
    private static final int SCAN_TIME = 10000;

    private static VPOperateManager instance;

    /**
     * The application context, never an Activity, so the singleton does not keep a screen alive.
     */
    private final Context appContext;
    private final BluetoothClient client;
    /**
     * Written by connectDevice and read by every send, so it is null until a connection has been
     * started.
     */
    private String mac;

    private final BatteryDataParser battery = new BatteryDataParser();
    private final CustomSettingDataParser customSetting = new CustomSettingDataParser();
    private final OriginDataReader originReader = new OriginDataReader();
    private final SleepDataReader sleepReader = new SleepDataReader();
    private final BreathDataParser breath = new BreathDataParser();
    private final CameraDataParser camera = new CameraDataParser();
    private final CheckWearDataParser checkWear = new CheckWearDataParser();
    private final CountDownDataParser countDown = new CountDownDataParser();
    private final EcgReadManager ecgReadManager = new EcgReadManager();
    private final TemptureDetectDataHandler temptureDetect = new TemptureDetectDataHandler();
    private final TemptureOriginReader temptureOrigin = new TemptureOriginReader();
    private final AutoReportHandler autoReport = new AutoReportHandler();
    private final TextAlarmController textAlarm = new TextAlarmController();

    /**
     * Cleared when its reply arrives; most other listeners stay set until a later call replaces
     * them.
     */
    private IBatteryDataListener pendingBattery;
    /**
     * Kept so that the custom-settings read which follows the password reply reports through the
     * caller's write callback.
     */
    private IBleWriteResponse pwdResponse;
    private IPwdDataListener pwdListener;
    private IDeviceFuctionDataListener functionListener;
    private ISocialMsgDataListener socialListener;
    private ICustomSettingDataListener customListener;
    private IHeartDataListener heartListener;
    private ISpo2hDataListener spo2Listener;
    private IOriginData3Listener originAdapter;
    private IBreathDataListener breathListener;
    private ICameraDataListener cameraListener;
    private ICheckWearDataListener checkWearListener;
    private ICountDownListener countDownListener;
    private ITextAlarmDataListener textAlarmListener;
    private IECGReadDataListener ecgListener;
    private ITemptureDetectDataListener temptureDetectListener;
    private ITemptureDataListener temptureListener;
    private IDeviceControlPhoneModelState deviceControlListener;
    /**
     * Indexed by EUIFromType ordinal, one info listener per UI slot type, so info requests of
     * different types can be pending at the same time.
     */
    private final IListener[] uiInfoListeners = new IListener[EUIFromType.values().length];
    /**
     * Receives the reply to C1 02 whatever type byte that reply carries.
     */
    private IUIBaseInfoFormCustomListener customUiListener;
    private IUIUpdateModeListener updateModeListener;
    private IUIDataNotifyListener uiDataNotifyListener;

    private VPOperateManager(Context appContext) {
        this.appContext = appContext;
        client = new BluetoothClient(appContext);
        // Every parser gets the application context before any request can reach it; a parser
        // added as a field must also be listed here.
        BaseProtocol[] parsers = {battery, customSetting, originReader, sleepReader, breath, camera, checkWear,
                countDown, ecgReadManager, temptureDetect, temptureOrigin, autoReport, textAlarm};
        for (BaseProtocol parser : parsers) {
            parser.mContext = appContext;
        }
    }

    /**
     * One manager per application; later contexts of the same application are ignored.
     */
    public static synchronized VPOperateManager getMangerInstance(Context context) {
        // Reducing the argument to its application context lets an Activity be passed in without
        // being held.
        Context app = context.getApplicationContext();
        // A call with a different application context builds a new manager with a new client; code
        // holding the old instance keeps the old client and listeners.
        if (instance == null || instance.appContext != app) {
            instance = new VPOperateManager(app);
        }
        return instance;
    }

    /**
     * A write callback for the client that passes the result on when the caller gave one.
     */
    private static BleWriteResponse wrap(IBleWriteResponse response) {
        // Callers may pass null for the write callback; the wrapper still hands the client a
        // non-null one.
        return code -> {
            if (response != null) {
                response.onResponse(code);
            }
        };
    }

    /**
     * The five-minute reader reports through IOriginData3Listener; a caller that only follows
     * progress gets the three progress calls, and the data lists are dropped.
     */
    private static IOriginData3Listener adapt(IOriginProgressListener listener) {
        // A new adapter is built for each read, so it captures only that read's listener.
        return new IOriginData3Listener() {
            @Override
            public void onOriginFiveMinuteListDataChange(List<OriginData3> originData3List) {
            }

            @Override
            public void onOriginHRVOriginListDataChange(List<HRVOriginData> hrvOriginDataList) {
            }

            @Override
            public void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> spo2hOriginDataList) {
            }

            @Override
            public void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData) {
            }

            @Override
            public void onReadOriginProgressDetail(int day, String date, int allCount, int haveReadCount) {
                listener.onReadOriginProgressDetail(day, date, allCount, haveReadCount);
            }

            @Override
            public void onReadOriginProgress(float progress) {
                listener.onReadOriginProgress(progress);
            }

            @Override
            public void onReadOriginComplete() {
                listener.onReadOriginComplete();
            }
        };
    }

    /**
     * Frames go out as given; padding to 20 bytes is done by the builders, such as
     * confirmDevicePwd and uiFrame.
     */
    private void write(byte[] frame, IBleWriteResponse response) {
        client.write(mac, BaseProtocol.SERVICE, BaseProtocol.WRITE, frame, wrap(response));
    }

    public void startScanDevice(SearchResponse response) {
        // The search ends by itself after SCAN_TIME milliseconds; stopScanDevice ends it earlier.
        client.search(SCAN_TIME, response);
    }

    public void stopScanDevice() {
        client.stopSearch();
    }

    /**
     * One listener per watch; a later one replaces the earlier.
     */
    public void registerConnectStatusListener(String mac, IABleConnectStatusListener listener) {
        client.registerConnectStatusListener(mac, listener);
    }

    /**
     * Connects, then switches the watch's notifications on; each notification is dispatched.
     */
    public void connectDevice(String mac, IConnectResponse connectResponse, INotifyResponse notifyResponse) {
        // Stored before connecting so that commands issued from the connect callback already have
        // the address.
        this.mac = mac;
        client.connect(mac, (code, profile) -> {
            connectResponse.connectState(code, profile, false);
            // Notifications are switched on only after success; on failure the caller hears only
            // the connect code, and notifyResponse is never called.
            if (code == 0) {
                client.notify(mac, BaseProtocol.SERVICE, BaseProtocol.NOTIFY, new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        // Service and characteristic are not checked, since only the NOTIFY
                        // characteristic is subscribed.
                        dispatch(value);
                    }

                    @Override
                    public void onResponse(int code) {
                        // Passes on the result of switching notifications on, unchanged.
                        notifyResponse.notifyState(code);
                    }
                });
            }
        });
    }

    /**
     * Sends D0 01 pwLo pwHi h24 (1 for 24 hours, 2 for 12). The D0 reply gives the password
     * result, the stored days and the social-message bits, then the custom settings are read.
     */
    public void confirmDevicePwd(IBleWriteResponse response, IPwdDataListener pwdListener,
                                 IDeviceFuctionDataListener functionListener, ISocialMsgDataListener socialListener,
                                 ICustomSettingDataListener customListener, String pwd, boolean is24h) {
        // All five are saved before the write, because the D0 reply calls pwdListener,
        // functionListener and socialListener together and then reuses response for the settings
        // read; none of those three may be null.
        this.pwdResponse = response;
        this.pwdListener = pwdListener;
        this.functionListener = functionListener;
        this.socialListener = socialListener;
        this.customListener = customListener;
        // pwd must be a decimal number, or parseInt throws NumberFormatException before anything
        // is sent. Only the low 16 bits reach the frame. Example: "1234" is 0x04D2, so the two
        // password bytes carry D2 and 04.
        short password = (short) Integer.parseInt(pwd);
        // A fixed 20-byte frame; bytes 5 to 19 stay zero.
        byte[] frame = new byte[20];
        frame[0] = (byte) 0xd0;
        frame[1] = (byte) 0x01;
        frame[2] = VpBleByteUtil.loUint16(password);
        frame[3] = VpBleByteUtil.hiUint16(password);
        frame[4] = (byte) (is24h ? 0x01 : 0x02);
        write(frame, response);
    }

    public void disconnectWatch(IBleWriteResponse response) {
        // The callback gets 0 at once, without waiting for the link to close.
        client.disconnect(mac);
        if (response != null) {
            response.onResponse(0);
        }
    }

    /**
     * The next battery frame answers this request, and only this one.
     */
    public void readBattery(IBleWriteResponse response, IBatteryDataListener listener) {
        // Set before the write so a fast reply finds it. A second readBattery before the reply
        // replaces the first listener, and only the second is answered.
        pendingBattery = listener;
        write(CommandCode.READ_BATTERY, response);
    }

    public void startDetectHeart(IBleWriteResponse response, IHeartDataListener listener) {
        heartListener = listener;
        write(CommandCode.START_HEART, response);
    }

    public void stopDetectHeart(IBleWriteResponse response) {
        write(CommandCode.STOP_HEART, response);
        // Cleared after the stop frame is handed to the client, so D1 frames that arrive later are
        // dropped rather than reported.
        heartListener = null;
    }

    public void startDetectSPO2H(IBleWriteResponse response, ISpo2hDataListener listener, ILightDataCallBack light) {
        spo2Listener = listener;
        write(CommandCode.START_SPO2H, response);
    }

    public void stopDetectSPO2H(IBleWriteResponse response, ISpo2hDataListener listener) {
        write(CommandCode.STOP_SPO2H, response);
        spo2Listener = listener;
    }

    /**
     * Reads days of sleep, today first.
     */
    public void readSleepData(IBleWriteResponse response, ISleepDataListener listener, int days) {
        // The sleep reader writes its own frames and keeps listener itself; its D3 replies reach
        // it through dispatch.
        sleepReader.startRead(client, mac, wrap(response), listener, days);
    }

    /**
     * Reads days of five-minute history, today first.
     */
    public void readOriginData(IBleWriteResponse response, IOriginProgressListener listener, int days) {
        // The adapter is stored for dispatch, which passes it along with each DF frame; the reader
        // is not given a listener here.
        originAdapter = adapt(listener);
        // The setting and the two flags are fixed values; days is the only caller input that
        // reaches the reader.
        originReader.startRead(client, mac, wrap(response), new ReadOriginSetting(0, 1, false, days), false, false);
    }

    public void startBreath(IBleWriteResponse response, IBreathDataListener listener) {
        breathListener = listener;
        breath.startBreath(client, mac, wrap(response));
    }

    public void stopBreath(IBleWriteResponse response) {
        breath.stopBreath(client, mac, wrap(response));
    }

    public void openCamera(IBleWriteResponse response, ICameraDataListener listener) {
        // Camera frames are parsed only while a listener is set; closeCamera leaves it in place.
        cameraListener = listener;
        camera.openCamera(client, mac, wrap(response));
    }

    public void closeCamera(IBleWriteResponse response) {
        camera.closeCamera(client, mac, wrap(response));
    }

    public void setCheckWear(IBleWriteResponse response, ICheckWearDataListener listener, CheckWearSetting setting) {
        checkWearListener = listener;
        checkWear.setCheckWear(client, mac, wrap(response), setting);
    }

    public void setCountDown(IBleWriteResponse response, ICountDownListener listener, CountDownSetting setting) {
        countDownListener = listener;
        countDown.setCountDown(client, mac, wrap(response), setting);
    }

    public void readCountDown(IBleWriteResponse response, ICountDownListener listener) {
        // Reads and sets share countDownListener, so whichever of the two was called last gets
        // every B2 frame.
        countDownListener = listener;
        countDown.readCountDown(client, mac, wrap(response));
    }

    public void setCustomSetting(IBleWriteResponse response, ICustomSettingDataListener listener, CustomSetting setting) {
        // This also replaces the listener given to confirmDevicePwd, so later B8 frames, including
        // the settings read after the password, come here.
        customListener = listener;
        customSetting.setCustomSetting(client, mac, wrap(response), setting);
    }

    /**
     * op 0x02 adds the alarm, (byte) 0xff edits the stored alarm of the same id.
     */
    public void writeTextAlarm(IBleWriteResponse response, ITextAlarmDataListener listener, TextAlarm2Setting setting,
                               byte op) {
        // All text-alarm calls share one listener; the latest call's listener gets each B9 reply.
        textAlarmListener = listener;
        textAlarm.writeTextAlarm(client, mac, wrap(response), setting, op);
    }

    public void deleteTextAlarm(IBleWriteResponse response, ITextAlarmDataListener listener,
                                TextAlarm2Setting setting) {
        textAlarmListener = listener;
        textAlarm.deleteTextAlarm(client, mac, wrap(response), setting);
    }

    /**
     * list: the alarms the app holds; the watch answers with its own when their CRC differs.
     */
    public void readTextAlarm(IBleWriteResponse response, ITextAlarmDataReadListener listener,
                              List<TextAlarm2Setting> list) {
        // The read listener becomes the shared text-alarm listener and is also handed to the
        // controller directly.
        textAlarmListener = listener;
        textAlarm.readTextAlarm(client, mac, wrap(response), list, listener);
    }

    /**
     * The ECG records of one kind since the given time.
     */
    public void readEcgData(IBleWriteResponse response, TimeData from, EEcgDataType type,
                            IECGReadDataListener listener, boolean isDisease) {
        // Here the field only acts as a gate: dispatch forwards 96 and 97 frames to the reader
        // only while it is set, and the reader is given listener itself.
        ecgListener = listener;
        ecgReadManager.readEcgData(client, mac, wrap(response), from, type, listener, isDisease);
    }

    /**
     * Starts one body-temperature measurement.
     */
    public void startDetectTempture(IBleWriteResponse response, ITemptureDetectDataListener listener) {
        temptureDetectListener = listener;
        // The measurement starts through the parser's onNotifyEnabled hook, and its 87 frames are
        // parsed only while a listener is set.
        temptureDetect.onNotifyEnabled(client, mac, wrap(response));
    }

    public void readTemptureDataBySetting(IBleWriteResponse response, ITemptureDataListener listener,
                                          ReadOriginSetting setting) {
        temptureListener = listener;
        temptureOrigin.startReadOrigin(client, mac, wrap(response), setting);
    }

    /**
     * ECG measurements the watch starts by itself.
     */
    public void setAutoReportListener(IECGAutoReportListener listener) {
        // The listener is held by the auto-report handler, which gets every 89 frame whether or
        // not one is set.
        autoReport.setAutoReportListener(listener);
    }

    /**
     * Calls, SOS, knocks, music and PTT keys raised on the watch.
     */
    public void setDeviceControlListener(IDeviceControlPhoneModelState listener) {
        deviceControlListener = listener;
    }

    /**
     * A UI-transfer frame: C1, the sub-op, then its arguments, zero-filled to 20 bytes.
     */
    private static byte[] uiFrame(int subOp) {
        byte[] frame = new byte[20];
        frame[0] = (byte) 0xc1;
        // Bytes from 2 on stay zero unless the caller writes them, so arguments left out go out as
        // 0.
        frame[1] = (byte) subOp;
        return frame;
    }

    /**
     * Writes value into frame from index on, little-endian, in count bytes.
     */
    private static void putLE(byte[] frame, int index, long value, int count) {
        for (int i = 0; i < count; i++) {
            // Example: value 0x12345678 with count 4 writes 78 56 34 12. Higher bytes are dropped,
            // so 0x1FFFF in two bytes becomes FF FF.
            frame[index + i] = (byte) (value >> (8 * i));
        }
    }

    /**
     * Asks what the watch holds in one of its UI slots (C1 01 type); the reply goes to the
     * listener of that type's info.
     */
    public void readWatchUiInfo(IBleWriteResponse response, EUIFromType type, IListener listener) {
        // Stored per type, so a pending request of one type is not replaced by one of another
        // type; a repeat of the same type replaces the listener.
        uiInfoListeners[type.ordinal()] = listener;
        byte[] frame = uiFrame(0x01);
        frame[2] = (byte) type.ordinal();
        write(frame, response);
    }

    /**
     * Sets the custom dial's elements (C1 02 n, then position and element of each).
     */
    public void setCustomWacthUi(IBleWriteResponse response, UICustomSetData data, IUIBaseInfoFormCustomListener listener) {
        customUiListener = listener;
        byte[] frame = uiFrame(0x02);
        int index = 3;
        // Entries follow the map's iteration order, two bytes each from index 3, so data may hold
        // at most 8 elements in the 20-byte frame.
        for (Map.Entry<EWatchUIElementPosition, EWatchUIElementType> e : data.getElements().entrySet()) {
            frame[index++] = (byte) e.getKey().ordinal();
            frame[index++] = (byte) e.getValue().ordinal();
        }
        // The count comes from the bytes written: three entries end at index 9, and (9 - 3) / 2 =
        // 3.
        frame[2] = (byte) ((index - 3) / 2);
        write(frame, response);
    }

    /**
     * Asks the watch into the update mode of a UI file (C1 03 type length timestamp value).
     */
    private void intoUpdateMode(IBleWriteResponse response, EUIFromType type, long length, long timeStamp, int value,
                                IUIUpdateModeListener listener) {
        updateModeListener = listener;
        byte[] frame = uiFrame(0x03);
        frame[2] = (byte) type.ordinal();
        // The type sits at byte 2, the length at 3-6, the timestamp at 7-10 and the value at
        // 11-12, all little-endian.
        putLE(frame, 3, length, 4);
        putLE(frame, 7, timeStamp, 4);
        // Only AGPS sends a CRC in value. The custom and server files send both timestamp and
        // value as 0, and the G15 images send their timestamp with value 0.
        putLE(frame, 11, value, 2);
        write(frame, response);
    }

    public void makeDeviceIntoUpdateModeAGPS(IBleWriteResponse response, UIDataAGPS data, int crc,
                                             IUIUpdateModeListener listener) {
        intoUpdateMode(response, EUIFromType.A_GPS, data.getFileLength(), data.getTimeStamp(), crc, listener);
    }

    public void makeDeviceIntoUpdateModeCustom(IBleWriteResponse response, UIDataCustom data,
                                               IUIUpdateModeListener listener) {
        intoUpdateMode(response, EUIFromType.CUSTOM, data.getFileLength(), 0, 0, listener);
    }

    public void makeDeviceIntoUpdateModeServer(IBleWriteResponse response, UIDataServer data,
                                               IUIUpdateModeListener listener) {
        intoUpdateMode(response, EUIFromType.SERVER, data.getDataFileLength(), 0, 0, listener);
    }

    public void makeDeviceIntoUpdateModeG15ImgAppDownloadQRCode(IBleWriteResponse response, UIDataG15Img data,
                                                                 IUIUpdateModeListener listener) {
        intoUpdateMode(response, EUIFromType.G15_IMG_QR_CODE_APP_DOWNLOAD, data.getFileLength(), data.getTimeStamp(),
                0, listener);
    }

    public void makeDeviceIntoUpdateModeG15ImgProfile(IBleWriteResponse response, UIDataG15Img data,
                                                      IUIUpdateModeListener listener) {
        intoUpdateMode(response, EUIFromType.G15_IMG_PROFILE, data.getFileLength(), data.getTimeStamp(), 0, listener);
    }

    public void makeDeviceIntoUpdateModeG15ImgTheme1(IBleWriteResponse response, UIDataG15Img data,
                                                     IUIUpdateModeListener listener) {
        intoUpdateMode(response, EUIFromType.G15_IMG_THEME_1, data.getFileLength(), data.getTimeStamp(), 0, listener);
    }

    public void makeDeviceIntoUpdateModeG15ImgTheme2(IBleWriteResponse response, UIDataG15Img data,
                                                     IUIUpdateModeListener listener) {
        intoUpdateMode(response, EUIFromType.G15_IMG_THEME_2, data.getFileLength(), data.getTimeStamp(), 0, listener);
    }

    /**
     * Clears the watch's slot for blockCount blocks of a file of that length (C1 04).
     */
    public void startClearUi(IBleWriteResponse response, int blockCount, long length) {
        byte[] frame = uiFrame(0x04);
        // blockCount fills bytes 2-3 and length fills bytes 4-7.
        putLE(frame, 2, blockCount, 2);
        putLE(frame, 4, length, 4);
        write(frame, response);
    }

    public void startUiUpdate(IBleWriteResponse response, boolean flag) {
        byte[] frame = uiFrame(0x05);
        frame[2] = (byte) (flag ? 1 : 0);
        write(frame, response);
    }

    /**
     * One block of the file: C1 06 and the block, not padded.
     */
    public void sendUiData(IBleWriteResponse response, byte[] block) {
        // The frame is exactly 2 + block.length bytes long and is not split here, so the block
        // size sets the size of the write.
        byte[] frame = new byte[2 + block.length];
        frame[0] = (byte) 0xc1;
        frame[1] = (byte) 0x06;
        System.arraycopy(block, 0, frame, 2, block.length);
        write(frame, response);
    }

    public void endUiUpdate(IBleWriteResponse response) {
        write(uiFrame(0x07), response);
    }

    public void checkUiCrc(IBleWriteResponse response, int crc) {
        byte[] frame = uiFrame(0x08);
        // Only the low 16 bits of crc are sent.
        putLE(frame, 2, crc, 2);
        write(frame, response);
    }

    /**
     * Gets every UI-transfer notification but the replies to info, custom-dial and update-mode
     * requests.
     */
    public void setOnUIDataNotify(IUIDataNotifyListener listener) {
        uiDataNotifyListener = listener;
    }

    /**
     * Asks for an MTU; the listener gets the payload of one write, MTU - 3, or 20 when refused.
     */
    public void changeMTU(int mtu, IMtuChangeListener listener) {
        // Three bytes of each packet go to the ATT header, so granted 185 gives 182. Any failure
        // code reports 20, the payload of the default MTU of 23.
        client.requestMtu(mac, mtu, (code, granted) -> listener.onChangeMtuLength(code == 0 ? granted - 3 : 20));
    }

    /**
     * The replies to C1 01 and C1 02 carry type, CRC and, for SERVER, shape, bin type and the
     * longest file; C1 03 answers whether the update mode was entered.
     */
    private void onUiFrame(byte[] v) {
        int[] b = VpBleByteUtil.byte2HexToIntArr(v);
        // The C1 03 reply carries its result at byte 3: 1 means the watch entered update mode, and
        // anything else means it did not.
        if (v[1] == 0x03) {
            if (updateModeListener != null) {
                updateModeListener.onUpdateModeResult(b[3] == 1);
            }
            return;
        }
        // Every sub-op other than 01, 02 and 03 goes to the general listener with the frame
        // unparsed.
        if (v[1] != 0x01 && v[1] != 0x02) {
            if (uiDataNotifyListener != null) {
                uiDataNotifyListener.onUiDataNotify(v);
            }
            return;
        }
        // A type byte past the enum would index past the listener array, so such frames are
        // dropped.
        if (b[2] >= uiInfoListeners.length) {
            return;
        }
        EUIFromType type = EUIFromType.values()[b[2]];
        // For C1 02 the listener is the custom-dial one whatever the type byte says, yet the
        // switch below still casts it according to that type byte.
        IListener listener = v[1] == 0x02 ? customUiListener : uiInfoListeners[b[2]];
        // Read before the null check; this is possible because dispatch pads v to at least 20
        // bytes.
        int crc = VpBleByteUtil.twoByteToUnsignedInt(v[4], v[3]);
        if (listener == null) {
            return;
        }
        switch (type) {
            // Server info also carries the dial shape at byte 5, the bin type at byte 6 and the
            // sendable length at bytes 7-8.
            case SERVER:
                UIDataServer server = new UIDataServer();
                server.setImgCrcId(crc);
                server.setDeviceAialShape(b[5]);
                server.setBinDataType(b[6]);
                server.setDataCanSendLength(VpBleByteUtil.twoByteToUnsignedInt(v[8], v[7]));
                ((IUIBaseInfoFormServerListener) listener).onBaseUiInfoFormServer(server);
                break;
            case CUSTOM:
                UIDataCustom custom = new UIDataCustom();
                custom.setCrc(crc);
                ((IUIBaseInfoFormCustomListener) listener).onBaseUiInfoFormCustom(custom);
                break;
            case A_GPS:
                UIDataAGPS agps = new UIDataAGPS();
                agps.setCrc(crc);
                ((IUIBaseInfoFormAGPSListener) listener).onBaseUiInfoFormAGPS(agps);
                break;
            // Any other type, such as the G15 image slots, is reported as a G15 image.
            default:
                UIDataG15Img img = new UIDataG15Img();
                img.setCrc(crc);
                ((IUIBaseInfoFormG15ImgListener) listener).onBaseUiInfoFormG15Img(img);
                break;
        }
    }

    /**
     * Replies repeat their request's header; a frame that no listener waits for is dropped.
     */
    private void dispatch(byte[] v) {
        // Frames under 3 bytes are dropped before any handler sees them, so the handlers can read
        // v[1] and v[2].
        if (v.length < 3) {
            return;
        }
        switch (v[0]) {
            case (byte) 0x83:
                // Taken and cleared before parsing, so one request gets one answer, and an 83
                // frame with no request pending is ignored.
                IBatteryDataListener batteryListener = pendingBattery;
                if (batteryListener != null) {
                    pendingBattery = null;
                    battery.onDataReceived(v, batteryListener);
                }
                break;
            case (byte) 0xb8:
                // Passed on even when customListener is null; the parser gets every B8 frame.
                customSetting.onDataReceived(v, customListener);
                break;
            case (byte) 0xb9:
                textAlarm.handleTextAlarmResponse(mac, textAlarmListener, v);
                break;
            case (byte) 0xd0:
                // At least 7 bytes are needed for the password, function and social-message
                // fields; shorter D0 frames are dropped without calling anyone.
                if (pwdListener != null && v.length >= 7) {
                    int[] b = VpBleByteUtil.byte2HexToIntArr(v);
                    // b[1] is the password result, and bytes 2-3 form the 16-bit value passed with
                    // it to PwdData.
                    pwdListener.onPwdDataChange(new PwdData(b[1], VpBleByteUtil.twoByteToUnsignedInt(v[3], v[2])));
                    functionListener.onFunctionSupportDataChange(new FunctionDeviceSupportData(b[4]));
                    socialListener.onSocialMsgSupportDataChange(
                            new FunctionSocailMsgData(VpBleByteUtil.twoByteToUnsignedInt(v[6], v[5])));
                    // Frames of 11 bytes or more add four bytes, which are saved to preferences
                    // and not reported to any listener.
                    if (v.length >= 11) {
                        // then the big-transfer type, the server and custom dial counts, AGPS support
                        VpSpSaveUtil save = VpSpSaveUtil.getVpSpVariInstance(appContext);
                        save.saveBigTranType(b[7]);
                        save.saveWatchuiServer(b[8]);
                        save.saveWatchuiCoustom(b[9]);
                        save.saveSupportAGPS(b[10] == 1);
                    }
                    // The settings read follows every D0 reply handled above, whatever b[1] says,
                    // and its B8 reply goes to customListener.
                    customSetting.readCustomSetting(client, mac, wrap(pwdResponse));
                }
                break;
            case (byte) 0xd1:
                if (heartListener != null) {
                    // Byte 2 is the value, read unsigned. Byte 1 equal to 1 maps to
                    // STATE_HEART_NORMAL, and any other value to STATE_HEART_DETECT.
                    heartListener.onDataChange(new HeartData(v[2] & 0xff,
                            v[1] == 1 ? EHeartStatus.STATE_HEART_NORMAL : EHeartStatus.STATE_HEART_DETECT));
                }
                break;
            case (byte) 0xd2:
                if (spo2Listener != null) {
                    // Byte 2 is the value, read unsigned; byte 1 equal to 1 maps to OPEN, and
                    // anything else to CLOSE.
                    spo2Listener.onSpO2HADataChange(new Spo2hData(v[2] & 0xff,
                            v[1] == 1 ? ESPO2HStatus.OPEN : ESPO2HStatus.CLOSE));
                }
                break;
            case (byte) 0xd3:
                // Sleep frames reach the reader with no listener check; the reader keeps its own
                // listener from startRead.
                sleepReader.handler(v);
                break;
            case (byte) 0xdf:
                if (originAdapter != null) {
                    originReader.attachListener(v, originAdapter);
                }
                break;
            case (byte) 0x82:
                // Passed on even when breathListener is null.
                breath.onDataReceived(v, breathListener);
                break;
            case (byte) 0x84:
                if (cameraListener != null) {
                    camera.onDataReceived(v, cameraListener);
                }
                break;
            case (byte) 0x85:
                if (checkWearListener != null) {
                    checkWear.onDataReceived(v, checkWearListener);
                }
                break;
            case (byte) 0x87:
                if (temptureDetectListener != null) {
                    temptureDetect.parseDetectData(v, temptureDetectListener);
                }
                break;
            case (byte) 0x88:
                if (temptureListener != null) {
                    temptureOrigin.receiveData(v, temptureListener);
                }
                break;
            case (byte) 0x89:
                // Sent to the handler unconditionally; the handler holds its own listener.
                autoReport.handler(v);
                break;
            case (byte) 0x8a:
            case (byte) 0x8b:
            case (byte) 0x8c:
            case (byte) 0x8d:
                if (deviceControlListener != null) {
                    // The array follows the four codes in order, 8A at index 0 through 8D at index
                    // 3, so 8C selects knock_notify_oprate.
                    String[] actions = {"pnone_message", "sos_oprate", "knock_notify_oprate", "auto_callback_oprate"};
                    DeviceControlParser.handleControlNotify(actions[(v[0] & 0xff) - 0x8a], v, deviceControlListener);
                }
                break;
            case (byte) 0x96:
            case (byte) 0x97:
                if (ecgListener != null) {
                    // Both ECG codes go to one handler, gated on the listener that readEcgData
                    // set.
                    ecgReadManager.handler(v);
                }
                break;
            case (byte) 0xb2:
                if (countDownListener != null) {
                    countDown.onDataReceived(v, countDownListener);
                }
                break;
            case (byte) 0xc1:
                // Padded with zeros to at least 20 bytes so onUiFrame can index up to byte 8 of
                // any reply; longer frames are kept whole.
                onUiFrame(Arrays.copyOf(v, Math.max(v.length, 20)));
                break;
            default:
                break;
        }
    }
}
