/*
 * Drives the HandAddSdk module through a scripted Host under Robolectric, using a watch named
 * GTS-2 with one service, one write characteristic and one notify characteristic. Requests go out
 * as frames that start with DA, a type byte and a two-byte little-endian length, followed by the
 * payload and two trailing bytes. Each reply carries the request type with 0x80 added (06 to 86,
 * 63 to E3). Replies from the watch arrive on the callback given to initSDK, with msg naming the
 * reply kind. Errors and link progress arrive on the calling method's own callback. Unlike
 * XdkHand, connecting needs no password exchange.
 */
package com.obrevo.sapp.hand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import io.dcloud.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HandAddSdkTest {
    static final String MAC = "C0:11:22:33:44:55";
    /**
     * Notification channel of the simulated watch; its frames are appended after the trailing
     * space.
     */
    static final String NOTIFY = "device ble " + MAC + " notify 6e400003-b5a3-f393-e0a9-e50e24dcca9d ";
    static final String WRITE = MAC + " <- 6e400002-b5a3-f393-e0a9-e50e24dcca9d ";
    final Host host = new Host();

    /** Runs the lines and returns what they printed, without the echoed lines. */
    List<String> run(String... lines) throws Exception {
        int mark = host.printed.size();
        for (String line : lines) {
            host.step(line);
            host.waitMs(30);
        }
        return host.printed.subList(mark, host.printed.size());
    }

    void watchSeen() throws Exception {
        // GTS-2 is advertised at -60 before init and scan, so the scan has one match from the
        // start.
        run("device ble " + MAC + " name GTS-2 rssi -60",
                "device ble " + MAC + " service 6e400001-b5a3-f393-e0a9-e50e24dcca9d"
                        + " write 6e400002-b5a3-f393-e0a9-e50e24dcca9d notify 6e400003-b5a3-f393-e0a9-e50e24dcca9d",
                "call HandAddSdk initSDK {}",
                "call HandAddSdk scanDevice {}");
    }

    void connected() throws Exception {
        watchSeen();
        // No reply frame is needed here: the link, the 2902 descriptor write and the MTU request
        // complete on their own.
        run("call HandAddSdk connectToDevice {\"deviceName\":\"GTS-2\"}");
    }

    @Test
    public void initSdkTurnsBluetoothOnAndAnswersOnceThePermissionsAreHandedBack() throws Exception {
        assertEquals(Arrays.asList("HandAddSdk.initSDK -> {\"msg\":\"SDK初始化完成\"}"), run("call HandAddSdk initSDK {}"));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // initSDK answers only after the permissions are granted back, so ACCESS_FINE_LOCATION is
        // granted by this point.
        assertEquals(PackageManager.PERMISSION_GRANTED, host.activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(Arrays.asList("HandAddSdk.testAsyncFunc -> \"sucess\""), run("call HandAddSdk testAsyncFunc {}"));
    }

    @Test
    public void scanListsEachMatchingWatchOnceWithItsLatestRssiAndStops() throws Exception {
        watchSeen();
        // The device named Other is not listed. GTS-2 appears once with its latest RSSI of -50,
        // replacing the -60 seen first; XdkHand instead keeps the first value.
        assertEquals(Arrays.asList(
                "HandAddSdk.scanDevice -> {\"data\":[{\"rssi\":-50,\"name\":\"GTS-2\",\"mac\":\"" + MAC + "\"}]}",
                "HandAddSdk.stopScan -> {\"msg\":\"设备停止扫描\"}"),
                run("device ble AA:BB:CC:DD:EE:01 name Other rssi -40",
                        "device ble " + MAC + " name GTS-2 rssi -50",
                        "call HandAddSdk stopScan"));
    }

    @Test
    public void connectsReportsTheStateAndDisconnects() throws Exception {
        watchSeen();
        // The expected order is: not connected; start; connecting; link up; connected; the
        // notification descriptor write; an MTU request of 512; connected state. getDeviceState
        // answers on the initSDK callback, and the disconnect is reported on connectToDevice's
        // callback.
        assertEquals(Arrays.asList("HandAddSdk.showConnectState -> {\"msg\":\"设备未连接\"}",
                "HandAddSdk.connectToDevice -> {\"msg\":\"设备开始连接\"}",
                "HandAddSdk.connectToDevice -> {\"msg\":\"设备正在连接\"}",
                MAC + " connected",
                "HandAddSdk.connectToDevice -> {\"msg\":\"设备连接成功\"}",
                MAC + " <- 00002902-0000-1000-8000-00805f9b34fb 0100",
                MAC + " mtu 512",
                "HandAddSdk.showConnectState -> {\"msg\":\"已连接\"}",
                "HandAddSdk.initSDK -> {\"msg\":\"已连接\"}",
                MAC + " disconnected",
                "HandAddSdk.connectToDevice -> {\"msg\":\"设备连接断开\"}"),
                run("call HandAddSdk showConnectState",
                        "call HandAddSdk connectToDevice {\"deviceName\":\"GTS-2\"}",
                        "call HandAddSdk showConnectState",
                        "call HandAddSdk getDeviceState",
                        "call HandAddSdk disconnectDevice"));
    }

    @Test
    public void reconnectsToTheLastWatch() throws Exception {
        connected();
        run("call HandAddSdk disconnectDevice");
        // reConnectToDevice needs no name and reuses GTS-2. A second call while the link is up
        // only answers that it is already connected.
        assertEquals(Arrays.asList("HandAddSdk.reConnectToDevice -> {\"msg\":\"设备开始连接\"}",
                "HandAddSdk.reConnectToDevice -> {\"msg\":\"设备正在连接\"}",
                MAC + " connected",
                "HandAddSdk.reConnectToDevice -> {\"msg\":\"设备连接成功\"}",
                MAC + " <- 00002902-0000-1000-8000-00805f9b34fb 0100",
                MAC + " mtu 512",
                "HandAddSdk.reConnectToDevice -> {\"msg\":\"已连接\"}"),
                run("call HandAddSdk reConnectToDevice {}", "call HandAddSdk reConnectToDevice {}"));
    }

    @Test
    public void readsTheBattery() throws Exception {
        connected();
        // The battery request has type 06 and length 0000. The reply type is 86, answered on
        // initSDK's callback.
        assertEquals(Arrays.asList(WRITE + "DA060000C8F6",
                "HandAddSdk.initSDK -> {\"msg\":\"REV_Device_Battery\",\"data\":{\"state\":\"充电中\",\"battery\":100}}"),
                run("call HandAddSdk getDeviceBattery", NOTIFY + "DA86020000E43193"));
    }

    @Test
    public void setsTheWatchClockToNow() throws Exception {
        connected();
        List<String> out = run("call HandAddSdk setUpdateTime", NOTIFY + "DA880100008B0F");
        // The clock is set as a single write. The acknowledging DA88 frame prints nothing, so
        // exactly one line is expected.
        assertEquals(1, out.size());
        // type 0x08, 6 payload bytes: year - 2000, month, day, hour, minute, second
        assertTrue(out.get(0), out.get(0).matches(WRITE + "DA080600[0-9A-F]{16}"));
    }

    @Test
    public void readsTheHeartRateSettings() throws Exception {
        connected();
        // Request type 31 is answered by B1 with seven payload bytes, which come back as hours,
        // minutes, interval and threshold.
        assertEquals(Arrays.asList(WRITE + "DA310000FDB6",
                "HandAddSdk.initSDK -> {\"msg\":\"REV_Config_HR\",\"data\":{\"startMins\":0,\"endHour\":22,"
                        + "\"startHour\":8,\"interval\":10,\"threshold\":120,\"endMins\":0}}"),
                run("call HandAddSdk getMeasureHRConfig", NOTIFY + "DAB1070000080016000A7819F8"));
    }

    @Test
    public void fetchesADayOfHeartRateOxygenAndMaiHistory() throws Exception {
        connected();
        // The date 20240507 is sent as the three bytes 18 05 07, since 2024 - 2000 = 24 = 0x18. A
        // one-byte E3 reply with payload 01 is reported as no data. Heart rate, blood oxygen and
        // Mai use types 63, 65 and 6E, each answered with 0x80 added.
        assertEquals(Arrays.asList(WRITE + "DA6303001805071459",
                "HandAddSdk.initSDK -> {\"msg\":\"REV_History_HR\",\"data\":{\"valueArr\":[72,255,255,80],\"dateStr\":\"2024-5-7\",\"interval\":5}}",
                "HandAddSdk.initSDK -> {\"msg\":\"REV_History_HR\",\"data\":\"没有数据\"}",
                WRITE + "DA650300180507F5D4",
                "HandAddSdk.initSDK -> {\"msg\":\"REV_History_BQ\",\"data\":{\"valueArr\":[98,255,255,97],\"dateStr\":\"2024-5-7\",\"interval\":5}}",
                WRITE + "DA6E03001805075717",
                "HandAddSdk.initSDK -> {\"msg\":\"REV_History_Mai\",\"data\":{\"valueArr\":[10,255,255,20],\"dateStr\":\"2024-5-7\",\"interval\":5}}"),
                run("call HandAddSdk asyncHeartRateHistory {\"dateStr\":\"20240507\"}",
                        NOTIFY + "DAE30B00000518050704004800FF50E3E1",
                        NOTIFY + "DAE30100016758",
                        "call HandAddSdk asyncBloodOxygenHistory {\"dateStr\":\"20240507\"}",
                        NOTIFY + "DAE50B00000518050704006200FF611393",
                        "call HandAddSdk asyncMaiHistory {\"dateStr\":\"20240507\"}",
                        NOTIFY + "DAEE0B00000518050704000A00FF14F807"));
    }

    @Test
    public void readsTheHealthSummaryWithStepsUnderStep() throws Exception {
        connected();
        // Values are little-endian. The payload opens D2 04 00 00, and 0x04D2 = 1234 becomes step.
        // It continues with 38 for calorie 56 and 15 03 for distance 789 (0x0315).
        assertEquals(Arrays.asList(WRITE + "DA0D00003906",
                "HandAddSdk.initSDK -> {\"msg\":\"REV_Health_Current\",\"data\":{\"deep_sleep\":120,\"distance\":789,\"lowBP\":80,"
                        + "\"wear\":1,\"HP\":30,\"HR\":72,\"BO\":98,\"heightBP\":120,\"sleep\":480,\"calorie\":56,\"temperature\":365,"
                        + "\"step\":1234,\"light_sleep\":360,\"MET\":5,\"sugar\":50}}"),
                run("call HandAddSdk getDeviceShowData",
                        NOTIFY + "DA8D1E0000D20400003800000015030000E00178006801485078621E050A6D013201A68A"));
    }

    @Test
    public void bluetoothOffIsReportedAndNothingIsSent() throws Exception {
        watchSeen();
        // With Bluetooth off, scan and connect report that Bluetooth is not on. The battery
        // request reports not connected, and no write is printed.
        assertEquals(Arrays.asList("HandAddSdk.scanDevice -> {\"msg\":\"蓝牙未打开\"}",
                "HandAddSdk.connectToDevice -> {\"msg\":\"蓝牙未打开\"}",
                "HandAddSdk.getDeviceBattery -> {\"msg\":\"设备未连接\"}"),
                run("bluetooth off", "call HandAddSdk scanDevice {}",
                        "call HandAddSdk connectToDevice {\"deviceName\":\"GTS-2\"}",
                        "call HandAddSdk getDeviceBattery"));
    }

    @Test
    public void aDateThatDoesNotParseOrIsEmptyIsAnsweredOnTheCallback() throws Exception {
        connected();
        // A date that does not parse and an empty date get different messages. Both are answered
        // on the calling method's own callback, not on initSDK's.
        assertEquals(Arrays.asList("HandAddSdk.asyncHeartRateHistory -> {\"msg\":\"REV_History_HR\",\"data\":\"数据异常\"}",
                "HandAddSdk.asyncMaiHistory -> {\"msg\":\"REV_History_Mai\",\"data\":\"日期异常\"}"),
                run("call HandAddSdk asyncHeartRateHistory {\"dateStr\":\"May 7\"}",
                        "call HandAddSdk asyncMaiHistory {\"dateStr\":\"\"}"));
    }
}
