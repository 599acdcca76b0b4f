package com.evmero.protocol.model.datas;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date and clock time; month is 1-based.
 */
public class TimeData {

    int year;
    int month;    // 1..12
    int day;
    int hour;
    int minute;
    int second;

    /**
     * Leaves every field at 0.
     */
    public TimeData() {
    }

    public TimeData(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * For records without a year (sleep): the year is the current one, or the previous one when
     * that date and time would lie in the future. Second is 0.
     */
    public TimeData(int month, int day, int hour, int minute) {
        // Reads the device clock in the default time zone, so the year depends on when this runs.
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // Compared field by field, so out-of-range values are not rolled over by Calendar.
        long given = (((long) month * 100 + day) * 100 + hour) * 100 + minute;
        long current = (((long) (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH)) * 100
                + now.get(Calendar.HOUR_OF_DAY)) * 100 + now.get(Calendar.MINUTE);
        // Each value reads as MMddHHmm: at 01-02 08:00 current is 1020800, a 12-31 23:00 record
        // gives 12312300, larger, so the previous year; an equal value keeps the current year, and
        // seconds are ignored.
        this.year = given > current ? currentYear - 1 : currentYear;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = 0;
    }

    /**
     * A clock time only; year, month and day stay 0.
     */
    public TimeData(int hour, int minute) {
        // getDateForDb on such a value returns 0000-00-00.
        this.hour = hour;
        this.minute = minute;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * yyyy-MM-dd
     */
    public String getDateForDb() {
        // Locale.ROOT keeps ASCII digits whatever the default locale; a 0 field prints as 00.
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * yyyy-MM-dd HH:mm, zero-padded so that two values compare correctly as text.
     */
    public String getDateAndClockForDb() {
        // Seconds are left out, so two times in the same minute give equal strings.
        return String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
    }

    @Override
    public String toString() {
        return "TimeData{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                '}';
    }
}
