/*
 * Reads a 16-bit EDF or EDF+ file. The constructor parses the 256-byte main header, then the
 * per-signal headers, which are stored field by field across all signals. It sorts annotation
 * signals (EDF+ only) apart from data signals and walks every data record once to gather
 * annotations. Samples are read later by readPhysicalSamples, which reopens the file each call and
 * seeks straight to the right record. Each Signal keeps its own read position, so calls for one
 * signal resume where the last ended. Malformed numbers, short headers and an early end of file
 * become EDFException.
 */
package valnotix.sdk.core.bleDeviceSdk.edfplus;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a 16-bit EDF or EDF+ file: the header at once, with every annotation of the annotation
 * signals into annotationslist; the samples of each data signal on demand, each signal from its
 * own read position. Times are in units of 100 nanoseconds.
 */
public class EDFreader {
    /**
     * The label is matched only when the file is EDF+; in plain EDF such a signal counts as data.
     */
    private static final String ANNOTATIONS = "EDF Annotations";

    /** The annotations of the file, without the records' time-keeping TALs. */
    public List<Annotation> annotationslist = new ArrayList<>();

    /**
     * Kept so each readPhysicalSamples call can open its own file handle.
     */
    private final String path;
    private final String patient;
    private final String recording;
    private final String reserved;
    private final int fileType;
    private final int startDay;
    private final int startMonth;
    private final int startYear;
    private final int startHour;
    private final int startMinute;
    private final int startSecond;
    private final int headerBytes;
    private final long numDataRecords;
    /**
     * In 100 ns units, so a duration of "1" second becomes 10,000,000.
     */
    private final long dataRecordDuration;
    /**
     * Two bytes for each sample of every signal, annotation signals included, because records
     * interleave them all.
     */
    private int recordBytes = 0;
    /**
     * Getter indexes count only these, so with three header signals and an annotation signal at
     * header index 1, getter index 1 means header signal 2.
     */
    private final List<Signal> signals = new ArrayList<>();

    public static class Annotation {
        public long onset;
        /** -1 if the annotation gives none. */
        public long duration;
        public String description;
    }

    private static class Signal {
        String label;
        String transducer;
        String physicalDimension;
        double physicalMinimum;
        double physicalMaximum;
        int digitalMinimum;
        int digitalMaximum;
        String preFilter;
        int samplesPerRecord;
        String reserved;
        /** Where its samples start in a record, in samples, and the next sample to read. */
        int offset;
        long position = 0;
    }

    public EDFreader(String path) throws IOException, EDFException {
        this.path = path;
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            String h = read(f, 256);
            // The version field must read "0" once trimmed.
            if (!text(h, 0, 8).equals("0")) {
                throw new EDFException("not a 16-bit EDF file: " + path);
            }
            patient = text(h, 8, 80);
            recording = text(h, 88, 80);
            // The date field is dd.mm.yy at byte 168 and the time field is hh.mm.ss at byte 176;
            // the reads skip the separators.
            startDay = Integer.parseInt(text(h, 168, 2));
            startMonth = Integer.parseInt(text(h, 171, 2));
            int yy = Integer.parseInt(text(h, 174, 2));
            startHour = Integer.parseInt(text(h, 176, 2));
            startMinute = Integer.parseInt(text(h, 179, 2));
            startSecond = Integer.parseInt(text(h, 182, 2));
            headerBytes = Integer.parseInt(text(h, 184, 8));
            reserved = text(h, 192, 44);
            numDataRecords = Long.parseLong(text(h, 236, 8));
            dataRecordDuration = units(text(h, 244, 8));
            int ns = Integer.parseInt(text(h, 252, 4));
            // Both "EDF+C" and "EDF+D" in the reserved field count as EDF+.
            fileType = reserved.startsWith("EDF+") ? 1 : 0;
            // EDF+ gives the whole year in the recording field; EDF's two digits mean 1985-2084
            String[] start = recording.split(" ");
            // substring(7) takes the four year digits after "dd-MMM-", and only when the subfield
            // matches that form; otherwise the two-digit header year is used.
            startYear = fileType == 1 && start.length > 1 && start[1].matches("\\d\\d-[A-Z]{3}-\\d{4}")
                    ? Integer.parseInt(start[1].substring(7)) : yy >= 85 ? 1900 + yy : 2000 + yy;

            // Each field block holds that field for every signal in turn, so field start times ns
            // plus i times width finds it; with ns = 2, signal 1's physical dimension starts at 2
            // * 96 + 8 = 200.
            String s = read(f, 256 * ns);
            List<Signal> annotationSignals = new ArrayList<>();
            int offset = 0;
            for (int i = 0; i < ns; i++) {
                Signal signal = new Signal();
                signal.label = text(s, i * 16, 16);
                signal.transducer = text(s, ns * 16 + i * 80, 80);
                signal.physicalDimension = text(s, ns * 96 + i * 8, 8);
                signal.physicalMinimum = Double.parseDouble(text(s, ns * 104 + i * 8, 8));
                signal.physicalMaximum = Double.parseDouble(text(s, ns * 112 + i * 8, 8));
                signal.digitalMinimum = Integer.parseInt(text(s, ns * 120 + i * 8, 8));
                signal.digitalMaximum = Integer.parseInt(text(s, ns * 128 + i * 8, 8));
                signal.preFilter = text(s, ns * 136 + i * 80, 80);
                signal.samplesPerRecord = Integer.parseInt(text(s, ns * 216 + i * 8, 8));
                signal.reserved = text(s, ns * 224 + i * 32, 32);
                // The running sum of samples of all earlier signals, annotation ones included:
                // 250, 250 and 60 samples give offsets 0, 250 and 500.
                signal.offset = offset;
                offset += signal.samplesPerRecord;
                if (fileType == 1 && signal.label.equals(ANNOTATIONS)) {
                    annotationSignals.add(signal);
                } else {
                    signals.add(signal);
                }
            }
            // For the 250/250/60 example this gives 1120 bytes per record.
            recordBytes = 2 * offset;
            // Every record is read here, so constructor time grows with file length whenever
            // annotation signals exist.
            for (long r = 0; r < numDataRecords; r++) {
                for (Signal a : annotationSignals) {
                    byte[] b = new byte[2 * a.samplesPerRecord];
                    f.seek(headerBytes + r * recordBytes + 2L * a.offset);
                    f.readFully(b);
                    readAnnotations(b);
                }
            }
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            throw new EDFException("not an EDF header: " + e.getMessage());
        } catch (EOFException e) {
            throw new EDFException("the file ends early: " + path);
        }
    }

    /** The TALs of one annotation signal, each ended by a 0 byte: onset[\x15duration]\x14text\x14... */
    private void readAnnotations(byte[] b) {
        // Splits on 0 bytes; runs of zeros (padding) give empty spans, which the i > start test
        // skips.
        int start = 0;
        for (int i = 0; i < b.length; i++) {
            if (b[i] == 0) {
                if (i > start) {
                    // A limit of -1 keeps trailing empty parts; parts[0] is the time stamp and the
                    // rest are texts.
                    String[] parts = new String(b, start, i - start, StandardCharsets.UTF_8).split("\u0014", -1);
                    String[] time = parts[0].split("\u0015", -1);
                    // Each non-empty text becomes its own annotation sharing one onset and
                    // duration; the record's time-keeping TAL "+0\x14\x14" has only empty texts
                    // and adds none, while "+12.5\x151\x14Arousal\x14" yields onset 125000000,
                    // duration 10000000 and description "Arousal".
                    for (int k = 1; k < parts.length; k++) {
                        if (!parts[k].isEmpty()) {
                            Annotation a = new Annotation();
                            a.onset = units(time[0]);
                            a.duration = time.length > 1 && !time[1].isEmpty() ? units(time[1]) : -1;
                            a.description = parts[k];
                            annotationslist.add(a);
                        }
                    }
                }
                // Moves past the 0 byte whether or not the span held a TAL.
                start = i + 1;
            }
        }
    }

    /** Seconds as decimal text, in 100 ns units. */
    private static long units(String seconds) {
        // BigDecimal accepts the leading "+" of TAL onsets; "0.5" gives 5000000, and digits beyond
        // the seventh decimal are truncated.
        return new BigDecimal(seconds.trim()).movePointRight(7).longValue();
    }

    private static String read(RandomAccessFile f, int length) throws IOException {
        byte[] b = new byte[length];
        f.readFully(b);
        return new String(b, StandardCharsets.US_ASCII);
    }

    private static String text(String h, int start, int length) {
        // An out-of-range span throws StringIndexOutOfBoundsException, which only the constructor
        // turns into EDFException.
        return h.substring(start, start + length).trim();
    }

    /** The i-th subfield of an EDF+ field; the last one named takes the rest. */
    private String subfield(String field, int i, boolean rest) {
        // With rest set, the split limit is i + 1, so the last part keeps its spaces: "X M X Name
        // more text" at i = 4 gives "more text". A subfield that is absent gives "".
        String[] parts = field.split(" ", rest ? i + 1 : -1);
        return parts.length > i ? parts[i] : "";
    }

    private Signal signal(int i) throws EDFException {
        if (i < 0 || i >= signals.size()) {
            throw new EDFException("no signal " + i);
        }
        return signals.get(i);
    }

    public int getStartDateDay() {
        return startDay;
    }

    public int getStartDateMonth() {
        return startMonth;
    }

    public int getStartDateYear() {
        return startYear;
    }

    public int getStartTimeHour() {
        return startHour;
    }

    public int getStartTimeMinute() {
        return startMinute;
    }

    public int getStartTimeSecond() {
        return startSecond;
    }

    /** 0 for EDF, 1 for EDF+. */
    public int getFileType() {
        return fileType;
    }

    public String getPatientCode() {
        return subfield(patient, 0, false);
    }

    public String getPatientGender() {
        return subfield(patient, 1, false);
    }

    public String getPatientBirthDate() {
        return subfield(patient, 2, false);
    }

    public String getPatientName() {
        return subfield(patient, 3, false);
    }

    public String getPatientAdditional() {
        return subfield(patient, 4, true);
    }

    public String getAdministrationCode() {
        // Recording subfields 0 and 1 hold "Startdate" and the date, so the named ones start at 2.
        return subfield(recording, 2, false);
    }

    public String getTechnician() {
        return subfield(recording, 3, false);
    }

    public String getEquipment() {
        return subfield(recording, 4, false);
    }

    public String getRecordingAdditional() {
        return subfield(recording, 5, true);
    }

    public String getPatient() {
        return patient;
    }

    public String getRecording() {
        return recording;
    }

    public String getReserved() {
        return reserved;
    }

    /** Data signals only. */
    public int getNumSignals() {
        return signals.size();
    }

    public long getNumDataRecords() {
        return numDataRecords;
    }

    public long getLongDataRecordDuration() {
        return dataRecordDuration;
    }

    public String getSignalLabel(int i) throws EDFException {
        return signal(i).label;
    }

    /** In Hz. */
    public double getSampleFrequency(int i) throws EDFException {
        // For example, 250 samples per record with a duration of 10000000 units gives 250 Hz.
        return signal(i).samplesPerRecord * 10000000.0 / dataRecordDuration;
    }

    public String getTransducer(int i) throws EDFException {
        return signal(i).transducer;
    }

    public String getPhysicalDimension(int i) throws EDFException {
        return signal(i).physicalDimension;
    }

    public double getPhysicalMinimum(int i) throws EDFException {
        return signal(i).physicalMinimum;
    }

    public double getPhysicalMaximum(int i) throws EDFException {
        return signal(i).physicalMaximum;
    }

    public int getDigitalMinimum(int i) throws EDFException {
        return signal(i).digitalMinimum;
    }

    public int getDigitalMaximum(int i) throws EDFException {
        return signal(i).digitalMaximum;
    }

    public String getPreFilter(int i) throws EDFException {
        return signal(i).preFilter;
    }

    public int getSampelsPerDataRecord(int i) throws EDFException {
        return signal(i).samplesPerRecord;
    }

    public long getTotalSamples(int i) throws EDFException {
        // A negative record count, as in a header still being written, gives 0 samples.
        return signal(i).samplesPerRecord * Math.max(0, numDataRecords);
    }

    public String getReserved(int i) throws EDFException {
        return signal(i).reserved;
    }

    /** Reads the signal's next samples into buf, as physical values; returns how many, 0 at the end. */
    public int readPhysicalSamples(int sig, double[] buf) throws IOException, EDFException {
        Signal s = signal(sig);
        // Capped by both buf.length and the samples left, so at the end it is 0 and nothing is
        // read.
        int n = (int) Math.min(buf.length, getTotalSamples(sig) - s.position);
        // Linear map from digital to physical: -3200..3200 over -32768..32767 gives a step of
        // about 0.0977.
        double scale = (s.physicalMaximum - s.physicalMinimum) / (s.digitalMaximum - s.digitalMinimum);
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            int done = 0;
            while (done < n) {
                // Splits the position into a record number and an index inside that record's
                // block; count stops at the block's end, so a read that spans records loops once
                // per record.
                long r = s.position / s.samplesPerRecord;
                int i = (int) (s.position % s.samplesPerRecord);
                int count = Math.min(n - done, s.samplesPerRecord - i);
                byte[] b = new byte[2 * count];
                f.seek(headerBytes + r * recordBytes + 2L * (s.offset + i));
                f.readFully(b);
                for (int k = 0; k < count; k++) {
                    // Little-endian two's complement: bytes 0x00 and 0x80 give -32768.
                    int digital = (short) ((b[2 * k] & 0xff) | (b[2 * k + 1] << 8));
                    buf[done + k] = (digital - s.digitalMinimum) * scale + s.physicalMinimum;
                }
                done += count;
                // The position persists across calls, and nothing shown resets it, so a second
                // full read of a signal returns 0.
                s.position += count;
            }
        }
        return n;
    }
}
