/*
 * Decodes a raw packet into a PackageBean. Bytes 3 through 20 become EEG floats through EEGUtil
 * for the given channel count. Later byte ranges are selected by a flag byte and by the array
 * length.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.utils;

import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.PackageBean;

public class PackageHelper {

    /**
     * Needs at least 31 bytes and returns null otherwise. The returned bean carries the decoded
     * EEG.
     */
    public static PackageBean unpack(byte[] bytes, int channelCount) {
        if (bytes == null) {
            return null;
        }
        if (bytes.length < 31) {
            return null;
        }
        PackageBean bean = new PackageBean();
        // The 18 EEG bytes start at offset 3, so the 31-byte minimum covers them and the byte at
        // index 21 that is read next.
        byte[] ecgData = new byte[18];
        System.arraycopy(bytes, 3, ecgData, 0, 18);
        bean.setEeg(EEGUtil.eegByteToFloatArray(ecgData, channelCount));
        if (bytes[21] > 0 && bytes.length >= 34) {
            byte[] pulseData = new byte[12];
            System.arraycopy(bytes, 22, pulseData, 0, 12);
        }

        if (bytes[2] == 0x30 && bytes.length >= 51) {
            byte[] oxData = new byte[16];
            System.arraycopy(bytes, 35, oxData, 0, 16);
        }


        return bean;
    }
}
