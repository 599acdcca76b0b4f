/*
 * Holder of one breath training reply, filled through setters; it has no getters, so toString is
 * the only read-out.
 */
package com.evmero.protocol.model.datas;

/**
 * Breath training reply (bytes 1..4, unsigned).
 */
public class BreathData {

    /**
     * The setters store values exactly as given; no check keeps them within the unsigned byte
     * range noted above, and each stays 0 until set.
     */
    int functionState;
    int deviceState;
    int progressValue;
    int value;

    public BreathData() {
    }

    public void setFunctionState(int functionState) {
        this.functionState = functionState;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "BreathData{" +
                "functionState=" + functionState +
                ", deviceState=" + deviceState +
                ", progressValue=" + progressValue +
                ", value=" + value +
                '}';
    }
}
