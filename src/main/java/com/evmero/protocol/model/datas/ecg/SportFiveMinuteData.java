/*
 * Holds activity totals for one block as plain ints that start at 0: sport and pose codes, step
 * count, distance and energy.
 */
package com.evmero.protocol.model.datas.ecg;

/**
 * The activity part of a five-minute record.
 */
public class SportFiveMinuteData {

    int sport;
    int pose;
    int step;
    int dis;  // m
    /**
     * Divide by 10 to get kcal: a stored 125 means 12.5 kcal.
     */
    int kal;  // tenths of kcal

    public SportFiveMinuteData() {
    }

    public int getSport() {
        return sport;
    }

    public int getPose() {
        return pose;
    }

    public int getStep() {
        return step;
    }

    public int getDis() {
        return dis;
    }

    public int getKal() {
        return kal;
    }

    public void setSport(int sport) {
        this.sport = sport;
    }

    public void setPose(int pose) {
        this.pose = pose;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setDis(int dis) {
        this.dis = dis;
    }

    public void setKal(int kal) {
        this.kal = kal;
    }

    @Override
    public String toString() {
        return "SportFiveMinuteData{" +
                "sport=" + sport +
                ", pose=" + pose +
                ", step=" + step +
                ", dis=" + dis +
                ", kal=" + kal +
                '}';
    }
}
