/*
 * Fixes the span of a history read at construction: a start day, a first block, whether to read
 * just that day, and how many days the watch keeps. There are no setters and no range checks, so a
 * value such as a day beyond watchday passes through unchanged.
 */
package com.evmero.protocol.model.settings;

/**
 * What a history read covers.
 */
public class ReadOriginSetting {

    int day;  // 0 = today
    int position;  // first block to read
    boolean readOneDay;
    int watchday;  // days the watch stores

    public ReadOriginSetting(int day, int position, boolean readOneDay, int watchday) {
        this.day = day;
        this.position = position;
        this.readOneDay = readOneDay;
        this.watchday = watchday;
    }

    public int getDay() {
        return day;
    }

    public int getPosition() {
        return position;
    }

    public boolean isReadOneDay() {
        return readOneDay;
    }

    public int getWatchday() {
        return watchday;
    }

    @Override
    public String toString() {
        return "ReadOriginSetting{" +
                "day=" + day +
                ", position=" + position +
                ", readOneDay=" + readOneDay +
                ", watchday=" + watchday +
                '}';
    }
}
