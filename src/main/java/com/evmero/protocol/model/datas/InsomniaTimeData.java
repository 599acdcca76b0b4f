/*
 * Holds the start and end of one insomnia span as TimeData objects, set in the constructor and
 * shown only through toString.
 */
package com.evmero.protocol.model.datas;

/**
 * One insomnia span (hour and minute only).
 */
public class InsomniaTimeData {

    TimeData startTime;
    TimeData endTime;

    public InsomniaTimeData(TimeData startTime, TimeData endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "InsomniaTimeData{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
