/*
 * Carries the watch's reply to a password check; both values are fixed by the constructor and read
 * through getters.
 */
package com.evmero.protocol.model.datas;

/**
 * Password confirmation reply.
 */
public class PwdData {

    int status;  // 1 = accepted
    int deviceNumber;

    public PwdData(int status, int deviceNumber) {
        this.status = status;
        this.deviceNumber = deviceNumber;
    }

    /**
     * Returns the raw code; nothing here turns it into a boolean, so callers compare it with 1
     * themselves.
     */
    public int getStatus() {
        return status;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    @Override
    public String toString() {
        return "PwdData{" +
                "status=" + status +
                ", deviceNumber=" + deviceNumber +
                '}';
    }
}
