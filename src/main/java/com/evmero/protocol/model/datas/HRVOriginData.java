/*
 * Holds one minute of HRV history, filled field by field through setters after the no-argument
 * constructor. It has no getters, so its values leave the object only through toString. Each field
 * stays null or 0 until its setter runs.
 */
package com.evmero.protocol.model.datas;

/**
 * One minute of HRV history.
 */
public class HRVOriginData {

    String date;  // yyyy-MM-dd
    TimeData mTime;
    /**
     * The ten values are kept as one joined string, not parsed into numbers, so a reader must
     * split on the commas to get them.
     */
    String rate;  // 10 RR values as "a,b,..."
    int tempOne;
    int hrvValue;
    int currentPackNumber;
    int allCurrentPackNumber;
    int hrvType;

    public HRVOriginData() {
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setTempOne(int tempOne) {
        this.tempOne = tempOne;
    }

    public void setHrvValue(int hrvValue) {
        this.hrvValue = hrvValue;
    }

    public void setCurrentPackNumber(int currentPackNumber) {
        this.currentPackNumber = currentPackNumber;
    }

    public void setAllCurrentPackNumber(int allCurrentPackNumber) {
        this.allCurrentPackNumber = allCurrentPackNumber;
    }

    public void setHrvType(int hrvType) {
        this.hrvType = hrvType;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation, so an unset date, mTime or rate appears as null.
        return "HRVOriginData{" +
                "date=" + date +
                ", mTime=" + mTime +
                ", rate=" + rate +
                ", tempOne=" + tempOne +
                ", hrvValue=" + hrvValue +
                ", currentPackNumber=" + currentPackNumber +
                ", allCurrentPackNumber=" + allCurrentPackNumber +
                ", hrvType=" + hrvType +
                '}';
    }
}
