/*
 * Holds one half-hour blood pressure average, set only through the constructor; the fields are
 * package-private and have no accessors, and toString prints all four.
 */
package com.evmero.protocol.model.datas;

/**
 * Average blood pressure of one half hour.
 */
public class HalfHourBpData {

    String date;  // yyyy-MM-dd
    /**
     * The same HH:mm recurs every day, so date is needed with it to place a bucket.
     */
    String time;  // bucket start, HH:mm
    int highValue;
    int lowValue;

    public HalfHourBpData(String date, String time, int highValue, int lowValue) {
        this.date = date;
        this.time = time;
        this.highValue = highValue;
        this.lowValue = lowValue;
    }

    @Override
    public String toString() {
        return "HalfHourBpData{" +
                "date=" + date +
                ", time=" + time +
                ", highValue=" + highValue +
                ", lowValue=" + lowValue +
                '}';
    }
}
