package com.evmero.protocol.model.datas;

/**
 * Functions the watch supports.
 */
public class FunctionDeviceSupportData {

    int watchDay;  // days of data the watch stores

    public FunctionDeviceSupportData(int watchDay) {
        this.watchDay = watchDay;
    }

    /**
     * Returns the constructor's value unchanged; nothing checks it for zero or a negative count.
     */
    public int getWathcDay() {
        return watchDay;
    }

    @Override
    public String toString() {
        return "FunctionDeviceSupportData{" +
                "watchDay=" + watchDay +
                '}';
    }
}
