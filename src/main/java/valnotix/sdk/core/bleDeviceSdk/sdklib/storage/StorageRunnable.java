/*
 * Holds the recording state for writing sampled channels to an EDF file through WriteEDFFile. It
 * has public run and record flags, timestamps, an event counter, per-channel float arrays and a
 * StorageListener. startRecord receives the context, path, user details, a low sample rate, a
 * manufacturer string, chart-visibility flags and the listener. Every method, including run,
 * stopRecord and stopThread, forwards its receiver and arguments with two constants to Utils.rL
 * and casts the result.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.storage;

import android.content.Context;

import com.netease.nis.sdkwrapper.Utils;

import valnotix.sdk.core.bleDeviceSdk.edfplus.WriteEDFFile;
import valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces.StorageListener;

/**
 * 负责保存数据到EDF文件
 */
public class StorageRunnable implements Runnable {

    private final String TAG = "StorageRunnable";
    private WriteEDFFile writeEDFFile;
    /**
     * isRunning and isRecord are public, so other classes can flip them directly as well as
     * through the methods.
     */
    public boolean isRunning = true;
    // 开始录制标志位
    public boolean isRecord = false;

    private long packageNum = 0;
    private long recordStartTime = 0;
    public long eventNum = 0; // 事件标签
    public long lastValidDataTime = 0;
    public long lastSaveTime = 0;
    public long currentTime = 0;
    /**
     * The only final field besides TAG; its value is fixed at 5 for every instance.
     */
    public final int saveInternal = 5;
    public long heartTime = 0;
    public long lastLogPrintTime = 0;
    public String lastEvent = "";
    public float [] channel1data;
    public float [] channel1AccelData;
    public float [] channel1GyrosData;
    private StorageListener storageListener;

    public double [] channelData;

    // 拼接各通道数据
    private double[] spliceChannelArray(float []eeg, float []accel, float []gyros, int maxSize) {
        // Takes the three float channel arrays plus a size bound and yields one double array, the
        // same element type as channelData.
        return (double[]) Utils.rL(new Object[]{this, eeg, accel, gyros, maxSize, 159, 1711963622404L});
    }

    public void addEvent(long duration, long delayTime, String event) {
        Utils.rL(new Object[]{this, duration, delayTime, event, 160, 1711963622405L});
    }

    /**
     * Same parameters as addEvent: a duration, a delay and the event text.
     */
    public void addEventByPackageNum(long duration, long delayTime, String event) {
        Utils.rL(new Object[]{this, duration, delayTime, event, 161, 1711963622406L});
    }

    public boolean isRecord() {
        // Unboxes the Boolean, so a null result throws NullPointerException. The method shares its
        // name with the public isRecord field.
        return (Boolean) Utils.rL(new Object[]{this, 162, 1711963622407L});
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 163, 1711963622408L});
    }

    public void startRecord(Context context, String path,String userId,String userName,int lowSampleRate,String manufacture, boolean[] chartVisible,StorageListener storageListener) {
        Utils.rL(new Object[]{this, context, path, userId, userName, lowSampleRate, manufacture, chartVisible, storageListener, 164, 1711963622409L});
    }

    public void stopRecord() {
        Utils.rL(new Object[]{this, 165, 1711963622410L});
    }

    // 退出线程释放资源
    public void stopThread() {
        Utils.rL(new Object[]{this, 166, 1711963622411L});
    }

}
