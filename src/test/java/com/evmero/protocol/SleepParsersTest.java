/*
 * Builds sleep records as hex strings, cuts them into 20-byte packets with packets() and feeds
 * them to SleepDataParser and SleepPrecisionParser. The listener they report to is a recorder
 * proxy that writes each callback into heard as text. Bedtime and waking come from daysAgo, so
 * every record describes the night before the run and the expected date can be computed from the
 * clock. The tests then match substrings of the recorded callback text instead of rebuilding
 * objects.
 */
package com.evmero.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.sleep.parser.SleepDataParser;
import com.evmero.protocol.sleep.parser.SleepPrecisionParser;

import io.dcloud.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A day's sleep packets `D3 nights index valid` + 16 payload bytes, turned into nights. */
@RunWith(RobolectricTestRunner.class)
public class SleepParsersTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    final List<String> heard = new ArrayList<>();
    final ISleepDataListener listener = Watch.recorder(ISleepDataListener.class, heard);

    /** The payload cut into packets of one night, at least the given count. */
    static List<byte[]> packets(String payload, int count) {
        // Each packet carries a four-byte header and the next 32 hex characters (16 bytes) of the
        // payload.
        List<byte[]> packets = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Both ends are clamped to the payload length, so packets past its end get an empty
            // chunk. For example, a 70-character payload in 3 packets gives chunks 0–31, 32–63 and
            // 64–69.
            StringBuilder chunk = new StringBuilder(payload.substring(Math.min(payload.length(), i * 32),
                    Math.min(payload.length(), i * 32 + 32)));
            // Short or empty chunks are zero-filled to a full 16 bytes, so every packet has the
            // same length.
            while (chunk.length() < 32) {
                chunk.append('0');
            }
            // The packet index in the header counts from 1, written as two hex digits.
            packets.add(Host.bytes(String.format("D301%02X01", i + 1) + chunk));
        }
        return packets;
    }

    /** Bedtime and wake-up of the night before the run, as `month day hour minute` bytes: records carry no year. */
    public static final String BEDTIME = daysAgo(2, 22, 0), WAKING = daysAgo(1, 6, 30);

    static String daysAgo(int days, int hour, int minute) {
        // The result follows the current clock, so tests using it stay valid whatever day they
        // run.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        // Calendar months count from 0, hence the +1. The hour and minute are written as given: 22
        // and 0 become 16 and 00.
        return String.format("%02X%02X%02X%02X", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), hour, minute);
    }

    /** A normal night from `down` to `up`, quality 4, 96 five-minute points. */
    public static String night(String down, String up) {
        // Thirty-one repetitions of 55 fill 62 hex characters of the record.
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < 31; i++) {
            states.append("55");
        }
        // The record is 88 hex characters (44 bytes), so it needs three 16-byte packets. The tests
        // pass more than that.
        return "00" + down + up + "000004" + states + "60";
    }

    @Test
    public void aNightIsReportedForItsDayOnlyWhenItFallsAsleepBeforeWakingUp() {
        // Only this call has bedtime before waking and a sixth packet, and the test expects it
        // alone to be reported.
        new SleepDataParser(listener).handlePackets(0, packets(night(BEDTIME, WAKING), 6));
        // Same record with the two times swapped, so waking comes before falling asleep.
        new SleepDataParser(listener).handlePackets(1, packets(night(WAKING, BEDTIME), 6));
        // Same record as the first call, but cut into five packets instead of six.
        new SleepDataParser(listener).handlePackets(2, packets(night(BEDTIME, WAKING), 5));
        // The swapped night and the five-packet night must both stay silent.
        assertEquals(1, heard.size());
        String night = heard.get(0);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The night is dated on the waking day, which is yesterday because WAKING is one day ago.
        assertTrue(night, night.startsWith(String.format("onSleepDataChange [0, SleepData{date=%tF, calType=0, ",
                yesterday)));
        assertTrue(night, night.contains("sleepQulity=4, wakeCount=0, deepSleepTime=0, "
                + "lowSleepTime=0, allSleepTime=480, sleepLine=" + "01".repeat(48) + ", "));
    }

    @Test
    public void aPrecisionNightTakesItsTimesQualityAndInsomniaFromItsBlocks() {
        // The info block starts with the same bedtime and waking strings, followed by fixed
        // fields.
        String info = BEDTIME + WAKING + "01" + "505152535455" + "04" + "02" + "0000" + "7800" + "F000" + "0000"
                + "6801" + "0000" + "0000" + "0000" + "3C00";
        String insomnia = "01020105" + "8601" + "00".repeat(18) + "8B01" + "00".repeat(18);
        // The payload joins a three-byte tag before the start, before the info block and before
        // the insomnia block. The parser is expected to split the payload on these tags.
        new SleepPrecisionParser(listener).handlePackets(0, packets("A15800" + "A32300" + info + "A42C00" + insomnia, 6));
        assertEquals(1, heard.size());
        String night = heard.get(0);
        assertTrue(night, night.contains("sleepQulity=4, wakeCount=2, deepSleepTime=120, lowSleepTime=240, "
                + "allSleepTime=360, "));
        assertTrue(night, night.contains("insomniaTag=1, insomniaScore=2, insomniaTimes=1, insomniaLength=5, "));
        // The insomnia period keeps only hour and minute, 06:30 to 06:35, with year, month and day
        // left at 0.
        assertTrue(night, night.contains("insomniaBeanList=[InsomniaTimeData{startTime=TimeData{year=0, month=0, "
                + "day=0, hour=6, minute=30, second=0}, endTime=TimeData{year=0, month=0, day=0, hour=6, minute=35, "
                + "second=0}}, "));
    }
}
