/*
 * Writes multichannel recordings to an EDF file through one shared EDFwriter, and holds two demo
 * routines that write and read sample files. The writer lives in hdl_out: writeFileHeader opens it
 * and fills the header, then either writeData overload adds sample blocks, writeAnnotation adds
 * events, and closeFile ends the file. Every method that touches hdl_out returns quietly while it
 * is null, so calls made before a successful writeFileHeader do nothing. Errors from the EDF
 * library are printed to standard output, not rethrown, so callers get no failure signal.
 */
package valnotix.sdk.core.bleDeviceSdk.edfplus;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class WriteEDFFile {
    private final String TAG = "WriteEDFFile";

    /**
     * Shared writer handle. It is assigned only by writeFileHeader and keeps its reference after
     * closeFile. If opening a new file fails, it still holds whatever writer it held before.
     */
    public EDFwriter hdl_out = null;

    // 生成出错行号信息
    private void goto_exit(int Line)
    {
        StringBuilder stringBuilder = new StringBuilder().append("Error line number is ").append(Line);
    }


    /** 关闭文件对象的句柄 */
    public void closeFile() {
        // Calling this before writeFileHeader, or after opening failed with no earlier writer,
        // does nothing.
        if(hdl_out == null)	return;
        try {
            hdl_out.close();
        } catch (IOException e) {
            System.out.printf("An error occured while closing the file: ");
            System.out.printf(e.getMessage());

        } catch (EDFException e) {
            System.out.printf("An error occured while closing the file: ");
            System.out.printf(e.getMessage());
        }
    }

    /** 设置注释数量 */
    public void setAnnotationNumber(int annotation) {
        if(hdl_out == null)	return;
        hdl_out.setNumberOfAnnotationSignals(annotation);
    }

    /**
     * Prints the header, every signal's settings, all samples and all annotations of an existing
     * file, stopping at the first library exception.
     */
    public void testRead(String edfFile) {
        if(TextUtils.isEmpty(edfFile)){
            System.out.println("need a filename\n");
            return ;
        }

        EDFreader hdl_in;
        try {
            hdl_in = new EDFreader(edfFile);
        } catch (IOException e) {
            System.out.printf("An error occured: ");
            System.out.printf(e.getMessage());
            return;
        } catch (EDFException e) {
            System.out.printf("An error occured: ");
            System.out.printf(e.getMessage());
            return;
        }

        System.out.printf("Startdate: %02d-%02d-%02d\n", hdl_in.getStartDateDay(), hdl_in.getStartDateMonth(), hdl_in.getStartDateYear());

        System.out.printf("Starttime: %02d:%02d:%02d\n", hdl_in.getStartTimeHour(), hdl_in.getStartTimeMinute(), hdl_in.getStartTimeSecond());

        int filetype = hdl_in.getFileType();

        // File types 0 and 2 print the single patient and recording fields; any other type prints
        // the separate subfields.
        if((filetype != 0) &&
                (filetype != 2)) {
            System.out.printf("Patient code: %s\n", hdl_in.getPatientCode());

            System.out.printf("Gender: %s\n", hdl_in.getPatientGender());

            System.out.printf("Birthdate: %s\n", hdl_in.getPatientBirthDate());

            System.out.printf("Patient name: %s\n", hdl_in.getPatientName());

            System.out.printf("Patient additional: %s\n", hdl_in.getPatientAdditional());

            System.out.printf("Admin. code: %s\n", hdl_in.getAdministrationCode());

            System.out.printf("Technician: %s\n", hdl_in.getTechnician());

            System.out.printf("Equipment: %s\n", hdl_in.getEquipment());

            System.out.printf("Recording additional: %s\n", hdl_in.getRecordingAdditional());
        }
        else {
            System.out.printf("Patient: %s\n", hdl_in.getPatient());

            System.out.printf("Recording: %s\n", hdl_in.getRecording());
        }

        System.out.printf("Reserved: %s\n", hdl_in.getReserved());

        int n = hdl_in.getNumSignals();

        System.out.printf("Number of signals: %d\n", hdl_in.getNumSignals());

        System.out.printf("Number of datarecords: %d\n", hdl_in.getNumDataRecords());

        // The reader's record duration is divided by 10000000 to print seconds, so a raw value of
        // 5000000 prints as 0.500000.
        System.out.printf("Datarecord duration: %f\n", (((double)hdl_in.getLongDataRecordDuration()) / 10000000));

        for(int i=0; i<n; i++) {
            try {
                System.out.printf("Signal: %s\n", hdl_in.getSignalLabel(i));

                System.out.printf("Samplefrequency: %f Hz\n", hdl_in.getSampleFrequency(i));

                System.out.printf("Transducer: %s\n", hdl_in.getTransducer(i));

                System.out.printf("Physical dimension: %s\n", hdl_in.getPhysicalDimension(i));

                System.out.printf("Physical minimum: %f\n", hdl_in.getPhysicalMinimum(i));

                System.out.printf("Physical maximum: %f\n", hdl_in.getPhysicalMaximum(i));

                System.out.printf("Digital minimum: %d\n", hdl_in.getDigitalMinimum(i));

                System.out.printf("Digital maximum: %d\n", hdl_in.getDigitalMaximum(i));

                System.out.printf("Prefilter: %s\n", hdl_in.getPreFilter(i));

                System.out.printf("Samples per datarecord: %d\n", hdl_in.getSampelsPerDataRecord(i));

                System.out.printf("Total samples in file: %d\n", hdl_in.getTotalSamples(i));

                System.out.printf("Reserved: %s\n", hdl_in.getReserved(i));
            }
            catch (EDFException e) {
                System.out.printf("An error occured: ");
                System.out.printf(e.getMessage());
                return;
            }
        }

        // Samples are pulled at most 100 per call into this reused buffer.
        double [] buf = new double[100];

        for(int i=0; i<n; i++) {
            int k = 0;
            int ret = 0;
            // Each read fills buf and returns how many samples it placed; the loop keeps reading
            // one signal until a call returns 0.
            do {
                try {
                    ret = hdl_in.readPhysicalSamples(i, buf);

                } catch (IOException e) {
                    System.out.printf("An error occured: ");
                    System.out.printf(e.getMessage());
                    return;
                } catch (EDFException e) {
                    System.out.printf("An error occured: ");
                    System.out.printf(e.getMessage());
                    return;
                }

                for (int j = 0; j < ret; j++) {
                    // k counts the reads, so a sample's index in its channel is k*100+j. For
                    // example, the third read (k=2) at j=5 prints sample 205.
                    System.out.println("读到" + i + "通道"+"第" + (k * 100 + j) + "个数：" + buf[j]);
                }

                k++;
                if (ret == 0) {
                    break;
                }

            } while (true);
        }

        // Onsets are divided by 10000000 to get whole seconds, then split into h:mm:ss. For
        // example, an onset of 37230000000 gives 3723 s, printed as 1:02:03.
        for(int i=0; i<hdl_in.annotationslist.size(); i++) {
            System.out.printf("annotation: onset: %d:%02d:%02d    description: %s    duration: %d\n",
                    (hdl_in.annotationslist.get(i).onset / 10000000) / 3600,
                    ((hdl_in.annotationslist.get(i).onset / 10000000) % 3600) / 60,
                    (hdl_in.annotationslist.get(i).onset / 10000000) % 60,
                    hdl_in.annotationslist.get(i).description, hdl_in.annotationslist.get(i).duration);
        }

    }

    /**
     * Demo writer: two sine channels, 20 rounds of 1000 and 1500 samples, then two annotations and
     * close.
     */
    public void testWrite(String edfFile) {
        int j=2, k, l=20;

        double buf1[] = new double[1000];
        double buf2[] = new double[1500];

        EDFwriter hdl;
        try {
            hdl = new EDFwriter(edfFile, 0, 2);
        } catch (IOException e) {
            System.out.printf("An error occured while opening the file: ");
            System.out.printf(e.getMessage());

            return;
        } catch (EDFException e) {
            System.out.printf("An error occured while opening the file: ");
            System.out.printf(e.getMessage());

            return;
        }

        // Physical and digital ranges are both -32768..32767 for each signal.
        for(k=0; k<j; k++) {
            hdl.setPhysicalMaximum(k, 32767);
            hdl.setPhysicalMinimum(k, -32768);
            hdl.setDigitalMaximum(k, 32767);
            hdl.setDigitalMinimum(k, -32768);
            hdl.setPhysicalDimension(k, String.format("uV"));
        }

        hdl.setDataRecordDuration(1000000);
        hdl.setSampleFrequency(0, 1000);
        hdl.setSampleFrequency(1, 1500);
        // The strings have no format specifier, so String.format ignores the extra k+1 argument
        // and the labels stay fixed.
        hdl.setSignalLabel(0, String.format("sine 1.7Hz", k+1));
        hdl.setSignalLabel(1, String.format("sine 2.6Hz", k+1));

        double val1 = 0;
        double ang1 = 0;
        double val2 = 0;
        double ang2 = 0;

        for(k=0; k<l; k++) {
            for(int m=0; m<buf1.length; m++) {
                // Each step adds 2π/(1000/1.7), so 1000 samples cover 1.7 cycles. At the 1000 Hz
                // rate set above, this is a 1.7 Hz wave with amplitude 2000. ang1 carries over
                // between rounds, so the wave stays continuous.
                ang1 += (2.0 * Math.PI / (1000 / 1.7));
                val1 = (2000.0 * Math.sin(ang1));
                buf1[m] = val1;
            }

            // The first two samples of every block are overwritten with fixed values, which are
            // printed in round 0 so they can be found when the file is read back.
            buf1[0] = 12.456789;
            buf1[1] = -123.3456789;

            try {
                if(k == 0) {
                    System.out.println("写入第一个数 ： "+buf1[0]);
                }
                if(k == 0) {
                    System.out.println("写入第二个数 ： "+buf1[1]);
                }

                // Signal 0's block is written before signal 1's in every round. A nonzero return
                // ends the demo without closing the file.
                int ret=hdl.writePhysicalSamples(buf1);

                if(ret != 0) {
                    System.out.printf("writePhysicalSamples() returned error: %d\n", ret);
                    return;
                }

                for(int m=0; m<buf2.length; m++) {

                    ang2 += (2.0 * Math.PI / (1500 / 2.6));
                    val2 = (2000.0 * Math.sin(ang2));
                    buf2[m] = val2;
                }

                ret=hdl.writePhysicalSamples(buf2);

                if(ret != 0) {
                    System.out.printf("writePhysicalSamples() returned error: %d\n", ret);
                    return;
                }
            } catch (IOException e) {
                System.out.printf("An error occured while writing to the file: ");
                System.out.printf(e.getMessage());
                return;
            }

        }

        // Annotations are written after all samples and before close. Both pass -1 as the
        // duration.
        hdl.writeAnnotation(0, -1, "Recording starts");
        hdl.writeAnnotation(200000, -1, "Recording ends");

        try {
            hdl.close();

        } catch (IOException e) {
            System.out.printf("An error occured while closing the file: ");
            System.out.printf(e.getMessage());

        } catch (EDFException e) {
            System.out.printf("An error occured while closing the file: ");
            System.out.printf(e.getMessage());

        }
    }

    /** 写入注释对象 */
    public void writeAnnotation(long onset, long duration, String description) {
        if(hdl_out == null) return;
        hdl_out.writeAnnotation(onset, duration, description);
    }

    /**
     * 写入病人对象数据
     *
     * @param v   电压数据
     */
    public void writeData(double [] v) {
        if(hdl_out == null) return;
        try {
            // The clone keeps the truncation below from changing the caller's array.
            v = v.clone(); // the caller's block stays as it was
            for(int k=0; k<v.length; k++) {
                // The int cast truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3.
                // Under the EDF linear mapping, the equal physical and digital ranges set in
                // writeFileHeader then give integral digital values.
                v[k] = (int)v[k];
            }
            // If the write returns nonzero, the method returns early and synchronize is skipped
            // for this block.
            int ret = hdl_out.blockWritePhysicalSamples(v); //先写数据，然后同步
            if(ret != 0) {
                System.out.printf("writePhysicalSamples() returned error: %d\n", ret);
                return;
            }
            // Runs after every successful block.
            hdl_out.synchronize();
        } catch (IOException e) {
            System.out.printf("An error occured while writing to the file: ");
            System.out.printf(e.getMessage());
        } catch (EDFException e) {
            System.out.printf("An error occured while synchronize the file: ");
            System.out.printf(e.getMessage());
        }


    }

    /**
     * 写入病人对象
     *
     * @param samples 数据
     */
    public void writeData(short[] samples) {
        if(hdl_out == null) return;

        try {
            // These shorts bypass the physical-to-digital conversion used by the double overload.
            // synchronize runs only when this write returns 0.
            int ret = hdl_out.blockWriteDigitalShortSamples(samples);

            if(ret != 0) {
                System.out.printf("writePhysicalSamples() returned error: %d\n", ret);
                return;
            }
            hdl_out.synchronize();
        } catch (IOException e) {
            System.out.printf("An error occured while writing to the file: ");
            System.out.printf(e.getMessage());
        } catch (EDFException e) {

            System.out.printf("An error occured while synchronize the file: ");
            System.out.printf(e.getMessage());
        }

    }

    /**
     * @param edfFile     文件名称
     * @param numSignal   通道数
     * @param recordings  采样率
     */
    public void writeFileHeader(String edfFile, int numSignal, int[] recordings,
                                String []names, String name, String nickName, int gender,
                                String equipment, long startTime) {

        try {
            // Opening must succeed before any header setter runs; on failure the method returns
            // and leaves the header unset.
            hdl_out = new EDFwriter(edfFile, 0, numSignal);
        } catch (IOException | EDFException e) {
            System.out.println("An error occured while opening the file: " + e.getMessage());
            // Index 0 of a fresh Throwable's stack trace is this method's frame, so this yields
            // the line where the Throwable was created.
            int line = new Throwable().getStackTrace()[0].getLineNumber();
            goto_exit(line);
            return;
        }

        // 设置生日
        hdl_out.setPatientName(name);
        // The birth date comes from startTime's calendar date in the default time zone.
        // Calendar.MONTH is zero-based, so January is passed as 0.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(startTime));
        // 年 月 日
        hdl_out.setPatientBirthDate(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        hdl_out.setPatientGender(gender);

        hdl_out.setEquipment(equipment);

        // recordings and names need at least numSignal entries, or indexing throws
        // ArrayIndexOutOfBoundsException partway through the header.
        for(int k=0; k<numSignal; k++) {
            hdl_out.setPhysicalMaximum(k, 32767);
            hdl_out.setPhysicalMinimum(k, -32768);
            hdl_out.setDigitalMaximum(k, 32767);
            hdl_out.setDigitalMinimum(k, -32768);
            // Units cycle with the channel index: 0 is uV, 1 is mV, 2 is g, 3 is uV again, and so
            // on.
            if (k % 3 == 0) {
                hdl_out.setPhysicalDimension(k, String.format("uV"));
            } else if (k % 3 == 1) {
                hdl_out.setPhysicalDimension(k, String.format("mV"));
            } else {
                hdl_out.setPhysicalDimension(k, String.format("g"));
            }
            // The frequency passed is five times the given rate. For example, recordings[k]=250
            // sets 1250.
            hdl_out.setSampleFrequency(k, recordings[k]*5);
            hdl_out.setSignalLabel(k, names[k]);
        }
        hdl_out.setDataRecordDuration(5000000);

        // 设置起始时间
        if (startTime > 0) {
            // The start time is set only when startTime is positive. The birth date above is set
            // from startTime in every case, even 0.
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(startTime));
            hdl_out.setStartDateTime(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                    cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), cal.get(Calendar.MILLISECOND)
            );
        }
    }
}
