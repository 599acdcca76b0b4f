/*
 * Holds battery and charge-state ints plus accel, gyros and eeg float arrays, each with a getter
 * and a setter.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.bean;

public class PackageBean {
    /**
     * The fields are public, so they can be read or written directly as well as through the
     * accessors; the ints start at 0 and the arrays at null until set.
     */
    public int battery;
    public float[] accel;
    public float[] gyros;
    public int chargedState;
    public float[] eeg;

    public float[] getAccel() {
        return accel;
    }

    public int getBattery() {
        return battery;
    }

    public int getChargedState() {
        return chargedState;
    }

    public float[] getEeg() {
        return eeg;
    }

    public float[] getGyros() {
        return gyros;
    }

    public void setAccel(float[] accel) {
        this.accel = accel;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setChargedState(int chargedState) {
        this.chargedState = chargedState;
    }

    public void setEeg(float[] eeg) {
        this.eeg = eeg;
    }

    public void setGyros(float[] gyros) {
        this.gyros = gyros;
    }
}
