/*
 * Bundles one day's half-hour lists of heart rate, activity and blood pressure with a whole-day
 * calorie total. The constructor stores the lists by reference, and toString prints each element
 * through its own toString.
 */
package com.evmero.protocol.model.datas;

import java.util.List;

/**
 * Half-hour summary of one day's history.
 */
public class OriginHalfHourData {

    List<HalfHourRateData> halfHourRateDatas;
    List<HalfHourSportData> halfHourSportDatas;
    List<HalfHourBpData> halfHourBps;
    /**
     * An int, whereas each HalfHourSportData keeps its calories as a double.
     */
    int allCal;

    public OriginHalfHourData(List<HalfHourRateData> halfHourRateDatas, List<HalfHourSportData> halfHourSportDatas, List<HalfHourBpData> halfHourBps, int allCal) {
        this.halfHourRateDatas = halfHourRateDatas;
        this.halfHourSportDatas = halfHourSportDatas;
        this.halfHourBps = halfHourBps;
        this.allCal = allCal;
    }

    @Override
    public String toString() {
        return "OriginHalfHourData{" +
                "halfHourRateDatas=" + halfHourRateDatas +
                ", halfHourSportDatas=" + halfHourSportDatas +
                ", halfHourBps=" + halfHourBps +
                ", allCal=" + allCal +
                '}';
    }
}
