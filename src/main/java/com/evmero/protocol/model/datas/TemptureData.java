/*
 * Holds one temperature history row; all six values are fixed by the constructor and have no
 * accessors, so toString is the only output.
 */
package com.evmero.protocol.model.datas;

/**
 * One temperature history row.
 */
public class TemptureData {

    int total;
    int current;
    TimeData timeData;
    boolean isFinal;
    /**
     * cqs1 and cqs2 are floats, so toString prints them with at least one decimal, for example
     * 36.5 or 37.0.
     */
    float cqs1;  // degrees
    float cqs2;  // degrees

    public TemptureData(int total, int current, TimeData timeData, boolean isFinal, float cqs1, float cqs2) {
        this.total = total;
        this.current = current;
        this.timeData = timeData;
        this.isFinal = isFinal;
        this.cqs1 = cqs1;
        this.cqs2 = cqs2;
    }

    @Override
    public String toString() {
        return "TemptureData{" +
                "total=" + total +
                ", current=" + current +
                ", timeData=" + timeData +
                ", isFinal=" + isFinal +
                ", cqs1=" + cqs1 +
                ", cqs2=" + cqs2 +
                '}';
    }
}
