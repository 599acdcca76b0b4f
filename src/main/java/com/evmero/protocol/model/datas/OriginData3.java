/*
 * Holds one five-minute history record: scalar activity and blood pressure values plus eleven int
 * arrays of per-sample values. It is built empty and filled by setters. Only mTime, ppgs and the
 * scalar values have getters; date and the other arrays are seen only through toString. Arrays are
 * stored and returned as the same references the setters were given, so a later change to a passed
 * array shows through this record.
 */
package com.evmero.protocol.model.datas;

import java.util.Arrays;

/**
 * One five-minute history record.
 */
public class OriginData3 {

    /**
     * Has a setter but no getter; nothing here derives it from mTime or checks that the two agree.
     */
    String date;  // yyyy-MM-dd
    TimeData mTime;
    int sportValue;
    int stepValue;
    int highValue;
    int lowValue;
    double disValue;  // km
    double calValue;  // kcal
    /**
     * Each array stays null until its setter runs; Arrays.toString prints such an array as null.
     */
    int[] gesture;
    int[] ppgs;
    int[] ecgs;
    int[] resRates;
    int[] sleepStates;
    int[] oxygens;
    int[] apneaResults;
    int[] hypoxiaTimes;
    int[] isHypoxias;
    int[] cardiacLoads;
    int[] corrects;

    public OriginData3() {
    }

    public TimeData getmTime() {
        return mTime;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this record.
     */
    public int[] getPpgs() {
        return ppgs;
    }

    public int getStepValue() {
        return stepValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    public double getDisValue() {
        return disValue;
    }

    public double getCalValue() {
        return calValue;
    }

    public int getHighValue() {
        return highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    /**
     * Expected as yyyy-MM-dd, the form TimeData.getDateForDb produces, but any string is accepted.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

    public void setSportValue(int sportValue) {
        this.sportValue = sportValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public void setHighValue(int highValue) {
        this.highValue = highValue;
    }

    public void setLowValue(int lowValue) {
        this.lowValue = lowValue;
    }

    public void setDisValue(double disValue) {
        this.disValue = disValue;
    }

    public void setCalValue(double calValue) {
        this.calValue = calValue;
    }

    /**
     * Keeps the caller's array by reference, and no length is checked here.
     */
    public void setGesture(int[] gesture) {
        this.gesture = gesture;
    }

    public void setPpgs(int[] ppgs) {
        this.ppgs = ppgs;
    }

    public void setEcgs(int[] ecgs) {
        this.ecgs = ecgs;
    }

    public void setResRates(int[] resRates) {
        this.resRates = resRates;
    }

    public void setSleepStates(int[] sleepStates) {
        this.sleepStates = sleepStates;
    }

    public void setOxygens(int[] oxygens) {
        this.oxygens = oxygens;
    }

    public void setApneaResults(int[] apneaResults) {
        this.apneaResults = apneaResults;
    }

    public void setHypoxiaTimes(int[] hypoxiaTimes) {
        this.hypoxiaTimes = hypoxiaTimes;
    }

    public void setIsHypoxias(int[] isHypoxias) {
        this.isHypoxias = isHypoxias;
    }

    public void setCardiacLoads(int[] cardiacLoads) {
        this.cardiacLoads = cardiacLoads;
    }

    public void setCorrects(int[] corrects) {
        this.corrects = corrects;
    }

    @Override
    public String toString() {
        // Prints the arrays with Arrays.toString so that their contents, not identity hashes,
        // appear; mTime prints through TimeData.toString.
        return "OriginData3{" +
                "date=" + date +
                ", mTime=" + mTime +
                ", sportValue=" + sportValue +
                ", stepValue=" + stepValue +
                ", highValue=" + highValue +
                ", lowValue=" + lowValue +
                ", disValue=" + disValue +
                ", calValue=" + calValue +
                ", gesture=" + Arrays.toString(gesture) +
                ", ppgs=" + Arrays.toString(ppgs) +
                ", ecgs=" + Arrays.toString(ecgs) +
                ", resRates=" + Arrays.toString(resRates) +
                ", sleepStates=" + Arrays.toString(sleepStates) +
                ", oxygens=" + Arrays.toString(oxygens) +
                ", apneaResults=" + Arrays.toString(apneaResults) +
                ", hypoxiaTimes=" + Arrays.toString(hypoxiaTimes) +
                ", isHypoxias=" + Arrays.toString(isHypoxias) +
                ", cardiacLoads=" + Arrays.toString(cardiacLoads) +
                ", corrects=" + Arrays.toString(corrects) +
                '}';
    }
}
