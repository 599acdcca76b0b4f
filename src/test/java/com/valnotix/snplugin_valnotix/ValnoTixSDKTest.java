/*
 * Exercises the ValnoTixSDK module through the scripted Host. Lines ending in "->" are callback
 * answers, "returns" lines are synchronous results, and "throws" lines are exceptions raised by
 * the call. The @Before step clears the SDK singletons by reflection before every test. scanning()
 * grants permissions by calling scanDevice twice with Bluetooth on, and tests that need a running
 * scan use it first. Calls that reach code throwing UnsupportedOperationException are checked
 * through stopsAtAHiddenBody, which compares each result with the STOPS suffix.
 */
package com.valnotix.snplugin_valnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import io.dcloud.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import valnotix.sdk.core.AppSDK;
import valnotix.sdk.core.bleDeviceSdk.sdklib.BleConnectSDK;
import valnotix.sdk.core.bleDeviceSdk.sdklib.ble.BluetoothControl;

/** ValnoTixSDK as the host joins it. The licence check refuses every key, so each call runs up to that gate. */
@RunWith(RobolectricTestRunner.class)
public class ValnoTixSDKTest {
    /**
     * Address of the Flex-01 device. A Band-02 device seen in the same scan is not reported.
     */
    static final String FLEX = "C0:22:33:44:55:01";
    /**
     * Suffix every call passed to stopsAtAHiddenBody must end with, after its method name.
     */
    static final String STOPS = " throws java.lang.UnsupportedOperationException: protected body not available";
    final Host host = new Host();

    /** The SDK's singletons outlive a test; each test starts from new ones, as a new app process would. */
    @Before
    public void newProcess() throws Exception {
        // Clears the static field named instance on both classes. set(null, null) works because
        // the field is static. If the field is renamed, getDeclaredField throws
        // NoSuchFieldException and every test fails here.
        for (Class<?> c : new Class<?>[] {AppSDK.class, BleConnectSDK.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the lines and returns what they printed. */
    List<String> run(String... lines) throws Exception {
        int mark = host.printed.size();
        for (String line : lines) {
            host.step(line);
            host.waitMs(30);
        }
        return host.printed.subList(mark, host.printed.size());
    }

    /** A scan running with the permissions granted (the first scan asks for them). */
    void scanning() throws Exception {
        // The first scan call only asks for the permissions and answers with the
        // location-permission reason. The second call actually starts the scan.
        run("bluetooth on", "call ValnoTixSDK scanDevice", "call ValnoTixSDK scanDevice");
    }

    @Test
    public void initIsRefusedByTheLicenceCheck() throws Exception {
        assertEquals(Arrays.asList("ValnoTixSDK.init -> {\"msg\":\"没有授权\",\"code\":-1}"),
                run("call ValnoTixSDK init {\"apiKey\":\"k\",\"apiSecret\":\"s\"}"));
    }

    @Test
    public void scanKeepsFlexDevicesOnceAndEndsAfterFiveSeconds() throws Exception {
        scanning();
        // Flex-01 is reported once even though it is advertised twice. After 4800 ms (plus the 30
        // ms waits per line) the scan has not ended yet.
        assertEquals(Arrays.asList(
                "ValnoTixSDK.scanDevice -> {\"msg\":\"ok\",\"code\":0,\"data\":{\"bleName\":\"Flex-01\",\"bleMac\":\"" + FLEX + "\"}}"),
                run("device ble C0:22:33:44:55:02 name Band-02 rssi -50",
                        "device ble " + FLEX + " name Flex-01 rssi -60",
                        "device ble " + FLEX + " name Flex-01 rssi -58",
                        "wait 4800"));
        // The end message arrives within the next 300 ms, which puts the scan timeout at about
        // five seconds.
        assertEquals(Arrays.asList("ValnoTixSDK.scanDevice -> {\"msg\":\"查找设备结束\",\"code\":1}"), run("wait 300"));
    }

    @Test
    public void aScanThatCannotStartEndsAtOnceWithItsReason() throws Exception {
        // Each run hits a different reason. The first call lacks location permission. The next
        // call finds Bluetooth off. The third run starts the scan, and its second call finds the
        // scan already running; only that second call prints.
        assertEquals(Arrays.asList("ValnoTixSDK.scanDevice -> {\"msg\":\"蓝牙位置权限没有开启\",\"code\":1}"),
                run("call ValnoTixSDK scanDevice"));
        assertEquals(Arrays.asList("ValnoTixSDK.scanDevice -> {\"msg\":\"蓝牙没有打开\",\"code\":1}"),
                run("bluetooth off", "call ValnoTixSDK scanDevice"));
        assertEquals(Arrays.asList("ValnoTixSDK.scanDevice -> {\"msg\":\"正在扫描设备\",\"code\":1}"),
                run("bluetooth on", "call ValnoTixSDK scanDevice", "call ValnoTixSDK scanDevice"));
    }

    @Test
    public void noScanStartsWithBluetoothOffOrWithoutBle() throws Exception {
        run("bluetooth off");
        // Calls BluetoothControl directly, without the module. Both scan overloads are tried while
        // the adapter is still off.
        BluetoothControl off = new BluetoothControl(RuntimeEnvironment.getApplication());
        off.startScanBluetoothDevice();
        assertFalse(off.isScanning());
        off.startScanBluetoothDevice("Flex-01");
        assertFalse(off.isScanning());
        // The Bluetooth LE system feature is removed through Robolectric's shadow package manager
        // before the third control object is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        BluetoothControl noBle = new BluetoothControl(RuntimeEnvironment.getApplication());
        noBle.startScanBluetoothDevice("Flex-01");
        assertFalse(noBle.isScanning());
    }

    @Test
    public void stopScanEndsTheScan() throws Exception {
        scanning();
        // stopScan reports the end, and a later Flex-01 advertisement adds nothing.
        assertEquals(Arrays.asList("ValnoTixSDK.scanDevice -> {\"msg\":\"查找设备结束\",\"code\":1}"),
                run("call ValnoTixSDK stopScan", "device ble " + FLEX + " name Flex-01 rssi -60"));
    }

    @Test
    public void rssiIsTheLastScanResults() throws Exception {
        scanning();
        // The first two lines are the Flex-01 scan result and the end of the scan. getRssi then
        // returns -60, the last RSSI seen.
        assertEquals(Arrays.asList("ValnoTixSDK.getRssi returns {\"msg\":\"ok\",\"code\":0,\"data\":{\"rssi\":-60}}"),
                run("device ble " + FLEX + " name Flex-01 rssi -60", "call ValnoTixSDK stopScan", "call ValnoTixSDK getRssi").subList(2, 3));
    }

    @Test
    public void notConnected() throws Exception {
        // With no device connected, the status comes back synchronously as false.
        assertEquals(Arrays.asList("ValnoTixSDK.getConnectStatus returns {\"msg\":\"ok\",\"code\":0,\"data\":{\"connectStatus\":false}}"),
                run("call ValnoTixSDK getConnectStatus"));
    }

    @Test
    public void noDeviceInfoBeforeTheDeviceAnswers() throws Exception {
        // Before the device has answered, getDeviceInfo returns code -1 instead of empty data.
        assertEquals(Arrays.asList("ValnoTixSDK.getDeviceInfo returns {\"msg\":\"没有获取到设备信息\",\"code\":-1}"),
                run("call ValnoTixSDK getDeviceInfo"));
    }

    @Test
    public void signalDetectStopsAtTheLicenceCheck() throws Exception {
        // signalDetect throws NoAuthException from the licence check instead of answering on a
        // callback.
        assertEquals(Arrays.asList("ValnoTixSDK.signalDetect throws valnotix.sdk.core.interfaces.NoAuthException: SignalQuality没有权限"),
                run("call ValnoTixSDK signalDetect"));
    }

    @Test
    public void aSleepStageFromTheStateMachineReachesTheListener() throws Exception {
        int mark = host.printed.size();
        // The fsm line feeds a frame straight to the state machine, without any device link.
        run("call ValnoTixSDK setSleepStageListener", "fsm 000801000002E761");
        // Polls for up to 500 × 10 ms until anything is printed, so a missing stage fails the
        // assert instead of hanging.
        for (int i = 0; i < 500 && host.printed.size() == mark; i++) {
            host.waitMs(10); // the SDK's dispatch thread delivers it
        }
        assertEquals(Arrays.asList("ValnoTixSDK.setSleepStageListener -> {\"msg\":\"ok\",\"code\":0,\"data\":{\"stage\":2}}"),
                host.printed.subList(mark, host.printed.size()));
    }

    @Test
    public void recordWithNoNameFails() throws Exception {
        // An empty userName fails name validation, and the failure is delivered as onRecordFailure
        // with code 0.
        assertEquals(Arrays.asList("ValnoTixSDK.startRecord -> {\"msg\":\"onRecordFailure\",\"code\":0,\"data\":{\"failureMsg\":\"姓名格式错误\"}}"),
                run("call ValnoTixSDK startRecord {\"edfPath\":\"a.edf\",\"userName\":\"\",\"userBirthday\":\"1990-01-01 08:00\",\"userSex\":1}"));
    }

    @Test
    public void recordChecksSexThenBirthdayThenAge() throws Exception {
        // The checks run in order. userSex 2 fails before the empty birthday is looked at. With
        // sex 0, the empty birthday fails next. "1990-01-01" passes the birthday check but fails
        // age, while "1990-01-01 08:00" passes all three (see
        // aValidRecordStopsAtTheHiddenStorage).
        assertEquals(Arrays.asList(
                "ValnoTixSDK.startRecord -> {\"msg\":\"onRecordFailure\",\"code\":0,\"data\":{\"failureMsg\":\"性别格式错误\"}}",
                "ValnoTixSDK.startRecord -> {\"msg\":\"onRecordFailure\",\"code\":0,\"data\":{\"failureMsg\":\"生日格式错误\"}}",
                "ValnoTixSDK.startRecord -> {\"msg\":\"onRecordFailure\",\"code\":0,\"data\":{\"failureMsg\":\"年龄格式错误\"}}"),
                run("call ValnoTixSDK startRecord {\"edfPath\":\"a.edf\",\"userName\":\"Li\",\"userBirthday\":\"\",\"userSex\":2}",
                        "call ValnoTixSDK startRecord {\"edfPath\":\"a.edf\",\"userName\":\"Li\",\"userBirthday\":\"\",\"userSex\":0}",
                        "call ValnoTixSDK startRecord {\"edfPath\":\"a.edf\",\"userName\":\"Li\",\"userBirthday\":\"1990-01-01\",\"userSex\":0}"));
    }

    // Calls that cannot work: each stops at the licence check or at the first hidden body on its path.

    @Test
    public void connectStopsAtTheLicenceCheck() throws Exception {
        // connectDevice throws NoAuthException from the licence check.
        assertEquals(Arrays.asList("ValnoTixSDK.connectDevice throws valnotix.sdk.core.interfaces.NoAuthException: connectBleDevice没有权限"),
                run("call ValnoTixSDK connectDevice {\"bleName\":\"Flex-01\",\"bleMac\":\"" + FLEX + "\"}"));
    }

    @Test
    public void closeDeviceStopsAtTheHiddenStateMachine() throws Exception {
        // closeDevice is expected to end in the STOPS exception.
        stopsAtAHiddenBody("closeDevice");
    }

    @Test
    public void batteryPositionAndWearStopAtTheHiddenDataHandler() throws Exception {
        // Each of the three calls is checked on its own, so the first mismatch stops the rest.
        stopsAtAHiddenBody("getBattery", "getBodyPosition", "getDeviceWearStatus");
    }

    @Test
    public void realTimeDataStopsAtTheHiddenDataHandler() throws Exception {
        stopsAtAHiddenBody("setRealDataListener {\"isFilter\":false}");
    }

    @Test
    public void filterStopsAtTheHiddenDataHandler() throws Exception {
        stopsAtAHiddenBody("setFilterParam {\"hp\":0.5,\"lp\":40,\"order\":4}");
    }

    @Test
    public void pickDataStopsAtTheHiddenDataHandler() throws Exception {
        stopsAtAHiddenBody("pickDataByPointStamp {\"second\":2}");
    }

    @Test
    public void aValidRecordStopsAtTheHiddenStorage() throws Exception {
        // This record passes every check that recordWithNoNameFails and
        // recordChecksSexThenBirthdayThenAge exercise, and then ends in the STOPS exception.
        stopsAtAHiddenBody("startRecord {\"edfPath\":\"a.edf\",\"userName\":\"Li\",\"userBirthday\":\"1990-01-01 08:00\",\"userSex\":0}");
    }

    @Test
    public void stopRecordAndEventsStopAtTheHiddenStorage() throws Exception {
        stopsAtAHiddenBody("stopRecord",
                "addEvent {\"startTime\":\"2024-05-07 22:00:00\",\"endTime\":\"2024-05-07 22:00:30\",\"eventContent\":\"翻身\"}");
    }

    @Test
    public void releaseStopsAtTheHiddenStateMachines() throws Exception {
        stopsAtAHiddenBody("release");
    }

    /** Each call (method and arguments) ends in the hidden-body stand-in's exception. */
    void stopsAtAHiddenBody(String... calls) throws Exception {
        for (String call : calls) {
            // The text before the first space is the method name. For "setRealDataListener {...}"
            // the expected line is "ValnoTixSDK.setRealDataListener" followed by STOPS.
            assertEquals(Arrays.asList("ValnoTixSDK." + call.split(" ")[0] + STOPS), run("call ValnoTixSDK " + call));
        }
    }
}
