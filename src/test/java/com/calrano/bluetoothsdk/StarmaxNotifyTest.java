/*
 * Checks the Starmax frame format both ways: StarmaxSendRequest and StarmaxSend build outgoing
 * frames, while MapStarmaxNotify and ProtobufStarmaxNotify turn incoming bytes into a typed map or
 * a lite message. A notifier keeps an unfinished frame between calls, so split and multi-frame
 * replies go through one instance in order, while checks that need a clean start use a new one.
 * The frame helper also builds the replies for the file sender tests.
 */
package com.calrano.bluetoothsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrano.bluetoothsdk.data.NotifyType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StarmaxNotifyTest {
    /**
     * Wraps a type and payload into a complete frame through StarmaxSendRequest, so every reply
     * built here has a correct length and checksum.
     */
    static byte[] frame(int type, int... payload) {
        return new StarmaxSendRequest(type, payload).datas;
    }

    static final byte[] POWER = frame(0x86, 0, 0xE4);

    @Test
    public void mapNotifierParsesWholeSplitAndMultiFrameReplies() {
        // Layout: DA, type 86, length 02 00 low byte first, the two payload bytes, then two
        // checksum bytes computed over everything before them.
        assertEquals("DA86020000E43193", Utils.bytesToHex(POWER));
        MapStarmaxNotify notify = new MapStarmaxNotify();
        StarmaxMapResponse power = notify.notify(POWER);
        assertEquals(NotifyType.Power, power.getType());
        assertEquals(Map.of("status", 0, "power", 100, "is_charge", true), power.getObj());

        // The first four bytes stop inside the payload and come back as CrcFailure, yet they are
        // kept: the next four complete the frame, which parses as Power.
        assertEquals(NotifyType.CrcFailure, notify.notify(Arrays.copyOfRange(POWER, 0, 4)).getType());
        assertEquals(NotifyType.Power, notify.notify(Arrays.copyOfRange(POWER, 4, 8)).getType());

        // a 6-byte temperature record in three notifications
        StarmaxMapResponse temp = null;
        // The same notifier gathers the list across calls; has_next is true on the first two
        // frames and false on the third.
        for (int i = 0; i < 3; i++) {
            temp = notify.notify(frame(0xE8, 0, 30, 24, 5, 6, 6, 0, 0x6C + i, 1));
            assertEquals(i < 2, temp.getObj().get("has_next"));
        }
        List<?> temps = (List<?>) temp.getObj().get("temp_list");
        // The third frame's temp bytes 0x6E and 0x01, read low byte first, make 0x16E.
        assertEquals(Map.of("hour", 16, "minute", 0, "temp", 0x16E), temps.get(2));
        assertEquals(3, temps.size());
        // and a 6-byte blood pressure record in three
        StarmaxMapResponse bp = null;
        for (int i = 0; i < 3; i++) {
            // Blood pressure lists build up the same way; ss 122 is the 120 + 2 of the third
            // frame.
            bp = notify.notify(frame(0xE4, 0, 30, 24, 5, 6, 6, 0, 120 + i, 80));
        }
        assertEquals(false, bp.getObj().get("has_next"));
        assertEquals(Map.of("hour", 16, "minute", 0, "ss", 122, "fz", 80),
                ((List<?>) bp.getObj().get("blood_pressure_list")).get(2));
    }

    @Test
    public void protobufNotifierGivesLiteMessagesAndFailureReplies() {
        ProtobufStarmaxNotify notify = new ProtobufStarmaxNotify();
        // The protobuf notifier returns generated message objects, cast here to the class matching
        // each frame type.
        Notify.Power power = (Notify.Power) notify.notify(POWER);
        assertEquals(100, power.getPower());
        assertTrue(power.getIsCharge());
        assertEquals("FindPhone", ((Notify.Find) notify.notify(frame(0x03))).getType());
        // Type 0x7E with status 0 comes back as a Reply whose type is Failure.
        assertEquals("Failure", ((Notify.Reply) notify.notify(frame(0x7E, 0))).getType());
    }

    @Test
    public void crcAndLengthFailures() {
        // A fixed input pins the checksum algorithm: the digits 1 to 9 must give 0x29B1.
        assertEquals(0x29B1, new CrcCode().ble_core_calcu_checksum("123456789".getBytes()));
        byte[] damaged = POWER.clone();
        // Changing one payload byte keeps the length right but breaks the checksum, so the map
        // notifier answers CrcFailure and the protobuf one a Reply of that type with status 0.
        damaged[5] = (byte) 0xE3;
        assertEquals(NotifyType.CrcFailure, new MapStarmaxNotify().notify(damaged).getType());
        Notify.Reply reply = (Notify.Reply) new ProtobufStarmaxNotify().notify(damaged);
        assertEquals("CrcFailure", reply.getType());
        assertEquals(0, reply.getStatus());
        // length field 9 over a 2-byte payload, checksum right
        byte[] head = {(byte) 0xDA, (byte) 0x86, 9, 0, 0, (byte) 0xE4};
        // The checksum is computed over these six bytes, so only the length field is wrong, and
        // that case gives Failure rather than CrcFailure.
        byte[] badLength = Utils.mergeBytes(head, Utils.int2byte(new CrcCode().ble_core_calcu_checksum(head)));
        assertEquals(NotifyType.Failure, new MapStarmaxNotify().notify(badLength).getType());
    }

    @Test
    public void starmaxSendBuildsRequestFrames() {
        StarmaxSend send = new StarmaxSend();
        assertEquals("DA060000C8F6", Utils.bytesToHex(send.getPower()));
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MAY, 6);
        // The history payload is year minus 2000, month plus 1 and day: 0x18 = 24, 0x05 =
        // Calendar.MAY + 1, 0x06; 3549 is the checksum.
        assertEquals("DA6303001805063549", Utils.bytesToHex(send.getHeartRateHistory(day)));
        assertEquals("DA650300180506", Utils.bytesToHex(send.getBloodOxygenHistory(day)).substring(0, 14));
        assertEquals("DA6E0300180506", Utils.bytesToHex(send.getMai(day)).substring(0, 14));
        assertEquals("DA310000", Utils.bytesToHex(send.getHeartRateControl()).substring(0, 8));
        assertEquals("DA0D0000", Utils.bytesToHex(send.getHealthDetail()).substring(0, 8));
        Calendar now = Calendar.getInstance();
        // setTime reads the current time, so the expected year and month come from a Calendar
        // taken just before; 12 bytes are a 4-byte head, 6 payload bytes and a 2-byte checksum.
        byte[] time = send.setTime();
        assertEquals(12, time.length);
        assertEquals(Utils.bytesToHex(new byte[]{0x08, 6, 0, (byte) (now.get(Calendar.YEAR) - 2000),
                (byte) (now.get(Calendar.MONTH) + 1)}), Utils.bytesToHex(Arrays.copyOfRange(time, 1, 6)));
        // A reply of type 0x88, that is 0x08 with its top bit set, maps to SetTime, just as 0x86
        // maps to Power for the 0x06 request.
        assertEquals(NotifyType.SetTime, new MapStarmaxNotify().notify(frame(0x88, 0)).getType());
    }

    @Test
    public void toJsonWritesTheMapAsAnObjectWithEnumNames() throws Exception {
        // toJson writes the response as an object with the enum name under type and the parsed map
        // under json; toString gives the same text, as the camera check shows.
        JSONObject power = new JSONObject(new MapStarmaxNotify().notify(POWER).toJson());
        assertEquals("Power", power.getString("type"));
        assertEquals(100, power.getJSONObject("json").getInt("power"));
        assertTrue(power.getJSONObject("json").getBoolean("is_charge"));
        JSONObject camera = new JSONObject(new MapStarmaxNotify().notify(frame(0x04, 1)).toString());
        assertEquals("CameraIn", camera.getJSONObject("json").getString("type"));
    }
}
