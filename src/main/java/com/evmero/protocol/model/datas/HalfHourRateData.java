package com.evmero.protocol.model.datas;

/**
 * Average heart rate of one half hour.
 */
public class HalfHourRateData {

    String date;  // yyyy-MM-dd
    String time;  // bucket start, HH:mm
    int rateValue;

    /**
     * The strings are stored without a format check; rateValue is kept even when 0.
     */
    public HalfHourRateData(String date, String time, int rateValue) {
        this.date = date;
        this.time = time;
        this.rateValue = rateValue;
    }

    @Override
    public String toString() {
        return "HalfHourRateData{" +
                "date=" + date +
                ", time=" + time +
                ", rateValue=" + rateValue +
                '}';
    }
}
