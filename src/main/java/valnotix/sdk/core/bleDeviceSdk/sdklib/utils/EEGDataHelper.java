/*
 * Static entry points for EEG byte handling: one maps a device name to a device-type number, and
 * the others unpack raw EEG bytes, optionally with a header size. Each forwards null as the
 * receiver, its arguments and two constants to Utils.rL, then casts the result; the two private
 * unpack variants take a header size but no device type.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.utils;

import com.netease.nis.sdkwrapper.Utils;

// 原始数据辅助解析类
public class EEGDataHelper {
    private static final String TAG = "EEGDataHelper";

    // 根据设备名 判断是哪款设备
    public static int getDeviceTypeByDeviceName(String deviceName) {
        // Unboxes the Integer result, so a null return throws NullPointerException.
        return (Integer) Utils.rL(new Object[]{null, deviceName, 168, 1711963622413L});
    }

    // 解析EEG原数据
    public static byte[] unpack(byte[] dataBytes, int deviceType) {
        return (byte[]) Utils.rL(new Object[]{null, dataBytes, deviceType, 169, 1711963622414L});
    }

    // 解析EEG原数据
    public static byte[] unpack(byte[] dataBytes, int headerSize, int deviceType) {
        return (byte[]) Utils.rL(new Object[]{null, dataBytes, headerSize, deviceType, 170, 1711963622415L});
    }

    private static byte[] unpackFlex(byte[] dataBytes, int headerSize) {
        return (byte[]) Utils.rL(new Object[]{null, dataBytes, headerSize, 172, 1711963622417L});
    }

    private static byte[] unpackAirDream(byte[] dataBytes, int headerSize) {
        return (byte[]) Utils.rL(new Object[]{null, dataBytes, headerSize, 171, 1711963622416L});
    }
}
