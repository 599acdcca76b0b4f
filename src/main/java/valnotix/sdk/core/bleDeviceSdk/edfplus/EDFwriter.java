package valnotix.sdk.core.bleDeviceSdk.edfplus;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Writes a 16-bit EDF+C file. The header fields are set first; then the data records are written,
 * one signal at a time (writePhysicalSamples, signals in order) or one whole record at a time
 * (blockWrite..., signals concatenated). Annotations are kept and placed in the records'
 * annotation signals at close(), one per annotation signal per record from record 0 on.
 * Units: the record duration in microseconds, annotation onset and duration in 100 microseconds,
 * sample frequencies in samples per data record, months 0-based as Calendar gives them.
 */
public class EDFwriter {
    /** Bytes each annotation signal takes in a data record. */
    private static final int ANNOTATION_BYTES = 120;
    private static final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN",
            "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    private final RandomAccessFile file;
    private final int numSignals;
    private int numAnnotationSignals = 1;
    private final double[] physicalMaximum;
    private final double[] physicalMinimum;
    private final int[] digitalMaximum;
    private final int[] digitalMinimum;
    private final int[] samplesPerRecord;
    private final String[] physicalDimension;
    private final String[] signalLabel;
    private long dataRecordDuration = 1000000;
    private String patientName = "X";
    private String patientGender = "X";
    private String patientBirthDate = "X";
    private String equipment = "X";
    private final Calendar startDateTime = Calendar.getInstance();
    private final List<byte[]> annotations = new ArrayList<>();

    /** The record being filled by writePhysicalSamples, and the signal it takes next. */
    private short[] record;
    private int signal = 0;
    private long numDataRecords = 0;
    private boolean closed = false;

    /**
     * @param fileType   0: EDF+C with 16-bit samples, the only type written
     * @param numSignals data signals; the annotation signals come on top
     */
    public EDFwriter(String path, int fileType, int numSignals) throws IOException, EDFException {
        if (fileType != 0) {
            throw new EDFException("file type " + fileType + " is not supported, only 0 (EDF+C)");
        }
        if (numSignals < 1) {
            throw new EDFException("at least one signal is needed");
        }
        this.numSignals = numSignals;
        physicalMaximum = new double[numSignals];
        physicalMinimum = new double[numSignals];
        digitalMaximum = new int[numSignals];
        digitalMinimum = new int[numSignals];
        samplesPerRecord = new int[numSignals];
        physicalDimension = new String[numSignals];
        signalLabel = new String[numSignals];
        // By default the physical range equals the digital one, so digital() passes values through
        // until the ranges are set.
        Arrays.fill(physicalMaximum, 32767);
        Arrays.fill(physicalMinimum, -32768);
        Arrays.fill(digitalMaximum, 32767);
        Arrays.fill(digitalMinimum, -32768);
        Arrays.fill(physicalDimension, "");
        Arrays.fill(signalLabel, "");
        file = new RandomAccessFile(path, "rw");
        // Truncation drops whatever an existing file held past the new data.
        file.setLength(0);
    }

    public void setPhysicalMaximum(int signal, double value) {
        physicalMaximum[signal] = value;
    }

    public void setPhysicalMinimum(int signal, double value) {
        physicalMinimum[signal] = value;
    }

    public void setDigitalMaximum(int signal, int value) {
        digitalMaximum[signal] = value;
    }

    public void setDigitalMinimum(int signal, int value) {
        digitalMinimum[signal] = value;
    }

    public void setPhysicalDimension(int signal, String dimension) {
        physicalDimension[signal] = dimension;
    }

    public void setSignalLabel(int signal, String label) {
        signalLabel[signal] = label;
    }

    /** Samples of the signal in one data record. */
    public void setSampleFrequency(int signal, int samples) {
        samplesPerRecord[signal] = samples;
    }

    /** In microseconds: 1000000 is one second. */
    public void setDataRecordDuration(long duration) {
        dataRecordDuration = duration;
    }

    /** EDF+ needs at least one annotation signal, so fewer count as one. */
    public void setNumberOfAnnotationSignals(int number) {
        numAnnotationSignals = Math.max(1, number);
    }

    public void setPatientName(String name) {
        patientName = subfield(name);
    }

    public void setEquipment(String name) {
        equipment = subfield(name);
    }

    /** 1 is male, 0 female; anything else is written as unknown. */
    public void setPatientGender(int gender) {
        patientGender = gender == 1 ? "M" : gender == 0 ? "F" : "X";
    }

    public void setPatientBirthDate(int year, int month, int day) {
        // The month is a 0-based index into MONTHS; (1990, 0, 5) gives "05-JAN-1990".
        patientBirthDate = String.format(Locale.ROOT, "%02d-%s-%04d", day, MONTHS[month], year);
    }

    /** The milliseconds are dropped: the header holds whole seconds. */
    public void setStartDateTime(int year, int month, int day, int hour, int minute, int second, int ms) {
        startDateTime.set(year, month, day, hour, minute, second);
    }

    /** Keeps the annotation for close(); a duration of -1 means none. Returns 0. */
    public int writeAnnotation(long onset, long duration, String description) {
        String time = seconds(onset, 4) + (duration >= 0 ? "\u0015" + seconds(duration, 4).substring(1) : "");
        // The description ends with 0x14, and the TAL with a zero byte. It is kept as UTF-8 bytes,
        // so the 120-byte room check in close() counts bytes, not characters.
        annotations.add((time + "\u0014" + description + "\u0014\0").getBytes(StandardCharsets.UTF_8));
        return 0;
    }

    /** One signal of the current record, signals in order. Returns -1 if buf is too short. */
    public int writePhysicalSamples(double[] buf) throws IOException {
        if (buf.length < samplesPerRecord[signal]) {
            return -1;
        }
        if (record == null) {
            // Allocated once and reused for every record.
            record = new short[dataSamples()];
        }
        int offset = offset(signal);
        for (int i = 0; i < samplesPerRecord[signal]; i++) {
            record[offset + i] = digital(signal, buf[i]);
        }
        signal++;
        // The record is written only when its last signal arrives.
        if (signal == numSignals) {
            writeRecord(record);
            signal = 0;
        }
        return 0;
    }

    /** One whole record, signals concatenated in order. Returns -1 if buf is not one record long. */
    public int blockWritePhysicalSamples(double[] buf) throws IOException {
        if (buf.length != dataSamples()) {
            return -1;
        }
        short[] data = new short[buf.length];
        for (int k = 0; k < numSignals; k++) {
            for (int i = offset(k); i < offset(k) + samplesPerRecord[k]; i++) {
                data[i] = digital(k, buf[i]);
            }
        }
        writeRecord(data);
        return 0;
    }

    /** One whole record of digital values, signals concatenated in order; -1 if not one record long. */
    public int blockWriteDigitalShortSamples(short[] buf) throws IOException {
        if (buf.length != dataSamples()) {
            return -1;
        }
        short[] data = new short[buf.length];
        for (int k = 0; k < numSignals; k++) {
            for (int i = offset(k); i < offset(k) + samplesPerRecord[k]; i++) {
                // Digital samples are clamped to the signal's digital range before narrowing to
                // short.
                data[i] = (short) Math.max(digitalMinimum[k], Math.min(digitalMaximum[k], buf[i]));
            }
        }
        writeRecord(data);
        return 0;
    }

    /** Puts the header with the records written so far into the file (RandomAccessFile keeps no buffer). */
    public void synchronize() throws EDFException {
        try {
            writeHeader();
        } catch (IOException e) {
            throw new EDFException("cannot write the header: " + e.getMessage());
        }
    }

    /** Pads a partial record with zeros, places the annotations, sets the record count and closes the file. */
    public void close() throws IOException, EDFException {
        // A second close() throws instead of writing to the closed file.
        if (closed) {
            throw new EDFException("the file is already closed");
        }
        // The record array is reused, so without the fill the signals not yet given would keep the
        // previous record's samples.
        if (signal > 0) {
            Arrays.fill(record, offset(signal), record.length, (short) 0);
            writeRecord(record);
            signal = 0;
        }
        // Annotation i goes to record i / numAnnotationSignals, signal i % numAnnotationSignals.
        // With 2 annotation signals, annotation 5 lands in record 2, signal 1. Annotations past
        // the last record's signals are dropped.
        for (int i = 0; i < annotations.size() && i < numDataRecords * numAnnotationSignals; i++) {
            long r = i / numAnnotationSignals;
            int k = i % numAnnotationSignals;
            // Only the first annotation signal of a record starts with the time-keeping TAL, so an
            // annotation there goes after it.
            int used = k == 0 ? timeKeeping(r).length : 0;
            // an annotation with no room left in its signal is not written
            if (used + annotations.get(i).length <= ANNOTATION_BYTES) {
                // The offset is the header, then the whole records before r, then 2 bytes per data
                // sample, then the earlier annotation signals, then the bytes already used.
                file.seek(headerBytes() + r * recordBytes() + 2L * dataSamples() + (long) k * ANNOTATION_BYTES + used);
                file.write(annotations.get(i));
            }
        }
        // The header goes last so its record count is the final one.
        writeHeader();
        file.close();
        closed = true;
    }

    private short digital(int k, double value) {
        // Maps the physical range linearly onto the digital range, then rounds and clamps. With
        // physical -100..100 and digital -32768..32767, a value of 0 gives 100 * 65535 / 200 -
        // 32768 = -0.5, which Math.round makes 0.
        long d = Math.round((value - physicalMinimum[k]) * (digitalMaximum[k] - digitalMinimum[k])
                / (physicalMaximum[k] - physicalMinimum[k]) + digitalMinimum[k]);
        return (short) Math.max(digitalMinimum[k], Math.min(digitalMaximum[k], d));
    }

    private int offset(int k) {
        int offset = 0;
        for (int i = 0; i < k; i++) {
            offset += samplesPerRecord[i];
        }
        return offset;
    }

    private int dataSamples() {
        return offset(numSignals);
    }

    private int headerBytes() {
        // 256 bytes, plus 256 per signal with the annotation signals counted. 4 data signals and 1
        // annotation signal give 1536.
        return 256 * (numSignals + numAnnotationSignals + 1);
    }

    private int recordBytes() {
        // Each annotation signal's 120 bytes appear in the header as 60 samples.
        return 2 * dataSamples() + numAnnotationSignals * ANNOTATION_BYTES;
    }

    /** The data, then the annotation signals: the first starts with the record's time-keeping TAL. */
    private void writeRecord(short[] data) throws IOException {
        // A new ByteBuffer is zero-filled, so each record's annotation bytes after the
        // time-keeping TAL stay zero until close() writes into them. Samples are 16-bit
        // little-endian.
        ByteBuffer bytes = ByteBuffer.allocate(recordBytes()).order(ByteOrder.LITTLE_ENDIAN);
        for (short s : data) {
            bytes.putShort(s);
        }
        bytes.put(timeKeeping(numDataRecords));
        // The seek is needed because writeHeader moves the file pointer to the header's end, and
        // close() moves it into older records.
        file.seek(headerBytes() + numDataRecords * recordBytes());
        file.write(bytes.array());
        numDataRecords++;
    }

    private byte[] timeKeeping(long record) {
        return (seconds(record * dataRecordDuration, 6) + "\u0014\u0014\0").getBytes(StandardCharsets.US_ASCII);
    }

    private void writeHeader() throws IOException {
        int ns = numSignals + numAnnotationSignals;
        StringBuilder h = new StringBuilder();
        field(h, "0", 8);
        // Subfields are separated by spaces; subfield() turns spaces in the name into '_' so each
        // stays one subfield.
        field(h, "X " + patientGender + " " + patientBirthDate + " " + patientName, 80);
        // The administration code and technician are unknown (X X), followed by the equipment.
        field(h, String.format(Locale.ROOT, "Startdate %02d-%s-%04d X X ", startDateTime.get(Calendar.DAY_OF_MONTH),
                MONTHS[startDateTime.get(Calendar.MONTH)], startDateTime.get(Calendar.YEAR)) + equipment, 80);
        // Calendar months are 0-based, hence + 1. The year is kept as two digits.
        field(h, String.format(Locale.ROOT, "%02d.%02d.%02d", startDateTime.get(Calendar.DAY_OF_MONTH),
                startDateTime.get(Calendar.MONTH) + 1, startDateTime.get(Calendar.YEAR) % 100), 8);
        field(h, String.format(Locale.ROOT, "%02d.%02d.%02d", startDateTime.get(Calendar.HOUR_OF_DAY),
                startDateTime.get(Calendar.MINUTE), startDateTime.get(Calendar.SECOND)), 8);
        field(h, String.valueOf(headerBytes()), 8);
        field(h, "EDF+C", 44);
        field(h, String.valueOf(numDataRecords), 8);
        // The duration in seconds without the sign: 1000000 gives "1", 250000 gives "0.25".
        field(h, seconds(dataRecordDuration, 6).substring(1), 8);
        field(h, String.valueOf(ns), 4);
        for (int i = 0; i < ns; i++) {
            field(h, i < numSignals ? signalLabel[i] : "EDF Annotations", 16);
        }
        for (int i = 0; i < ns; i++) {
            field(h, "", 80); // transducer
        }
        for (int i = 0; i < ns; i++) {
            field(h, i < numSignals ? physicalDimension[i] : "", 8);
        }
        for (int i = 0; i < ns; i++) {
            field(h, i < numSignals ? number(physicalMinimum[i]) : "-1", 8);
        }
        for (int i = 0; i < ns; i++) {
            field(h, i < numSignals ? number(physicalMaximum[i]) : "1", 8);
        }
        for (int i = 0; i < ns; i++) {
            field(h, String.valueOf(i < numSignals ? digitalMinimum[i] : -32768), 8);
        }
        for (int i = 0; i < ns; i++) {
            field(h, String.valueOf(i < numSignals ? digitalMaximum[i] : 32767), 8);
        }
        for (int i = 0; i < ns; i++) {
            field(h, "", 80); // prefiltering
        }
        for (int i = 0; i < ns; i++) {
            field(h, String.valueOf(i < numSignals ? samplesPerRecord[i] : ANNOTATION_BYTES / 2), 8);
        }
        for (int i = 0; i < ns; i++) {
            field(h, "", 32); // reserved
        }
        file.seek(0);
        file.write(h.toString().getBytes(StandardCharsets.US_ASCII));
    }

    /** The text cut or padded with spaces to the field's width; characters outside printable ASCII become '_'. */
    private static void field(StringBuilder h, String text, int width) {
        for (int i = 0; i < width; i++) {
            char c = i < text.length() ? text.charAt(i) : ' ';
            h.append(c >= ' ' && c <= '~' ? c : '_');
        }
    }

    /** A subfield of the patient or recording field: no spaces, ASCII only, "X" when empty. */
    private static String subfield(String text) {
        if (text == null || text.isEmpty()) {
            return "X";
        }
        StringBuilder s = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Unlike field(), a space is replaced here too.
            s.append(c > ' ' && c <= '~' ? c : '_');
        }
        return s.toString();
    }

    private static String number(double value) {
        // A plain form without exponent or trailing zeros: 100.0 gives "100", 1.0E-5 gives
        // "0.00001".
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** A signed decimal number of seconds, from a count of 10^-scale seconds: 200000 at scale 4 is "+20". */
    private static String seconds(long value, int scale) {
        return (value < 0 ? "-" : "+") + BigDecimal.valueOf(Math.abs(value), scale).stripTrailingZeros().toPlainString();
    }
}
