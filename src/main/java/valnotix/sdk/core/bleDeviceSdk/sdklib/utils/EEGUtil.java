/*
 * Turns packed EEG bytes into sample values. It reads each 3-byte group as a signed big-endian
 * integer through ByteUtil.byte3ToInt and scales it with NativeInterface.dataConvertEEG using the
 * caller's adcEEG value. There are three output forms: double array, float array and
 * comma-terminated text. A null or empty input gives null, and any trailing bytes beyond a
 * multiple of three are ignored; for example, 7 bytes give 2 samples.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.utils;

import valnotix.sdk.core.natives.NativeInterface;

public class EEGUtil {
    //把eeg数据转成double数组
    public static double[] eegByteToDoubleArray(byte[] dataBytes, int adcEEG) {
        if (dataBytes == null || dataBytes.length == 0) return null;

        double[] result = new double[dataBytes.length / 3];
        // count advances in step with i, so it always equals the loop index and fills the array
        // exactly.
        int count = 0;
        for (int i = 0; i < dataBytes.length / 3; i++) {
            int source = ByteUtil.byte3ToInt(dataBytes, i * 3);
            // 取到每3个字节，转成有符号的EEG
            result[count++] = NativeInterface.dataConvertEEG(source, adcEEG);
        }
        return result;
    }

    //把eeg数据转成float数组
    public static float[] eegByteToFloatArray(byte[] dataBytes, int adcEEG) {
        if (dataBytes == null || dataBytes.length == 0) return null;

        float[] result = new float[dataBytes.length / 3];
        int count = 0;
        for (int i = 0; i < dataBytes.length / 3; i++) {
            int source = ByteUtil.byte3ToInt(dataBytes, i * 3);
            // 取到每3个字节，转成有符号的EEG
            result[count++] = NativeInterface.dataConvertEEG(source, adcEEG);
        }
        return result;
    }

    public static String eegByteToString(byte[] dataBytes, int adcEEG) {
        if(dataBytes == null || dataBytes.length == 0) return  null;

        int count = dataBytes.length / 3;
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < count; i++) {
            int source = ByteUtil.byte3ToInt(dataBytes,i * 3);
            // 把输入的3个字节转成有符号的EEG
            buffer.append(NativeInterface.dataConvertEEG(source,adcEEG) +",");
        }
        // Each value is followed by a comma, the last one included.
        return buffer.toString();
    }
}
