/*
 * Drives the history readers against Watch: each read writes a request, Watch.sends feeds replies
 * back through watch.received, and the reader then either writes its next request or reports to
 * its listener. Watch.writes returns only the frames written since its previous call, so each
 * check sees the requests of the latest step alone. Listener calls land in heard, either as the
 * toString of the result or, through Watch.recorder, as method name, a space and the arguments.
 */
package com.evmero.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.command.EcgReadManager;
import com.evmero.protocol.command.OriginDataReader;
import com.evmero.protocol.command.TemptureOriginReader;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.listener.data.ITemptureDataListener;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EEcgDataType;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.util.DateStringParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The readers that ask the watch stand-in for stored records and collect its replies. */
@RunWith(RobolectricTestRunner.class)
public class HistoryReadersTest {
    final List<String> heard = new ArrayList<>();

    /** The names of the listener methods heard, in order. */
    List<String> calls() {
        // Keeps the text before the first space, the method name that Watch.recorder writes first;
        // an entry with no space would make substring throw.
        List<String> names = new ArrayList<>();
        for (String h : heard) {
            names.add(h.substring(0, h.indexOf(' ')));
        }
        return names;
    }

    @Test
    public void ecgRecordsAreAskedForOneByOneAfterTheirIdList() throws Exception {
        Watch watch = new Watch();
        EcgReadManager manager = new EcgReadManager();
        watch.received = manager::handler;
        IECGReadDataListener listener = results -> heard.add(results.toString());
        // The request names the record kind and start day: 03 for AUTO, 02 for MANUALLY and 01 for
        // ALL in the later tests, then the year E8 07 low byte first, month 03 and day 0F.
        manager.readEcgData(watch.client, Watch.MAC, null, new TimeData(2024, 3, 15, 0, 0, 0), EEcgDataType.AUTO,
                listener, true);
        assertEquals(Arrays.asList("9603E807030F"), watch.writes());
        // The id reply lists 07 and the 03 reply closes the list; the reader then asks for record
        // 7 with 97 03 07.
        watch.sends("9603010700", "960303");
        assertEquals(Arrays.asList("970307"), watch.writes());
        // The record comes in pieces whose third byte is 00 for the first and 01 for the next, and
        // 970302 ends it; values read low byte first, so 2C 01 gives aveQT 300, 48 aveHeart 72 and
        // 80 duration 128.
        watch.sends("9703000000" + "A108E807030F0A1E0080" + "A30D000200",
                "9703010000" + "0000000000481020" + "2C01", "970302");
        assertEquals(1, heard.size());
        String result = heard.get(0);
        assertTrue(result, result.startsWith("[EcgDetectResult{type=DATA_FORM_AUTO, "
                + "timeBean=TimeData{year=2024, month=3, day=15, hour=10, minute=30, second=0}, success=false, "
                + "duration=128, diseaseResult=2, aveHeart=72, aveResRate=16, aveHrv=32, aveQT=300,"));
    }

    @Test
    public void aManualEcgRecordKeepsASecondBlockOfMoreThan127Bytes() throws Exception {
        Watch watch = new Watch();
        EcgReadManager manager = new EcgReadManager();
        watch.received = manager::handler;
        IECGReadDataListener listener = results -> heard.add(results.toString());
        manager.readEcgData(watch.client, Watch.MAC, null, new TimeData(2024, 3, 15, 0, 0, 0), EEcgDataType.MANUALLY,
                listener, false);
        watch.sends("9602010700", "960203");
        assertEquals(Arrays.asList("9602E807030F", "970207"), watch.writes());
        // B1 time and duration, then one second: B2 holding 32 samples (B5) and heart 72 (B6)
        String record = "B108E807030F0A1E0005" + "B286" + "B58000" + "01000000".repeat(32) + "B60148";
        for (int i = 0; i * 30 < record.length(); i++) {
            // The record is cut into 15-byte pieces of 30 hex characters; the first carries 00 in
            // its third byte and each later one 01.
            watch.sends(String.format("9702%02X0000", i == 0 ? 0 : 1) + record.substring(i * 30, Math.min(record.length(), i * 30 + 30)));
        }
        watch.sends("970202");
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("[EcgDetectResult{type=DATA_FORM_HANDLER, "
                + "timeBean=TimeData{year=2024, month=3, day=15, hour=10, minute=30, second=0}, success=true, duration=5, "));
        assertTrue(heard.get(0), heard.get(0).contains("originSign=[" + "1, ".repeat(31) + "1], result8=null, "
                + "detectHeart=[72], "));
    }

    @Test
    public void aManualReadLeavesTheListOfAnEarlierReadAsItWas() throws Exception {
        Watch watch = new Watch();
        EcgReadManager manager = new EcgReadManager();
        watch.received = manager::handler;
        List<List<EcgDetectResult>> lists = new ArrayList<>();
        manager.readEcgData(watch.client, Watch.MAC, null, new TimeData(2024, 3, 15, 0, 0, 0), EEcgDataType.MANUALLY,
                lists::add, false);
        // The first read finishes with one record, handed over as a list of one.
        watch.sends("9602010700", "960203", "9702000000B108E807030F0A1E0005", "970202");
        manager.readEcgData(watch.client, Watch.MAC, null, new TimeData(2024, 3, 15, 0, 0, 0), EEcgDataType.MANUALLY,
                lists::add, false);
        // The second read gets its ids but no record reply, so it never calls back, and the
        // earlier list must still hold exactly one result.
        watch.sends("9602010800", "960203");
        assertEquals(1, lists.size());
        assertEquals(1, lists.get(0).size());
    }

    @Test
    public void noEcgIdsFinishAtOnceAndTheAllTypeGivesItsIdsButReadsNoRecord() throws Exception {
        Watch watch = new Watch();
        EcgReadManager manager = new EcgReadManager();
        watch.received = manager::handler;
        IECGReadDataListener listener = results -> heard.add(results.toString());
        manager.readEcgData(watch.client, Watch.MAC, null, new TimeData(2024, 3, 15, 0, 0, 0), EEcgDataType.MANUALLY,
                listener, false);
        // An empty id list ends the read at once with an empty result list and no record request.
        watch.sends("960204");
        manager.readEcgData(watch.client, Watch.MAC, null, new TimeData(2024, 3, 15, 0, 0, 0), EEcgDataType.ALL,
                listener, false);
        // With ALL the listener gets an empty list even though ids 7 and 8 arrive, and no record
        // request is written.
        watch.sends("9602010700", "9603020800", "960103");
        manager.readEcgIds(watch.client, Watch.MAC, null, new TimeData(2024, 3, 15, 0, 0, 0), EEcgDataType.ALL,
                ids -> heard.add(Arrays.toString(ids)));
        // readEcgIds given the same replies hands over those ids instead, in the order received.
        watch.sends("9602010700", "9603020800", "960103");
        assertEquals(Arrays.asList("[]", "[]", "[7, 8]"), heard);
        assertEquals(Arrays.asList("9602E807030F", "9601E807030F", "9601E807030F"), watch.writes());
    }

    @Test
    public void fiveMinuteHistoryOfADayComesAsOneRecordPerBlockThenCompletes() throws Exception {
        Watch watch = new Watch();
        OriginDataReader reader = new OriginDataReader();
        IOriginData3Listener listener = Watch.recorder(IOriginData3Listener.class, heard);
        watch.received = v -> reader.attachListener(v, listener);
        // Day 0 is requested as just DF 01, with no day bytes.
        reader.startRead(watch.client, Watch.MAC, null, new ReadOriginSetting(0, 1, false, 1), false, false);
        assertEquals(Arrays.asList("DF01"), watch.writes());
        // Three blocks numbered 00 00, 00 01 and 00 02 in bytes 2 and 3 make up one five-minute
        // record, and the FF FF packet ends the day; values read low byte first, so 78 is high
        // 120, 50 is low 80 and 64 00 is 100 steps.
        watch.sends("DF0100000100020" + "0" + "E807030F0A1E484848484846",
                "DF010001" + "46464646" + "0C0C0C0C0C" + "0000000000" + "0000",
                "DF010002" + "000000" + "7850" + "0500" + "01" + "6400" + "5000" + "0A00" + "00" + "00",
                "DFFFFF0100000000");
        assertEquals(Arrays.asList("onReadOriginProgressDetail", "onReadOriginProgressDetail",
                "onOriginFiveMinuteListDataChange", "onOriginSpo2OriginListDataChange", "onOriginHalfHourDataChange",
                "onReadOriginProgress", "onReadOriginComplete"), calls());
        String record = heard.get(2);
        assertTrue(record, record.contains("mTime=TimeData{year=2024, month=3, day=15, hour=10, minute=30, second=0}, "
                + "sportValue=5, stepValue=100, highValue=120, lowValue=80, disValue=0.08, calValue=1.0, gesture=[1], "
                + "ppgs=[70, 70, 70, 70, 70], ecgs=[72, 72, 72, 72, 72], resRates=[12, 12, 12, 12, 12]"));
        // Half-hour rate and sport entries are dated by day offset from today, while blood
        // pressure keeps the record's own date.
        String today = DateStringParser.getDate(0);
        assertEquals("onOriginHalfHourDataChange [OriginHalfHourData{halfHourRateDatas=[HalfHourRateData{date=" + today
                + ", time=10:30, rateValue=70}], halfHourSportDatas=[HalfHourSportData{date=" + today + ", time=10:30, "
                + "stepValue=100, sportValue=5, disValue=0.08, calValue=1.0}], halfHourBps=[HalfHourBpData{"
                + "date=2024-03-15, time=10:30, highValue=120, lowValue=80}], allCal=1}]", heard.get(4));
    }

    @Test
    public void aDayEndsWithItsEndPacketAndTheNextIsAskedForUntilTheLast() throws Exception {
        Watch watch = new Watch();
        OriginDataReader reader = new OriginDataReader();
        IOriginData3Listener listener = Watch.recorder(IOriginData3Listener.class, heard);
        watch.received = v -> reader.attachListener(v, listener);
        // Starting at day 1, each day's FF FF end packet brings a request for the next day, DF 01
        // 00 02, until the end of day 2 finishes the read with progress 1.0 and completion.
        reader.startRead(watch.client, Watch.MAC, null, new ReadOriginSetting(1, 1, false, 3), false, false);
        watch.sends("DFFFFF0000000001");
        watch.sends("DFFFFF0000000002");
        assertEquals(Arrays.asList("DF010001", "DF010002"), watch.writes());
        assertEquals(Arrays.asList("onReadOriginProgressDetail [1, " + DateStringParser.getDate(-1) + ", 0, 0]",
                "onReadOriginProgressDetail [2, " + DateStringParser.getDate(-2) + ", 0, 0]",
                "onReadOriginProgress [1.0]", "onReadOriginComplete null"), heard);
    }

    @Test
    public void temperatureHistoryKeepsReadingsFrom12To48Degrees() throws Exception {
        Watch watch = new Watch();
        TemptureOriginReader reader = new TemptureOriginReader();
        ITemptureDataListener listener = Watch.recorder(ITemptureDataListener.class, heard);
        watch.received = v -> reader.receiveData(v, listener);
        // Day 0 goes out as 88 01 00 01.
        reader.startReadOrigin(watch.client, Watch.MAC, null, new ReadOriginSetting(0, 1, false, 1));
        assertEquals(Arrays.asList("88010001"), watch.writes());
        // One reply carries a whole reading: 6D 01 is 365, so cqs1 36.5, and 5E 01 is 350, so cqs2
        // 35.0, both inside the 12 to 48 degree range the reader keeps.
        watch.sends("88010001000100030F0A1E6D015E01");
        assertEquals(Arrays.asList("onReadOriginProgressDetail", "onReadOriginProgress",
                "onTemptureDataListDataChange", "onReadOriginProgress", "onReadOriginComplete"), calls());
        assertTrue(heard.get(2), heard.get(2).contains("month=3, day=15, hour=10, minute=30, second=0}, isFinal=false, "
                + "cqs1=36.5, cqs2=35.0}]]"));
    }
}
