/*
 * Gathers one five-minute record into a single mutable object: its time, per-minute arrays for
 * heart, rate, breath, sleep and sleep activity, a blood-pressure pair, and nested activity, SpO2
 * and HRV parts. Most fields start as empty arrays or new objects, so a fresh record prints and
 * reads without null checks; the SpO2 and HRV parts are the exception. Getters return the stored
 * arrays and objects themselves, so a caller that edits a returned array changes this record.
 * toString joins every part and prints null for an absent optional part.
 */
package com.evmero.protocol.model.datas.ecg;

import com.evmero.protocol.model.datas.TimeData;

import java.util.Arrays;

/**
 * One five-minute history record as split from the 0xDF packets.
 */
public class FiveMinuteData {

    TimeData timeBean = new TimeData();  // never null
    int[] heart = new int[0];
    int[] rate = new int[0];
    int[] breath = new int[0];
    int[] sleep = new int[0];
    int[] sleepSport = new int[0];
    /**
     * Two slots by default, both 0 until set; setBp stores an array of whatever length it is
     * given.
     */
    int[] bp = new int[2];  // [0] high, [1] low
    /**
     * setSportFiveMinuteData replaces this object rather than merging into it, and passing null
     * removes the activity part.
     */
    SportFiveMinuteData sportFiveMinuteData = new SportFiveMinuteData();  // never null
    Spo2hMinuteData spo2HMinuteData;  // null when the record has no SpO2 part
    HRVFiveMinuteData hrvFiveMinuteData;  // null when the record has no HRV part

    public FiveMinuteData() {
    }

    public TimeData getTimeBean() {
        return timeBean;
    }

    public int[] getHeart() {
        return heart;
    }

    public int[] getRate() {
        return rate;
    }

    public int[] getBreath() {
        return breath;
    }

    public int[] getSleep() {
        return sleep;
    }

    public int[] getSleepSport() {
        return sleepSport;
    }

    public int[] getBp() {
        return bp;
    }

    public SportFiveMinuteData getSportFiveMinuteData() {
        return sportFiveMinuteData;
    }

    public Spo2hMinuteData getSpo2HMinuteData() {
        return spo2HMinuteData;
    }

    public HRVFiveMinuteData getHrvFiveMinuteData() {
        return hrvFiveMinuteData;
    }

    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    /**
     * Each setter stores the given reference as is. Passing null replaces the empty default, and
     * Arrays.toString then prints null for that array.
     */
    public void setHeart(int[] heart) {
        this.heart = heart;
    }

    public void setRate(int[] rate) {
        this.rate = rate;
    }

    public void setBreath(int[] breath) {
        this.breath = breath;
    }

    public void setSleep(int[] sleep) {
        this.sleep = sleep;
    }

    public void setSleepSport(int[] sleepSport) {
        this.sleepSport = sleepSport;
    }

    public void setBp(int[] bp) {
        this.bp = bp;
    }

    public void setSportFiveMinuteData(SportFiveMinuteData sportFiveMinuteData) {
        this.sportFiveMinuteData = sportFiveMinuteData;
    }

    public void setSpo2HMinuteData(Spo2hMinuteData spo2HMinuteData) {
        this.spo2HMinuteData = spo2HMinuteData;
    }

    public void setHrvFiveMinuteData(HRVFiveMinuteData hrvFiveMinuteData) {
        this.hrvFiveMinuteData = hrvFiveMinuteData;
    }

    @Override
    public String toString() {
        return "FiveMinuteData{" +
                "timeBean=" + timeBean +
                ", heart=" + Arrays.toString(heart) +
                ", rate=" + Arrays.toString(rate) +
                ", breath=" + Arrays.toString(breath) +
                ", sleep=" + Arrays.toString(sleep) +
                ", sleepSport=" + Arrays.toString(sleepSport) +
                ", bp=" + Arrays.toString(bp) +
                ", sportFiveMinuteData=" + sportFiveMinuteData +
                ", spo2HMinuteData=" + spo2HMinuteData +
                ", hrvFiveMinuteData=" + hrvFiveMinuteData +
                '}';
    }
}
