/*
 * Pairs a device type code with a raw byte payload.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.bean;

public class DataPackageBean {
    public int deviceType;
    public byte[] data;

    /**
     * Stores the array reference itself, so later writes to the caller's array show through
     * getData.
     */
    public DataPackageBean(int deviceType, byte[] data) {
        this.deviceType = deviceType;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
