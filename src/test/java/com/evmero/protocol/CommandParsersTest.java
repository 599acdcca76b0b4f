/*
 * Exercises each evmero command parser against Watch. Calls that ask the watch for something are
 * checked by the hex frames Watch.writes returns, and reply frames given to Watch.sends pass
 * through watch.received into the parser with a listener that logs into heard. Replies built with
 * frame are zero-padded to 20 bytes, while raw arrays a few bytes long check how a parser treats
 * too little data. Each test builds its own Watch and parser, so no state carries over between
 * tests.
 */
package com.evmero.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evmero.protocol.command.AutoReportHandler;
import com.evmero.protocol.command.BatteryDataParser;
import com.evmero.protocol.command.BreathDataParser;
import com.evmero.protocol.command.CameraDataParser;
import com.evmero.protocol.command.CheckWearDataParser;
import com.evmero.protocol.command.CountDownDataParser;
import com.evmero.protocol.command.CustomSettingDataParser;
import com.evmero.protocol.command.DeviceControlParser;
import com.evmero.protocol.command.TemptureDetectDataHandler;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.IBreathDataListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;
import com.evmero.protocol.listener.data.ITemptureDetectDataListener;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The command parsers: the frame each one sends to the watch stand-in, and what a reply gives its listener. */
@RunWith(RobolectricTestRunner.class)
public class CommandParsersTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty log
     * shared by its lambdas.
     */
    final List<String> heard = new ArrayList<>();

    @Test
    public void batteryLevelIsByte4WhenItIsALevelFromZeroToFour() throws Exception {
        Watch watch = new Watch();
        BatteryDataParser parser = new BatteryDataParser();
        IBatteryDataListener listener = data -> heard.add("level " + data.getBatteryLevel());
        // Hooking watch.received to the parser is what routes every frame passed to sends into
        // onDataReceived with this listener.
        watch.received = v -> parser.onDataReceived(v, listener);
        parser.enableBatteryNotify(watch.client, Watch.MAC, null);
        assertEquals(Arrays.asList("830201"), watch.writes());
        // The level is the byte at index 4 only while it lies from 0 to 4: 03 gives 3, but 09 is
        // out of that range and gives 0.
        watch.sends("8300000003", "8300000009");
        assertEquals(Arrays.asList("level 3", "level 0"), heard);
    }

    @Test
    public void breathTrainingStartsAndAFiveByteReplyGivesItsFourValues() throws Exception {
        Watch watch = new Watch();
        BreathDataParser parser = new BreathDataParser();
        parser.startBreath(watch.client, Watch.MAC, null);
        assertEquals(Arrays.asList("8201"), watch.writes());
        IBreathDataListener listener = data -> heard.add(data.toString());
        parser.onDataReceived(new byte[]{(byte) 0x82, 1, 2, 3, 4}, listener);
        // A reply one byte short of five still reaches the listener, with every field left at 0.
        parser.onDataReceived(new byte[]{(byte) 0x82, 1, 2, 3}, listener);
        assertEquals(Arrays.asList(
                "BreathData{functionState=1, deviceState=2, progressValue=3, value=4}",
                "BreathData{functionState=0, deviceState=0, progressValue=0, value=0}"), heard);
    }

    @Test
    public void cameraOpensAndItsReplyTellsActionAndOutcome() throws Exception {
        Watch watch = new Watch();
        CameraDataParser parser = new CameraDataParser();
        ICameraDataListener listener = status -> heard.add(status.name());
        watch.received = v -> parser.onDataReceived(v, listener);
        parser.openCamera(watch.client, Watch.MAC, null);
        assertEquals(Arrays.asList("840101"), watch.writes());
        // The second byte gives the action and the third the outcome: 01 01 is OPEN_SUCCESS, and
        // 00 02 is TAKEPHOTO_CAN_NOT.
        watch.sends("840101", "840002");
        assertEquals(Arrays.asList("OPEN_SUCCESS", "TAKEPHOTO_CAN_NOT"), heard);
    }

    @Test
    public void wearDetectionSettingAndItsRepliesAShortOneUnknown() throws Exception {
        Watch watch = new Watch();
        CheckWearDataParser parser = new CheckWearDataParser();
        ICheckWearDataListener listener = data -> heard.add(data.toString());
        watch.received = v -> parser.onDataReceived(v, listener);
        parser.setCheckWear(watch.client, Watch.MAC, null, new CheckWearSetting(false));
        // Turning wear detection off writes just the two bytes 85 01.
        assertEquals(Arrays.asList("8501"), watch.writes());
        watch.sends("850100");
        // Through sends the reply 85 01 00 reads as closed, but the same three bytes passed
        // straight to the parser count as too short and give UNKONW.
        parser.onDataReceived(new byte[]{(byte) 0x85, 1, 0}, listener);
        assertEquals(Arrays.asList("CheckWearData{checkWearState=CLOSE_SUCCESS}",
                "CheckWearData{checkWearState=UNKONW}"), heard);
    }

    @Test
    public void countDownSendsIdAndSecondsLittleEndianAndReadsTheStatusBack() throws Exception {
        Watch watch = new Watch();
        CountDownDataParser parser = new CountDownDataParser();
        ICountDownListener listener = data -> heard.add(data.toString());
        watch.received = v -> parser.onDataReceived(v, listener);
        // Id 1 and 90 seconds go out as 01 and 5A 00, low byte first; the read request is only B2
        // 02, and both frames appear in order.
        parser.setCountDown(watch.client, Watch.MAC, null, new CountDownSetting(1, 90, false, false));
        parser.readCountDown(watch.client, Watch.MAC, null);
        assertEquals(Arrays.asList("B201015A000002", "B202"), watch.writes());
        // The status reply gives 0x5A = 90 s as the watch's count and 0x3C = 60 s as the app's,
        // each read low byte first.
        watch.sends("B20301015A0000003C000001");
        assertEquals(Arrays.asList("CountDownData{oprateSuccess=true, status=COUNT_ING, countDownID=1, "
                + "countDownSecondWatch=90, countDownSecondApp=60, openWatchUI=false, countDownByWatch=true}"), heard);
    }

    @Test
    public void customSettingsBuildUpOverBothGroupsAndAreSavedAfterEachFrame() throws Exception {
        Watch watch = new Watch();
        CustomSettingDataParser parser = new CustomSettingDataParser();
        // The parser saves what it reads into shared preferences, so it needs a Context before the
        // first reply arrives.
        parser.mContext = watch.host.activity;
        ICustomSettingDataListener listener = data -> heard.add(data.toString());
        watch.received = v -> parser.onDataReceived(v, listener);
        parser.readCustomSetting(watch.client, Watch.MAC, null);
        assertEquals(Arrays.asList("B802"), watch.writes());
        // The first reply covers the first settings group only, and it already produces one
        // callback with READ_SUCCESS.
        watch.sends("B80201010101");
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("CustomSettingData{status=READ_SUCCESS, haveMetricSystem=true"));
        assertTrue(heard.get(0), heard.get(0).contains("metricSystem=SUPPORT_OPEN"));
        // The second-group reply adds the temperature unit without losing metricSystem from the
        // first group, and the merged data is stored as JSON after the frame.
        watch.sends("B802010201020100000000000000000000000001");
        assertTrue(heard.get(1), heard.get(1).contains("temperatureUnit=FAHRENHEIT")
                && heard.get(1).contains("metricSystem=SUPPORT_OPEN"));
        String saved = watch.host.activity.getSharedPreferences("vp_sp_vari", Context.MODE_PRIVATE)
                .getString("device_function_b8", "");
        assertTrue(saved, saved.contains("\"temperatureUnit\":\"FAHRENHEIT\""));
    }

    @Test
    public void customSettingsSendTheSecondGroupOnlyWhenOneOfItsSwitchesIsSupported() throws Exception {
        Watch watch = new Watch();
        CustomSettingDataParser parser = new CustomSettingDataParser();
        CustomSetting setting = new CustomSetting();
        setting.setMetricSystem(true);
        parser.setCustomSetting(watch.client, Watch.MAC, null, setting);
        // Metric system alone belongs to the first group, so a single frame goes out.
        assertEquals(Arrays.asList("B80101020202"), watch.writes());
        setting.setEcgAlwaysOpen(EFunctionStatus.SUPPORT_CLOSE);
        // Once a second-group switch such as always-on ECG holds a supported state, the
        // second-group frame is written after the first-group one.
        parser.setCustomSetting(watch.client, Watch.MAC, null, setting);
        assertEquals(Arrays.asList("B80101020202", "B801000000000200000000000000000000000001"), watch.writes());
    }

    @Test
    public void watchEventsReachTheirCallbackAndShortFramesNone() {
        // Watch.recorder logs each callback as its method name and its arguments; these callbacks
        // take none, hence null.
        IDeviceControlPhoneModelState listener = Watch.recorder(IDeviceControlPhoneModelState.class, heard);
        DeviceControlParser.handleControlNotify("sos_oprate", frame(0x8B, 0x04), listener);
        DeviceControlParser.handleControlNotify("pnone_message", frame(0x8A, 0x02), listener);
        DeviceControlParser.handleControlNotify("auto_callback_oprate", frame(0x8D, 0x01, 0x01, 0x04), listener);
        // The same sos bytes in a 2-byte array reach no callback, so the log holds only three
        // entries.
        DeviceControlParser.handleControlNotify("sos_oprate", new byte[]{(byte) 0x8B, 0x04}, listener);
        assertEquals(Arrays.asList("sos null", "rejectPhone null", "previousMusic null"), heard);
    }

    @Test
    public void ecgAutoReportGivesTheIdAndAYearCountedFrom2000() {
        AutoReportHandler handler = new AutoReportHandler();
        handler.setAutoReportListener((id, time) -> heard.add(id + " " + time.getDateAndClockForDb()));
        // After the header come id 5 and the time: 0x18 counts years from 2000, then month 3, day
        // 15, and 0x0A 0x1E for 10:30.
        handler.handler(frame(0x89, 0x00, 0x05, 0x18, 0x03, 0x0F, 0x0A, 0x1E, 0x00));
        // A three-byte frame ends before the time and reports nothing.
        handler.handler(new byte[]{(byte) 0x89, 0x00, 0x06});
        assertEquals(Arrays.asList("5 2024-03-15 10:30"), heard);
    }

    @Test
    public void spotTemperatureStartsAMeasurementAndReadsTenthsOfADegree() throws Exception {
        Watch watch = new Watch();
        TemptureDetectDataHandler handler = new TemptureDetectDataHandler();
        ITemptureDetectDataListener listener = data -> heard.add(data.toString());
        watch.received = v -> handler.parseDetectData(v, listener);
        handler.onNotifyEnabled(watch.client, Watch.MAC, null);
        assertEquals(Arrays.asList("870101"), watch.writes());
        // Temperatures come as tenths of a degree, low byte first: 6F 01 is 367, so 36.7, and 5E
        // 01 is 350, so 35.0.
        watch.sends("87000100006F015E01");
        assertEquals(Arrays.asList("TemptureDetectData{keepop=1, temptureStatu=0, errorStatu=0, tempture=36.7, "
                + "envTempture=35.0}"), heard);
    }

    /** A 20-byte frame starting with these bytes. */
    static byte[] frame(int... bytes) {
        // Bytes past those given stay 0, so each frame has the full 20-byte length a parser may
        // require.
        byte[] frame = new byte[20];
        for (int i = 0; i < bytes.length; i++) {
            frame[i] = (byte) bytes[i];
        }
        return frame;
    }
}
