/*
 * Writes EDF+ files with WriteEDFFile or EDFwriter into a temporary folder and reads them back
 * with EDFreader. Reading back is the only check of writing, so each test compares what the reader
 * reports with what the writer was given. The tests cover header fields, sample values,
 * annotations, padding and clamping, and the two ways failures surface: a printed message when
 * writing, an EDFException when reading.
 */
package valnotix.sdk.core.bleDeviceSdk.edfplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Calendar;

/** EDF+ files written through WriteEDFFile and read back with EDFreader. */
public class WriteEDFFileTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void theSelfTestFileReadsBack() throws Exception {
        String f = dir.newFile("test.edf").getPath();
        new WriteEDFFile().testWrite(f);

        EDFreader in = new EDFreader(f);
        // The self-test file holds 20 records. Signal 1 has 30000 samples at 1500 Hz, so each
        // record holds 1500 samples and spans one second, which the reader reports as 10000000.
        assertEquals(1, in.getFileType());
        assertEquals(2, in.getNumSignals());
        assertEquals(20, in.getNumDataRecords());
        assertEquals(10000000, in.getLongDataRecordDuration());
        assertEquals(1000.0, in.getSampleFrequency(0), 0);
        assertEquals(1500.0, in.getSampleFrequency(1), 0);
        assertEquals("sine 2.6Hz", in.getSignalLabel(1));
        // 30000 = 1500 samples per record × 20 records.
        assertEquals(30000, in.getTotalSamples(1));
        double[] first = new double[2];
        // A fresh reader starts at the first sample, so these are the first two samples of signal
        // 0.
        assertEquals(2, in.readPhysicalSamples(0, first));
        assertArrayEquals(new double[] {12.0, -123.0}, first, 0);
        // Two annotations: onset 0 with the start text, and one at onset 200000000 whose duration
        // reads -1.
        assertEquals(2, in.annotationslist.size());
        assertEquals(0, in.annotationslist.get(0).onset);
        assertEquals("Recording starts", in.annotationslist.get(0).description);
        assertEquals(200000000, in.annotationslist.get(1).onset);
        assertEquals(-1, in.annotationslist.get(1).duration);
    }

    @Test
    public void aRecordingReadsBackWithItsHeaderSamplesAndEvents() throws Exception {
        String f = dir.newFile("record.edf").getPath();
        Calendar start = Calendar.getInstance();
        // set leaves the milliseconds field at the current time's value; the checks below only go
        // down to seconds.
        start.set(2024, Calendar.MAY, 7, 22, 30, 15);
        WriteEDFFile edf = new WriteEDFFile();
        // One signal at 250 Hz labelled EEG Fp1. The reader later returns the name with its space
        // turned into an underscore and gender M.
        edf.writeFileHeader(f, 1, new int[] {250}, new String[] {"EEG Fp1"}, "Li Lei", "", 1, "Flex-01", start.getTimeInMillis());
        // Each 1250-sample block becomes one data record: the two writeData calls give the two
        // records asserted below, so at 250 Hz a record spans 1250 / 250 = 5 seconds.
        double[] v = new double[1250];
        v[0] = -5;
        v[1] = 3.7;
        edf.writeData(v);
        assertEquals(3.7, v[1], 0); // the caller's block stays as it was
        short[] s = new short[1250];
        // The 16-bit minimum reads back unchanged as sample 1250, the first sample of the second
        // record.
        s[0] = -32768;
        edf.writeData(s);
        // Onset 10000 and duration 25000 come back 1000 times as large: 10000000 and 25000000.
        edf.writeAnnotation(10000, 25000, "翻身");
        edf.closeFile();

        EDFreader in = new EDFreader(f);
        assertEquals("Li_Lei", in.getPatientName());
        assertEquals("M", in.getPatientGender());
        assertEquals("07-MAY-2024", in.getPatientBirthDate()); // the start date: birthday never reaches the file
        assertEquals("Flex-01", in.getEquipment());
        assertEquals(2024, in.getStartDateYear());
        assertEquals(5, in.getStartDateMonth());
        assertEquals(22, in.getStartTimeHour());
        assertEquals(15, in.getStartTimeSecond());
        assertEquals(2, in.getNumDataRecords());
        assertEquals(250.0, in.getSampleFrequency(0), 0);
        double[] samples = new double[2500];
        // All 2500 samples of signal 0 come back in one read; a second read, at the end of the
        // signal, returns 0.
        assertEquals(2500, in.readPhysicalSamples(0, samples));
        assertEquals(0, in.readPhysicalSamples(0, samples));
        // 3.7 reads back as exactly 3, so the fraction is dropped on the way into the file, not
        // rounded up.
        assertArrayEquals(new double[] {-5, 3}, new double[] {samples[0], samples[1]}, 0);
        assertEquals(-32768, samples[1250], 0);
        assertEquals(1, in.annotationslist.size());
        assertEquals(10000000, in.annotationslist.get(0).onset);
        assertEquals(25000000, in.annotationslist.get(0).duration);
        assertEquals("翻身", in.annotationslist.get(0).description);
    }

    @Test
    public void aFileThatCannotBeOpenedIsReported() {
        // System.out is swapped for a buffer so the printed error can be checked, and it is
        // restored in finally so that later output is printed normally again.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            // The folder no does not exist under the temporary root, so the open fails. The
            // failure shows only as printed text; an exception here would fail the test.
            new WriteEDFFile().writeFileHeader(new File(dir.getRoot(), "no/such.edf").getPath(), 1, new int[] {250},
                    new String[] {"EEG Fp1"}, "Li Lei", "", 1, "Flex-01", 0);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().startsWith("An error occured while opening the file: "));
    }

    @Test
    public void aPartialRecordIsPaddedAndValuesOutOfRangeAreClamped() throws Exception {
        String f = dir.newFile("partial.edf").getPath();
        // Both signals the test uses get 2 samples per second and a physical range of -100 to 100.
        EDFwriter out = new EDFwriter(f, 0, 2);
        for (int k = 0; k < 2; k++) {
            out.setSampleFrequency(k, 2);
            out.setPhysicalMaximum(k, 100);
            out.setPhysicalMinimum(k, -100);
        }
        // A one-value block returns -1. A two-value block returns 0, and its 1000 is stored as
        // 100, the physical maximum.
        assertEquals(-1, out.writePhysicalSamples(new double[1]));
        assertEquals(0, out.writePhysicalSamples(new double[] {1000, -100}));
        // Only signal 0 received samples; the file still holds one record, and signal 1 reads back
        // as 0 within 0.01.
        out.close();

        EDFreader in = new EDFreader(f);
        assertEquals(1, in.getNumDataRecords());
        double[] buf = new double[2];
        in.readPhysicalSamples(0, buf);
        assertArrayEquals(new double[] {100, -100}, buf, 1e-9);
        in.readPhysicalSamples(1, buf);
        assertEquals(0, buf[0], 0.01); // digital 0
    }

    @Test
    public void aFileThatIsNotEdfOrASignalItLacksIsAnEdfException() throws Exception {
        File text = dir.newFile("notes.txt");
        Files.writeString(text.toPath(), "not an EDF file");
        // Plain text fails already in the reader's constructor.
        assertThrows(EDFException.class, () -> new EDFreader(text.getPath()));

        String f = dir.newFile("test.edf").getPath();
        new WriteEDFFile().testWrite(f);
        // The self-test file has signals 0 and 1 only, so asking for index 2 throws.
        assertThrows(EDFException.class, () -> new EDFreader(f).getSignalLabel(2));
    }
}
