/*
 * App-wide constants: log tags, the EEG sampling rate and a folder path under the public Downloads
 * directory.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib;

import android.os.Environment;

import java.io.File;

public class CommonData {

    public static String  DebugTag = "Debug";
    public static String  InfoTag = "Info";
    public static String  ErrorTag = "Error";
    /**
     *  EEG_SAMPLING_RATE  脑电信号采样率
     */
    public static final int EEG_SAMPLING_RATE = 250;

    public static final String appDir = "FlexHospital";
    /**
     * Built once when the class loads and ends with a separator, so callers can append a file name
     * directly.
     */
    public static final String APP_COMMON_PATH = String.valueOf(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)) + File.separator + appDir + File.separator;
}
