/*
 * Holds one half-hour activity total, set only through the constructor; the fields are
 * package-private with no accessors, and toString prints all six.
 */
package com.evmero.protocol.model.datas;

/**
 * Summed activity of one half hour.
 */
public class HalfHourSportData {

    String date;  // yyyy-MM-dd
    String time;  // bucket start, HH:mm
    int stepValue;
    int sportValue;
    double disValue;
    double calValue;

    /**
     * Takes the values in field order, date and time first; stepValue and sportValue are both int,
     * so passing them swapped would still compile.
     */
    public HalfHourSportData(String date, String time, int stepValue, int sportValue, double disValue, double calValue) {
        this.date = date;
        this.time = time;
        this.stepValue = stepValue;
        this.sportValue = sportValue;
        this.disValue = disValue;
        this.calValue = calValue;
    }

    @Override
    public String toString() {
        return "HalfHourSportData{" +
                "date=" + date +
                ", time=" + time +
                ", stepValue=" + stepValue +
                ", sportValue=" + sportValue +
                ", disValue=" + disValue +
                ", calValue=" + calValue +
                '}';
    }
}
