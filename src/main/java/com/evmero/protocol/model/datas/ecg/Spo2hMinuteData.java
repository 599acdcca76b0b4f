/*
 * Holds six int arrays indexed by minute, so index i in each array describes the same minute; a
 * five-minute record gives each array 5 entries. Every array starts empty rather than null, so
 * Arrays.toString prints [] until a setter runs. Getters and setters pass the array reference
 * straight through, so the caller and this object share one array.
 */
package com.evmero.protocol.model.datas.ecg;

import java.util.Arrays;

/**
 * The SpO2 part of a five-minute record, one value per minute.
 */
public class Spo2hMinuteData {

    int[] spo2hValue = new int[0];
    int[] apneaCount = new int[0];
    int[] apneaResult = new int[0];
    int[] hypoxiaTime = new int[0];
    int[] cardiacLoad = new int[0];
    int[] checkFlag = new int[0];

    public Spo2hMinuteData() {
    }

    public int[] getSpo2hValue() {
        return spo2hValue;
    }

    public int[] getApneaCount() {
        return apneaCount;
    }

    public int[] getApneaResult() {
        return apneaResult;
    }

    public int[] getHypoxiaTime() {
        return hypoxiaTime;
    }

    public int[] getCardiacLoad() {
        return cardiacLoad;
    }

    public int[] getCheckFlag() {
        return checkFlag;
    }

    /**
     * Each setter replaces its array outright and does not check its length against the other five
     * arrays.
     */
    public void setSpo2hValue(int[] spo2hValue) {
        this.spo2hValue = spo2hValue;
    }

    public void setApneaCount(int[] apneaCount) {
        this.apneaCount = apneaCount;
    }

    public void setApneaResult(int[] apneaResult) {
        this.apneaResult = apneaResult;
    }

    public void setHypoxiaTime(int[] hypoxiaTime) {
        this.hypoxiaTime = hypoxiaTime;
    }

    public void setCardiacLoad(int[] cardiacLoad) {
        this.cardiacLoad = cardiacLoad;
    }

    public void setCheckFlag(int[] checkFlag) {
        this.checkFlag = checkFlag;
    }

    @Override
    public String toString() {
        return "Spo2hMinuteData{" +
                "spo2hValue=" + Arrays.toString(spo2hValue) +
                ", apneaCount=" + Arrays.toString(apneaCount) +
                ", apneaResult=" + Arrays.toString(apneaResult) +
                ", hypoxiaTime=" + Arrays.toString(hypoxiaTime) +
                ", cardiacLoad=" + Arrays.toString(cardiacLoad) +
                ", checkFlag=" + Arrays.toString(checkFlag) +
                '}';
    }
}
