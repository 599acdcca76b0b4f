/*
 * Pairs an SpO2 percentage with the status reported for it; both are set once in the constructor
 * and read through getters.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ESPO2HStatus;

/**
 * SpO2 measurement reading.
 */
public class Spo2hData {

    int value;  // percent
    /**
     * Stored as passed, so it is null when the constructor gets null.
     */
    ESPO2HStatus spState;

    public Spo2hData(int value, ESPO2HStatus spState) {
        this.value = value;
        this.spState = spState;
    }

    public int getValue() {
        return value;
    }

    public ESPO2HStatus getSpState() {
        return spState;
    }

    @Override
    public String toString() {
        return "Spo2hData{" +
                "value=" + value +
                ", spState=" + spState +
                '}';
    }
}
