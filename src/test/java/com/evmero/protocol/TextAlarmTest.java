package com.evmero.protocol;

import static org.junit.Assert.assertEquals;

import com.evmero.protocol.listener.data.ITextAlarmDataReadListener;
import com.evmero.protocol.model.settings.TextAlarm2Setting;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.TextAlarmSp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Text alarms through VPOperateManager: the frames it sends to the watch stand-in, the watch's B9 replies and
 * reports through its dispatch, and the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class TextAlarmTest {
    final List<String> heard = new ArrayList<>();
    /**
     * Heard entries read "operation list", with the list given by show, which writes null as the
     * word null.
     */
    final ITextAlarmDataReadListener listener =
            data -> heard.add(data.getOprate() + " " + show(data.getTextAlarm2SettingList()));

    @Before
    public void forgetTheStoreOfTheLastTest() throws Exception {
        // TextAlarmSp is a singleton that keeps the first context it gets, while Robolectric gives each test a new
        // Application: its static fields are cleared so that this test's application is the one kept.
        for (String name : new String[]{"instance", "mContext"}) {
            // The fields are static, so set(null, null) needs no instance. getDeclaredField throws
            // if either name is absent.
            Field field = TextAlarmSp.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void addGoesOutInOneFrameAtMtu244AndItsAckStoresTheAlarmThenADeleteAckRemovesIt() throws Exception {
        Watch watch = new Watch();
        // The MTU is saved before the manager is made, so the whole alarm fits one frame. Without
        // it the same alarm goes out as two frames, as in the last test.
        VpSpSaveUtil.getVpSpVariInstance(watch.host.activity).saveMtuValue(244);
        VPOperateManager manager = watch.manager();
        manager.writeTextAlarm(null, listener, alarm(1), (byte) 0x02);
        // writes() trims trailing zero bytes, so the expected frame ends at its last non-zero
        // byte.
        assertEquals(Arrays.asList("B9020101A002505DA112B108010100071E000000B206E8B5B7E5BA8A"), watch.writes());
        // The ack repeats the 505D that followed A002 in the write. The store is expected to then
        // hold the alarm under Watch.MAC.
        watch.sends("B9020101A00301505D");
        assertEquals("[1 on 0000-00-00 起床]", stored(Watch.MAC));
        TextAlarm2Setting toDelete = new TextAlarm2Setting();  // built by the caller: no address, no MAFlag
        toDelete.setAlarmId(1);
        toDelete.setContent("起床");
        // The alarm has no Bluetooth address, yet the store under Watch.MAC must still lose it.
        // The delete is therefore tied to the connected watch.
        manager.deleteTextAlarm(null, listener, toDelete);
        assertEquals("B9010101A0020000", watch.writes().get(0).substring(0, 16));  // CRC of the empty list
        watch.sends("B9010101A003010000");
        // One listener hears both operations, in the order they were acknowledged.
        assertEquals(Arrays.asList("SETTING_SUCCESS [1 on 0000-00-00 起床]", "CLEAR_SUCCESS []"), heard);
        assertEquals("[]", stored(Watch.MAC));
    }

    @Test
    public void aReadOfTwoPacketsReplacesTheStoredAlarmsOfThatWatchAndADatelessAlarmStaysDateless() throws Exception {
        Watch watch = new Watch();
        VPOperateManager manager = watch.manager();
        // The stored id 9 must be replaced, not joined, by what the watch reports.
        store(Watch.MAC, 9);
        TextAlarmSp sp = TextAlarmSp.getInstance(watch.host.activity);
        // The app hands its own stored list to the read, and the request carries the CRC field
        // after A002.
        manager.readTextAlarm(null, listener, sp.getTextAlarmSetting(Watch.MAC));
        assertEquals("B9030000A002", watch.writes().get(0).substring(0, 12));
        // The two frames carry 0201 and 0202 where a single frame carries 0101, as in the split
        // write of the last test. The alarm bytes continue from the first frame into the second.
        watch.sends("B9030201A003011234A112B108010100071E0000", "B98A4B5954B821F89C9AEE1F55");
        assertEquals(Arrays.asList("READ_SUCCESS_SAVE [1 on 0000-00-00 起床]"), heard);
        assertEquals("[1 on 0000-00-00 起床]", stored(Watch.MAC));
    }

    @Test
    public void aReportOfOneAlarmSwitchedOffSwitchesTheStoredAlarmOff() throws Exception {
        Watch watch = new Watch();
        VPOperateManager manager = watch.manager();
        store(Watch.MAC, 1);
        // Reports are delivered to the listener of the last text-alarm call, so a read is issued
        // first only to register it.
        manager.readTextAlarm(null, listener, new ArrayList<>());  // the app's last text-alarm call names the listener
        // The frame differs from the stored alarm's frame in one flag byte after B108, and the
        // test expects the stored copy to flip to off.
        watch.sends("B9040101A003011234A112B108010000071E000000B206E8B5B7E5BA8A");
        assertEquals(Arrays.asList("ALARM_REPORT [1 off 0000-00-00 起床]"), heard);
        assertEquals("[1 off 0000-00-00 起床]", stored(Watch.MAC));
    }

    @Test
    public void theStoreKeepsEachWatchsAlarmsAndDeletesOneIdOfOneWatch() {
        store(Watch.MAC, 1);
        store(Watch.MAC, 2);
        // A second address with the same id shows that entries are kept per watch.
        store("E0:11:22:33:44:66", 1);
        TextAlarmSp sp = TextAlarmSp.getInstance(RuntimeEnvironment.getApplication());
        sp.saveTextAlarmOne(new TextAlarm2Setting());  // no address: nothing to keep, nothing erased
        // Only id 1 of Watch.MAC goes; the other watch's id 1 stays.
        sp.deleteAlarmId(Watch.MAC, 1);
        assertEquals("[2 on 0000-00-00 起床]", stored(Watch.MAC));
        assertEquals("[1 on 0000-00-00 起床]", stored("E0:11:22:33:44:66"));
    }

    @Test
    public void aReadFailsOnANackAndOnARefusalThatCarriesACrcButNoAlarm() throws Exception {
        Watch watch = new Watch();
        VPOperateManager manager = watch.manager();
        manager.readTextAlarm(null, listener, new ArrayList<>());
        // A bare header frame and a reply with 00 in its status byte both count as failures, each
        // reported with a null list.
        watch.sends("B9030101", "B917FE33744D009ABF");
        assertEquals(Arrays.asList("READ_FAIL null", "READ_FAIL null"), heard);
    }

    @Test
    public void aReportWithoutAnAlarmIsADateErrorEvenAfterAReportWithABadStatus() throws Exception {
        Watch watch = new Watch();
        VPOperateManager manager = watch.manager();
        manager.readTextAlarm(null, listener, new ArrayList<>());
        // A report with status 00 gives UNKONW. With status 01 but no alarm block it becomes
        // ALARM_REPORT_DATE_ERROR.
        watch.sends("B9040101A003001234", "B9040101A003011234");
        assertEquals(Arrays.asList("UNKONW null", "ALARM_REPORT_DATE_ERROR null"), heard);
    }

    @Test
    public void aReadAnsweredWithTheAppsCrcGivesNullForNoAlarmsElseTheAppsListAndNothingMore() throws Exception {
        Watch watch = new Watch();
        VPOperateManager manager = watch.manager();
        manager.readTextAlarm(null, listener, new ArrayList<>());
        // Replying 0000, the CRC of the empty list, to an empty app list yields READ_SUCCESS_NULL.
        watch.sends("B9030101A003010000");
        manager.readTextAlarm(null, listener, Collections.singletonList(alarm(1)));
        // Replying with the single alarm's own CRC returns the app's list unchanged, and nothing
        // is stored.
        watch.sends("B9030101A00301505D");
        assertEquals(Arrays.asList("READ_SUCCESS_NULL null", "READ_SUCCESS_SAME_CRC [1 on 0000-00-00 起床]"), heard);
    }

    @Test
    public void anEditOfAnUnstoredIdOnTwentyBytePacketsGoesOutAsASettingAndAddsTheAlarm() throws Exception {
        Watch watch = new Watch();
        VPOperateManager manager = watch.manager();
        // The operation byte is 0xff and no MTU was saved, so the frame is split into two 20-byte
        // packets. The header still reads B902, as for a setting.
        manager.writeTextAlarm(null, listener, alarm(1), (byte) 0xff);
        assertEquals(Arrays.asList("B9020201A002505DA112B108010100071E", "B92B22ADA04DAB4AD5EBED4B"), watch.writes());
        watch.sends("B9020101A00301505D");
        assertEquals(Arrays.asList("SETTING_SUCCESS [1 on 0000-00-00 起床]"), heard);
        assertEquals("[1 on 0000-00-00 起床]", stored(Watch.MAC));
    }

    /** The manager linked to the watch stand-in, so that the watch's frames reach its dispatch. */
    /** Alarm id at 07:30, on, no repeat, no date, text 起床. */
    private static TextAlarm2Setting alarm(int id) {
        // The unrepeated date is never set, and show prints it as 0000-00-00.
        TextAlarm2Setting setting = new TextAlarm2Setting();
        setting.setAlarmId(id);
        setting.setOpen(true);
        setting.setAlarmHour(7);
        setting.setAlarmMinute(30);
        setting.setContent("起床");
        return setting;
    }

    /**
     * Writes straight to the store under the given address, outside any watch exchange.
     */
    private static void store(String mac, int id) {
        TextAlarm2Setting setting = alarm(id);
        setting.setBluetoothAddress(mac);
        TextAlarmSp.getInstance(RuntimeEnvironment.getApplication()).saveTextAlarmOne(setting);
    }

    /**
     * Reads through the singleton bound to the current test's application, the same one the
     * manager writes to.
     */
    private static String stored(String mac) {
        return show(TextAlarmSp.getInstance(RuntimeEnvironment.getApplication()).getTextAlarmSetting(mac));
    }

    /**
     * One entry per alarm as "id on|off date text", so list order matters in comparisons.
     */
    private static String show(List<TextAlarm2Setting> alarms) {
        if (alarms == null) {
            return "null";
        }
        List<String> out = new ArrayList<>();
        for (TextAlarm2Setting a : alarms) {
            out.add(a.getAlarmId() + (a.isOpen() ? " on " : " off ") + a.getUnRepeatDate() + " " + a.getContent());
        }
        return out.toString();
    }
}
