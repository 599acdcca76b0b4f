/*
 * Holds one minute of SpO2 history: fourteen values filled one by one through setters after the
 * no-argument constructor. There are no getters, so toString is the only way the values leave the
 * object, and any field whose setter has not run shows as null or 0. date and mTime are set
 * independently, so the caller has to keep them on the same day.
 */
package com.evmero.protocol.model.datas;

/**
 * One minute of SpO2 history.
 */
public class Spo2hOriginData {

    /**
     * TimeData.getDateForDb produces this same yyyy-MM-dd form from a TimeData.
     */
    String date;  // yyyy-MM-dd
    TimeData mTime;
    int oxygenValue;
    int heartValue;
    int sportValue;
    int apneaResult;
    /**
     * Stored as an int, like the other values, not as a boolean; the setter accepts any value.
     */
    int isHypoxia;
    int hypoxiaTime;
    int hypopnea;
    int cardiacLoad;
    int stepValue;
    int respirationRate;
    int temp1;
    /**
     * Its setter is sethRVariation, with a lower-case h, matching the field name.
     */
    int hRVariation;

    public Spo2hOriginData() {
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

    public void setOxygenValue(int oxygenValue) {
        this.oxygenValue = oxygenValue;
    }

    public void setHeartValue(int heartValue) {
        this.heartValue = heartValue;
    }

    public void setSportValue(int sportValue) {
        this.sportValue = sportValue;
    }

    public void setApneaResult(int apneaResult) {
        this.apneaResult = apneaResult;
    }

    public void setIsHypoxia(int isHypoxia) {
        this.isHypoxia = isHypoxia;
    }

    public void setHypoxiaTime(int hypoxiaTime) {
        this.hypoxiaTime = hypoxiaTime;
    }

    public void setHypopnea(int hypopnea) {
        this.hypopnea = hypopnea;
    }

    public void setCardiacLoad(int cardiacLoad) {
        this.cardiacLoad = cardiacLoad;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public void setRespirationRate(int respirationRate) {
        this.respirationRate = respirationRate;
    }

    public void setTemp1(int temp1) {
        this.temp1 = temp1;
    }

    public void sethRVariation(int hRVariation) {
        this.hRVariation = hRVariation;
    }

    @Override
    public String toString() {
        // Concatenates the fields in declaration order; an unset mTime prints as null.
        return "Spo2hOriginData{" +
                "date=" + date +
                ", mTime=" + mTime +
                ", oxygenValue=" + oxygenValue +
                ", heartValue=" + heartValue +
                ", sportValue=" + sportValue +
                ", apneaResult=" + apneaResult +
                ", isHypoxia=" + isHypoxia +
                ", hypoxiaTime=" + hypoxiaTime +
                ", hypopnea=" + hypopnea +
                ", cardiacLoad=" + cardiacLoad +
                ", stepValue=" + stepValue +
                ", respirationRate=" + respirationRate +
                ", temp1=" + temp1 +
                ", hRVariation=" + hRVariation +
                '}';
    }
}
