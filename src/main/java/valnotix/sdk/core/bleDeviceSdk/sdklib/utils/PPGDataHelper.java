/*
 * Splits PPG bytes into big-endian signed 16-bit values stored as floats. A null or empty input
 * gives null, and an odd trailing byte is dropped; for example, {0x01,0x00,0x7F} gives {256.0}.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.utils;

public class PPGDataHelper {
    private static final String TAG = "PPGDataHelper";

    public static float[] ppgByteToFloatArray(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        } else {
            float[] result = new float[bytes.length / 2];
            int count = 0;

            for (int i = 0; i < bytes.length / 2; ++i) {
                int source = ByteUtil.byte2ToInt(bytes, i * 2);
                result[count++] = source;
            }

            return result;
        }
    }
}
