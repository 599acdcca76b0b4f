/*
 * Drives the XdkHand module through a scripted Host under Robolectric and compares what the host
 * printed with the expected lines. Script lines either describe a simulated BLE watch (its
 * advertisement, its services, or a notification frame) or call a module method with a JSON
 * argument. run() feeds the lines in order and returns only the output they added. watchSeen() and
 * connected() build the shared preconditions in a fixed order: the watch is advertised, the SDK is
 * initialised, a scan runs, and then the connect and the password reply follow. JUnit makes a new
 * instance for each test, so each test starts with a fresh Host.
 */
package com.example.xdkhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import com.evmero.protocol.SleepParsersTest;

import io.dcloud.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XdkHandTest {
    /**
     * Address of the simulated watch. NOTIFY and WRITE embed it, so changing it changes every
     * expected frame line.
     */
    static final String MAC = "D0:11:22:33:44:55";
    /**
     * Prefix of a script line that makes the watch notify on characteristic ff02. The hex frame is
     * appended after the trailing space.
     */
    static final String NOTIFY = "device ble " + MAC + " notify 0000ff02-0000-1000-8000-00805f9b34fb ";
    /**
     * Prefix of the line the host prints when the module writes to characteristic ff01. Expected
     * writes are this prefix plus the hex frame.
     */
    static final String WRITE = MAC + " <- 0000ff01-0000-1000-8000-00805f9b34fb ";
    /**
     * Zero padding appended after a short end-of-data header. With "D3FFFF" (6 digits) the frame
     * has a given length; heartRateHistoryWithoutADayReadsThree uses the 16-digit header
     * "DFFFFF0000000000" with END.substring(10), which drops 10 digits, so its frames keep that
     * same length.
     */
    static final String END = "0000000000000000000000000000000000";
    final Host host = new Host();

    /** Runs the lines and returns what they printed, without the echoed lines. */
    List<String> run(String... lines) throws Exception {
        // Marks the current end of the output, so lines printed by earlier setup calls are
        // excluded from the result.
        int mark = host.printed.size();
        for (String line : lines) {
            host.step(line);
            // Each line gets 30 ms of host time, so replies to one line print before the next line
            // is stepped, and expected lists can be compared in order.
            host.waitMs(30);
        }
        // Returns a view over host.printed, not a copy. Under the List contract, a structural
        // change to the backing list leaves the view undefined, so callers read it before stepping
        // more lines.
        return host.printed.subList(mark, host.printed.size());
    }

    /** The lines printed that start with the prefix. */
    static List<String> only(String prefix, List<String> lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            // Keeps the original order and does a plain prefix match. For example, "XdkHand."
            // keeps callback lines and drops the "<-" write lines and the connected lines.
            if (line.startsWith(prefix)) {
                out.add(line);
            }
        }
        return out;
    }

    /**
     * Advertises W1 at RSSI -50 with service ff00 (write ff01, notify ff02) before initSDK and
     * scanDevice. The scan therefore already knows W1, and later tests see only the changes they
     * cause.
     */
    void watchSeen() throws Exception {
        run("device ble " + MAC + " name W1 rssi -50",
                "device ble " + MAC + " service 0000ff00-0000-1000-8000-00805f9b34fb"
                        + " write 0000ff01-0000-1000-8000-00805f9b34fb notify 0000ff02-0000-1000-8000-00805f9b34fb",
                "call XdkHand initSDK {}",
                "call XdkHand scanDevice {}");
    }

    /** Connected, the password answered with one stored day. */
    void connected() throws Exception {
        watchSeen();
        // The notify frame answers the password write. aRejectedPasswordIsNoConnection sends the
        // same frame with 00 instead of 01 in the second byte and gets a failure instead.
        run("call XdkHand connectToDevice {\"deviceName\":\"W1\"}",
                NOTIFY + "D001010001000000000000000000000000000000");
    }

    @Test
    public void testAsyncFuncAnswersSucess() throws Exception {
        assertEquals(Arrays.asList("XdkHand.testAsyncFunc -> \"sucess\""), run("call XdkHand testAsyncFunc {}"));
    }

    @Test
    public void initSdkAnswersAndTurnsBluetoothOn() throws Exception {
        // Bluetooth is switched off first, so the adapter check below proves that initSDK switched
        // it back on.
        run("bluetooth off");
        assertEquals(Arrays.asList("XdkHand.initSDK -> {\"msg\":\"初始化成功\",\"code\":200}"),
                run("call XdkHand initSDK {}"));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void scanSendsTheWholeListEachTimeANewWatchIsSeen() throws Exception {
        watchSeen();
        // A single line is expected for two advertisements. The repeat of W1 at -55 prints
        // nothing, and W1 keeps its first RSSI of -50. The new W2 triggers the whole list of both
        // watches.
        assertEquals(Arrays.asList("XdkHand.scanDevice -> {\"data\":[{\"RSSI\":-50,\"deviceName\":\"W1\",\"mac\":\"" + MAC
                        + "\"},{\"RSSI\":-40,\"deviceName\":\"W2\",\"mac\":\"D0:11:22:33:44:66\"}]}"),
                run("device ble " + MAC + " name W1 rssi -55", "device ble D0:11:22:33:44:66 name W2 rssi -40"));
    }

    @Test
    public void stopScanEndsTheScanAndNeedsInitFirst() throws Exception {
        // Before initSDK, stopScan answers only with the not-initialised message.
        assertEquals(Arrays.asList("XdkHand.stopScan -> {\"msg\":\"未初始化\"}"), run("call XdkHand stopScan"));
        watchSeen();
        // After stopScan, the new watch W2 produces no scan line, which shows the scan really
        // ended.
        assertEquals(Arrays.asList("XdkHand.stopScan -> {\"msg\":\"设备停止扫描\"}"),
                run("call XdkHand stopScan", "device ble D0:11:22:33:44:66 name W2 rssi -40"));
    }

    @Test
    public void connectSendsThePasswordAndAnswersOnItsReply() throws Exception {
        watchSeen();
        // Two callback channels appear: [1] carries progress text and [2] carries link state with
        // data 1 or 0. The order is: connecting; link up; state 1; a 0100 write to descriptor 2902
        // to switch on notifications; the password write; success on [1] once the reply arrives;
        // then the B802 write that follows the accepted password.
        assertEquals(Arrays.asList("XdkHand.connectToDevice[1] -> {\"data\":\"蓝牙连接中\"}",
                MAC + " connected",
                "XdkHand.connectToDevice[2] -> {\"msg\":\"连接成功\",\"data\":1}",
                MAC + " <- 00002902-0000-1000-8000-00805f9b34fb 0100",
                WRITE + "D001000002000000000000000000000000000000",
                "XdkHand.connectToDevice[1] -> {\"data\":\"蓝牙连接成功\"}",
                WRITE + "B802000000000000000000000000000000000000"),
                run("call XdkHand connectToDevice {\"deviceName\":\"W1\"}",
                        NOTIFY + "D001010001000000000000000000000000000000"));
    }

    @Test
    public void aRejectedPasswordIsNoConnection() throws Exception {
        watchSeen();
        List<String> printed = run("call XdkHand connectToDevice {\"deviceName\":\"W1\"}",
                NOTIFY + "D000010001000000000000000000000000000000", "call XdkHand showConnectState");
        assertEquals(Arrays.asList("XdkHand.connectToDevice[1] -> {\"data\":\"密码验证失败\"}",
                "XdkHand.showConnectState -> {\"msg\":\"设备未连接\"}"), only("XdkHand.", printed).subList(2, 4));
    }

    @Test
    public void aWatchWhoseNotificationsCannotBeSwitchedOnIsAFailedConnect() throws Exception {
        // W3 offers a write characteristic but no notify characteristic. The 2902 descriptor
        // cannot be set, so [2] still reports the link while [1] reports a failed connect.
        run("device ble D0:11:22:33:44:77 name W3 rssi -50",
                "device ble D0:11:22:33:44:77 service 0000ff00-0000-1000-8000-00805f9b34fb write 0000ff01-0000-1000-8000-00805f9b34fb",
                "call XdkHand initSDK {}", "call XdkHand scanDevice {}");
        assertEquals(Arrays.asList("XdkHand.connectToDevice[1] -> {\"data\":\"蓝牙连接中\"}",
                "XdkHand.connectToDevice[2] -> {\"msg\":\"连接成功\",\"data\":1}",
                "XdkHand.connectToDevice[1] -> {\"data\":\"设备连接失败\"}"),
                only("XdkHand.", run("call XdkHand connectToDevice {\"deviceName\":\"W3\"}")));
    }

    @Test
    public void showConnectStateTellsTheLink() throws Exception {
        assertEquals(Arrays.asList("XdkHand.showConnectState -> {\"msg\":\"设备未连接\"}"),
                run("call XdkHand showConnectState"));
        connected();
        assertEquals(Arrays.asList("XdkHand.showConnectState -> {\"msg\":\"设备已连接\"}"),
                run("call XdkHand showConnectState"));
    }

    @Test
    public void disconnectIsReportedOnTheStateCallback() throws Exception {
        connected();
        // A disconnect is reported on callback [2] with data 0, and showConnectState then agrees.
        assertEquals(Arrays.asList(MAC + " disconnected", "XdkHand.connectToDevice[2] -> {\"msg\":\"断开连接\",\"data\":0}",
                "XdkHand.showConnectState -> {\"msg\":\"设备未连接\"}"),
                run("call XdkHand disconnectDevice", "call XdkHand showConnectState"));
    }

    @Test
    public void batteryAnswersTheLevelOfTheFrameAfterTheRequestOnly() throws Exception {
        connected();
        // The frame ending in 01 arrives before the request and prints nothing. Only the frame
        // after the 8301 write is answered, and its last byte gives battery 3.
        assertEquals(Arrays.asList(WRITE + "8301000000000000000000000000000000000000",
                "XdkHand.getDeviceBattery -> {\"data\":{\"battery\":3}}"),
                run(NOTIFY + "8300000001", "call XdkHand getDeviceBattery", NOTIFY + "8300000003"));
    }

    @Test
    public void heartReadingsComeUntilStoppedAndOnlyNormalOnesCount() throws Exception {
        connected();
        // "0" starts measuring with a D101 write. D10148 reports 0x48 = 72. D10050, with 00 in the
        // second byte, reports 0 instead of 0x50 = 80.
        assertEquals(Arrays.asList(WRITE + "D101000000000000000000000000000000000000",
                "XdkHand.testHeartStart -> {\"data\":{\"heartValue\":72}}",
                "XdkHand.testHeartStart -> {\"data\":{\"heartValue\":0}}"),
                run("call XdkHand testHeartStart {\"startTestHeart\":\"0\"}", NOTIFY + "D10148", NOTIFY + "D10050"));
        // "1" stops measuring with a D102 write. After that, the D10148 frame yields no heart
        // value, only one empty answer.
        assertEquals(Arrays.asList(WRITE + "D102000000000000000000000000000000000000", "XdkHand.testHeartStart -> {}"),
                run("call XdkHand testHeartStart {\"startTestHeart\":\"1\"}", NOTIFY + "D10148"));
    }

    @Test
    public void oxygenReadingsComeUnderHeartValue() throws Exception {
        connected();
        // The oxygen reading 0x61 = 97 is reported under the key heartValue, not under a separate
        // oxygen key.
        assertEquals(Arrays.asList(WRITE + "D201000000000000000000000000000000000000",
                "XdkHand.testOxygenStart -> {\"data\":{\"heartValue\":97}}"),
                run("call XdkHand testOxygenStart {\"startTestOxygen\":\"0\"}", NOTIFY + "D20161"));
    }

    @Test
    public void sleepOfTheStoredDaysIsLoggedThenTheEnd() throws Exception {
        connected();
        // The night built by SleepParsersTest is padded with 52 zero bytes, so the six 32-digit
        // slices taken below stay within the string.
        String payload = SleepParsersTest.night(SleepParsersTest.BEDTIME, SleepParsersTest.WAKING) + "00".repeat(52);
        // "log TestModule" makes log output under that tag appear as "log -> TestModule: " lines,
        // which the asserts filter on.
        List<String> lines = new ArrayList<>(Arrays.asList("log TestModule", "call XdkHand sleepDataWithDayNumber {\"day\":\"5\"}"));
        for (int i = 0; i < 6; i++) {
            // Each frame is D301, then the packet number 01 to 06 as two hex digits, then 01, then
            // slice i. For i = 0 this gives "D3010101" plus payload digits 0 to 32.
            lines.add(NOTIFY + String.format("D301%02X01", i + 1) + payload.substring(i * 32, i * 32 + 32));
        }
        // The D3FFFF frame ends the transfer and produces the closing log line.
        lines.add(NOTIFY + "D3FFFF" + END);
        List<String> printed = run(lines.toArray(new String[0]));
        assertEquals(WRITE + "D301000000000000000000000000000000000000", printed.get(0));
        List<String> logged = only("log -> ", printed);
        // Four log lines are expected: the progress text "0-----6", today's SleepData, progress
        // 1.0, and the end message.
        assertEquals(4, logged.size());
        assertEquals("log -> TestModule: 读取睡眠进度详情?0-----6", logged.get(0));
        assertTrue(logged.get(1), logged.get(1).startsWith("log -> TestModule: 今天睡眠数据SleepData{date="));
        assertEquals(Arrays.asList("log -> TestModule: 读取睡眠进度1.0", "log -> TestModule: 读取睡眠结束"),
                logged.subList(2, 4));
    }

    @Test
    public void heartRateHistoryReadsTheDaysAskedFor() throws Exception {
        connected();
        List<String> printed = run("log TestModule", "call XdkHand heartRateDataWithDayNumber {\"day\":\"1\"}",
                NOTIFY + "DF01000001000100E807030F0A1E484848484846",
                NOTIFY + "DFFFFF0100000000" + "000000000000000000000000");
        assertEquals(WRITE + "DF01000000000000000000000000000000000000", printed.get(0));
        // The data frame is logged while it is read. The DFFFFF end frame yields the final log
        // line.
        assertEquals("log -> TestModule: 读取完毕", printed.get(printed.size() - 1));
    }

    @Test
    public void heartRateHistoryWithoutADayReadsThree() throws Exception {
        connected();
        List<String> printed = run("call XdkHand heartRateDataWithDayNumber {}", NOTIFY + "DFFFFF0000000000" + END.substring(10),
                NOTIFY + "DFFFFF0000000001" + END.substring(10));
        // With no day given, three days are read. The call writes day 00, and each of the two end
        // frames triggers the next request (01, then 02), so two replies produce three writes.
        assertEquals(Arrays.asList(WRITE + "DF01000000000000000000000000000000000000",
                WRITE + "DF01000100000000000000000000000000000000", WRITE + "DF01000200000000000000000000000000000000"),
                only(WRITE, printed));
    }

    @Test
    public void bluetoothOffStopsScanAndConnect() throws Exception {
        watchSeen();
        // With Bluetooth off, scan and connect both answer with the Bluetooth-off message and no
        // write line is printed.
        assertEquals(Arrays.asList("XdkHand.scanDevice -> {\"msg\":\"蓝牙未打开\"}",
                "XdkHand.connectToDevice[1] -> {\"data\":\"蓝牙未打开\"}"),
                run("bluetooth off", "call XdkHand scanDevice {}", "call XdkHand connectToDevice {\"deviceName\":\"W1\"}"));
    }

    @Test
    public void aNameNotScannedIsNotFound() throws Exception {
        watchSeen();
        // W9 was never advertised, so connect answers not-found without any link attempt.
        assertEquals(Arrays.asList("XdkHand.connectToDevice[1] -> {\"data\":\"未找到该设备\"}"),
                run("call XdkHand connectToDevice {\"deviceName\":\"W9\"}"));
    }
}
