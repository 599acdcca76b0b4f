/*
 * Pairs an HRV type code with two arrays whose lengths follow from the minute count: for a
 * five-minute block, hrv5 holds 5 values and rr50 holds 50. Both arrays start empty, and the
 * getters return the stored arrays rather than copies.
 */
package com.evmero.protocol.model.datas.ecg;

import java.util.Arrays;

/**
 * The HRV part of a five-minute record.
 */
public class HRVFiveMinuteData {

    int hrvType;
    int[] hrv5 = new int[0];  // one per minute
    int[] rr50 = new int[0];  // 10 RR values per minute

    public HRVFiveMinuteData() {
    }

    public int[] getHrv5() {
        return hrv5;
    }

    public int[] getRr50() {
        return rr50;
    }

    public int getHrvType() {
        return hrvType;
    }

    public void setHrvType(int hrvType) {
        this.hrvType = hrvType;
    }

    public void setHrv5(int[] hrv5) {
        this.hrv5 = hrv5;
    }

    public void setRr50(int[] rr50) {
        this.rr50 = rr50;
    }

    @Override
    public String toString() {
        return "HRVFiveMinuteData{" +
                "hrvType=" + hrvType +
                ", hrv5=" + Arrays.toString(hrv5) +
                ", rr50=" + Arrays.toString(rr50) +
                '}';
    }
}
