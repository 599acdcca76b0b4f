/*
 * Pairs a heart-rate reading with the status it came with; both are fixed by the constructor and
 * read through getters.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EHeartStatus;

/**
 * Heart rate measurement reading.
 */
public class HeartData {

    int data;  // bpm
    /**
     * Stored as passed, so it is null when the constructor gets null, and toString then prints
     * null.
     */
    EHeartStatus heartStatus;

    public HeartData(int data, EHeartStatus heartStatus) {
        this.data = data;
        this.heartStatus = heartStatus;
    }

    public int getData() {
        return data;
    }

    public EHeartStatus getHeartStatus() {
        return heartStatus;
    }

    @Override
    public String toString() {
        return "HeartData{" +
                "data=" + data +
                ", heartStatus=" + heartStatus +
                '}';
    }
}
