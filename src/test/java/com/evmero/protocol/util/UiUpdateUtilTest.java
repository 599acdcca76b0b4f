package com.evmero.protocol.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.Watch;
import com.evmero.protocol.listener.data.IUIBaseInfoFormCustomListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormServerListener;
import com.evmero.protocol.listener.data.IUiUpdateListener;
import com.evmero.protocol.model.datas.UICustomSetData;
import com.evmero.protocol.model.enums.EUIFromType;
import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;
import com.evmero.protocol.shareprence.VpSpGetUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** UI files and watch-face settings sent through VPOperateManager to the runner's watch stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UiUpdateUtilTest {
    Watch watch;
    final List<String> heard = new ArrayList<>();
    final IUiUpdateListener updates = Watch.recorder(IUiUpdateListener.class, heard);
    UiUpdateUtil util;

    @Before
    public void connectAndInit() throws Exception {
        // UiUpdateUtil keeps the context of its first init; each test here has a new application
        Field instance = UiUpdateUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The watch must exist before init, since init writes to it (the MTU request).
        watch = new Watch();
        watch.manager();
        util = UiUpdateUtil.getInstance();
        util.init(watch.host.activity);
        // Discards the frames from setup, so a test's first run() returns only its own writes.
        watch.writes();
    }

    /** The watch sends these frames; returns the frames written since the last run. */
    List<String> run(String... frames) throws Exception {
        watch.sends(frames);
        return watch.writes();
    }

    @Test
    public void theFirstInitAsksForMtu247AndKeepsItsPayload() {
        assertTrue(watch.host.printed.contains(Watch.MAC + " mtu 247"));
        // Asking for 247 leaves 244 after the 3-byte ATT header, and that payload is what gets
        // stored.
        assertEquals(244, VpSpGetUtil.getVpSpVariInstance(watch.host.activity).getMtuValue());
    }

    @Test
    public void serverDialInfoIsReadForItsListener() throws Exception {
        IUIBaseInfoFormServerListener listener = data -> heard.add(data.toString());
        util.getServerWatchUiInfo(listener);
        // Read low byte first, 3412 is 0x1234 = 4660 and 0010 is 0x1000 = 4096, the values in the
        // expected string.
        assertEquals(Arrays.asList("C101"), run("C10100341202010010"));
        assertEquals(Arrays.asList("UIDataServer{deviceAialShape=2, binDataType=1, dataCanSendLength=4096, "
                + "imgCrcId=4660, dataFileLength=0}"), heard);
    }

    @Test
    public void dialChangesAreAllowedOnceThePasswordReplySaysSo() throws Exception {
        assertEquals(Arrays.asList(false, false, false),
                Arrays.asList(util.isSupportChangeServerUi(), util.isSupportChangeCustomUi(), util.isSupportChangeCustomAGPS()));
        // The support flags come from the reply to this password confirmation, so all three are
        // false until it arrives.
        VPOperateManager.getMangerInstance(watch.host.activity).confirmDevicePwd(null, pwd -> { }, fn -> { },
                Watch.recorder(com.evmero.protocol.listener.data.ISocialMsgDataListener.class, heard), null, "0000", true);
        // After this reply, server and AGPS dials become allowed but custom dials stay refused.
        run("D001010001000002010001");
        assertEquals(Arrays.asList(true, false, true),
                Arrays.asList(util.isSupportChangeServerUi(), util.isSupportChangeCustomUi(), util.isSupportChangeCustomAGPS()));
    }

    @Test
    public void customDialSettingsAreSentAsPositionAndElement() throws Exception {
        UICustomSetData data = new UICustomSetData();
        data.setElements(Collections.singletonMap(EWatchUIElementPosition.LEFT_TOP, EWatchUIElementType.STEP));
        IUIBaseInfoFormCustomListener listener = custom -> heard.add(custom.toString());
        util.setCustomWacthUi(data, listener);
        // The reply's 7856, read low byte first, is 0x5678 = 22136, the crc the listener receives.
        assertEquals(Arrays.asList("C102010302"), run("C102017856"));
        assertEquals(Arrays.asList("UIDataCustom{crc=22136, fileLength=0}"), heard);
    }

    @Test
    public void aThreeBlockDialReachesTheWatchInOrderThenItsCrcIsChecked() throws Exception {
        byte[] file = new byte[600];
        for (int i = 0; i < file.length; i++) {
            // Each byte equals its index mod 256, so a block's first data byte shows the offset it
            // starts at.
            file[i] = (byte) i;
        }
        int crc = Alarm2Util.getAlarmCrc16(file);
        // Puts the CRC in the same low-byte-first order the watch frames use. The shift assumes a
        // 16-bit value.
        String crcLE = String.format("%02X%02X", crc & 0xFF, crc >> 8);
        util.getCustomWatchUiInfo(null);
        // Reading the slot info first is required: without it the transfer fails with
        // NEED_READ_BASE_INFO.
        List<String> writes = run("C1010100");
        util.startSetUiStream(EUIFromType.CUSTOM, new ByteArrayInputStream(file), updates);
        // One reply per step, in the order the util waits for them, lets the transfer run to its
        // end.
        writes.addAll(run("8300000004", "C103010100", "C1040100", "C1050100", "C1070100", "C1080100"));
        // 5802 is 600 read low byte first. C104 also carries 03, the block count.
        assertEquals(Arrays.asList("C10101", "8301", "C103015802", "C10403005802", "C10501"),
                writes.subList(0, 5));
        for (int i = 0; i < 3; i++) {
            String block = writes.get(5 + i);
            // 600 bytes in blocks of 242 give three blocks at offsets 0, 242 and 484. Their first
            // data bytes are 00, F2 and E4.
            assertTrue(block.substring(0, 10), block.startsWith("C106" + String.format("%02X", i * 242 & 0xFF)));
        }
        // A full block is the 2-byte C106 header plus 242 data bytes, and it fills one 244-byte
        // payload.
        assertEquals(2 + 242, writes.get(5).length() / 2);
        // The expected CRC frame is trimmed of trailing zeros just as writes() trims them.
        assertEquals(Arrays.asList("C107", ("C108" + crcLE).replaceAll("(00)+$", "")), writes.subList(8, 10));
        // Progress uses integer division: 1/3 gives 33 and 2/3 gives 66.
        assertEquals(Arrays.asList("onUiUpdateProgress [1, 3, 33]", "onUiUpdateProgress [2, 3, 66]",
                "onUiUpdateProgress [3, 3, 100]", "onUiUpdateSuccess null"), heard);
    }

    @Test
    public void aTransferNeedsTheSlotInfoADifferentFileAndSomeBattery() throws Exception {
        byte[] file = {1, 2, 3, 4};
        // No slot info has been read yet, so this first attempt fails at once.
        util.startSetUiStream(EUIFromType.SERVER, new ByteArrayInputStream(file), updates);
        int crc = Alarm2Util.getAlarmCrc16(file);
        util.getCustomWatchUiInfo(null);
        // The slot reply carries the file's own CRC, so the second attempt is refused as already
        // on the watch.
        run(String.format("C10101%02X%02X", crc & 0xFF, crc >> 8));
        util.startSetUiStream(EUIFromType.CUSTOM, new ByteArrayInputStream(file), updates);
        util.getAGPSWacthUiInfo(null);
        run("C1010200");
        util.startSetUiStream(EUIFromType.A_GPS, new ByteArrayInputStream(file), updates);
        // The reply ends in 00 where the successful runs send 04, and the transfer stops with
        // LOW_BATTERY after writing only 8301.
        assertEquals(Arrays.asList("8301"), run("8300000000"));
        assertEquals(Arrays.asList("onUiUpdateFail [NEED_READ_BASE_INFO]", "onUiUpdateFail [APP_CRC_SAME_DEVICE_CRC]",
                "onUiUpdateFail [LOW_BATTERY]"), heard);
    }

    @Test
    public void aFileThatCannotBeReadFailsAndNothingIsSent() throws Exception {
        util.getCustomWatchUiInfo(null);
        run("C1010100");
        // A stream that throws on every read fails as FILE_UNEXIST.
        util.startSetUiStream(EUIFromType.CUSTOM, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("read error");
            }
        }, updates);
        // Even after the watch reply, nothing is written.
        assertEquals(Collections.emptyList(), run("8300000004"));
        assertEquals(Arrays.asList("onUiUpdateFail [FILE_UNEXIST]"), heard);
    }

    @Test
    public void filesArePaddedWithFFToWholeWords() throws Exception {
        // With the pad flag set, 10 bytes grow to the next multiple of 4, which is 12. The two
        // added bytes are 0xFF, which reads back as -1.
        byte[] bytes = util.getInputStreamByte(new ByteArrayInputStream(new byte[10]), true);
        assertEquals(12, bytes.length);
        assertEquals(Arrays.asList((byte) 0, (byte) -1, (byte) -1), Arrays.asList(bytes[9], bytes[10], bytes[11]));
    }
}
