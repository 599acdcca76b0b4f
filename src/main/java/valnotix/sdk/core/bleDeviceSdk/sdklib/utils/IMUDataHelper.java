/*
 * Static conversions for accelerometer and gyroscope data. Single raw integers, byte arrays and
 * min/max-bounded IMU bytes become floats or text, and accelerometer samples with a rate produce a
 * body-position integer. Every method forwards null as the receiver, its arguments and two
 * constants to Utils.rL, then casts the result.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.utils;

import com.netease.nis.sdkwrapper.Utils;

public class IMUDataHelper {
    private static final String TAG = "IMUDataHelper";

    public static float AccelerometerDataConvert(int rawData) {
        // The Float result is unboxed, so a null return throws NullPointerException;
        // GyroscopeDataConvert and analysisBodyPosition unbox the same way.
        return (Float) Utils.rL(new Object[]{null, rawData, 174, 1711963622419L});
    }

    public static float GyroscopeDataConvert(int rawData) {
        return (Float) Utils.rL(new Object[]{null, rawData, 175, 1711963622420L});
    }

    // 把加速度数据转成数组
    public static float[] accelByteToFloatArray(byte[] dataBytes) {
        return (float[]) Utils.rL(new Object[]{null, dataBytes, 176, 1711963622421L});
    }

    public static String accelByteToString(byte[] data) {
        return (String) Utils.rL(new Object[]{null, data, 177, 1711963622422L});
    }

    // 用于判断当前身体位置
    public static int analysisBodyPosition(float[] accelData, int fs) {
        // Takes the already converted float samples plus a rate, not raw bytes.
        return (Integer) Utils.rL(new Object[]{null, accelData, fs, 178, 1711963622423L});
    }

    // 把陀螺仪数据转成浮点数据
    public static float[] gyrosByteToFloatArray(byte[] dataBytes) {
        return (float[]) Utils.rL(new Object[]{null, dataBytes, 179, 1711963622424L});
    }

    // 把陀螺仪的数据转成字符串
    public static String gyrosByteToString(byte[] data) {
        return (String) Utils.rL(new Object[]{null, data, 180, 1711963622425L});
    }

    public static float[] imuByteToFloatArray(byte[] data, int min, int max) {
        return (float[]) Utils.rL(new Object[]{null, data, min, max, 181, 1711963622426L});
    }

    // 校正加速度器和陀螺仪的系列数值
    private static float[] imuRectify(float x, float y, float z, int alfa, int alfa1) {
        // Takes one x, y, z triple and two integer arguments and returns a float array.
        return (float[]) Utils.rL(new Object[]{null, x, y, z, alfa, alfa1, 182, 1711963622427L});
    }
}
