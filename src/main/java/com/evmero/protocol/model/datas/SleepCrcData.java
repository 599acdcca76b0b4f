/*
 * Collects four CRC values of a precision sleep record, filled by setters after the no-argument
 * constructor. There are no getters, so the values leave the object only through toString.
 */
package com.evmero.protocol.model.datas;

/**
 * CRCs of a precision sleep record.
 */
public class SleepCrcData {

    /**
     * An unset CRC and a CRC of 0 both read as 0.
     */
    int baseSleepCrc;
    int insomniaCrc;
    int sleepCurveCrc;
    int allSleepCrc;

    public SleepCrcData() {
    }

    public void setBaseSleepCrc(int baseSleepCrc) {
        this.baseSleepCrc = baseSleepCrc;
    }

    public void setInsomniaCrc(int insomniaCrc) {
        this.insomniaCrc = insomniaCrc;
    }

    public void setSleepCurveCrc(int sleepCurveCrc) {
        this.sleepCurveCrc = sleepCurveCrc;
    }

    public void setAllSleepCrc(int allSleepCrc) {
        this.allSleepCrc = allSleepCrc;
    }

    @Override
    public String toString() {
        return "SleepCrcData{" +
                "baseSleepCrc=" + baseSleepCrc +
                ", insomniaCrc=" + insomniaCrc +
                ", sleepCurveCrc=" + sleepCurveCrc +
                ", allSleepCrc=" + allSleepCrc +
                '}';
    }
}
