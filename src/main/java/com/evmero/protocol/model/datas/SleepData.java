/*
 * Holds one night of sleep: totals, quality, wake count, a state line, and the fall-asleep and
 * get-up times. The full constructor derives date from sleepUp through TimeData.getDateForDb, so
 * the night is filed under the day of waking. The empty constructor leaves date and both times
 * null. The setters change only the counts and the line, never the times or date, so date stays in
 * step with sleepUp. SleepPrecisionData reuses these package-private fields directly.
 */
package com.evmero.protocol.model.datas;

/**
 * One night of sleep. Times are in minutes.
 */
public class SleepData {

    String date;           // yyyy-MM-dd of sleepUp; null when empty
    int calType;
    /**
     * setSleepQulity does not check this range.
     */
    int sleepQulity;       // 1..5
    int wakeCount;
    int deepSleepTime;
    int lowSleepTime;
    /**
     * Not recomputed from deepSleepTime and lowSleepTime; each value is set on its own.
     */
    int allSleepTime;
    String sleepLine;      // one state character per point
    TimeData sleepDown;
    TimeData sleepUp;

    /**
     * An empty night: date and times stay null.
     */
    public SleepData() {
    }

    /**
     * sleepUp must not be null, or the last line throws NullPointerException. getDateForDb
     * zero-pads the fields, so month 3 becomes 03 in the date text.
     */
    public SleepData(int calType, int sleepQulity, int wakeCount, int deepSleepTime, int lowSleepTime,
                     int allSleepTime, String sleepLine, TimeData sleepDown, TimeData sleepUp) {
        this.calType = calType;
        this.sleepQulity = sleepQulity;
        this.wakeCount = wakeCount;
        this.deepSleepTime = deepSleepTime;
        this.lowSleepTime = lowSleepTime;
        this.allSleepTime = allSleepTime;
        this.sleepLine = sleepLine;
        this.sleepDown = sleepDown;
        this.sleepUp = sleepUp;
        this.date = sleepUp.getDateForDb();
    }

    public String getDate() {
        return date;
    }

    public TimeData getSleepDown() {
        return sleepDown;
    }

    public TimeData getSleepUp() {
        return sleepUp;
    }

    public int getSleepQulity() {
        return sleepQulity;
    }

    public String getSleepLine() {
        return sleepLine;
    }

    public void setSleepQulity(int sleepQulity) {
        this.sleepQulity = sleepQulity;
    }

    public void setWakeCount(int wakeCount) {
        this.wakeCount = wakeCount;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public void setLowSleepTime(int lowSleepTime) {
        this.lowSleepTime = lowSleepTime;
    }

    public void setAllSleepTime(int allSleepTime) {
        this.allSleepTime = allSleepTime;
    }

    public void setSleepLine(String sleepLine) {
        this.sleepLine = sleepLine;
    }

    @Override
    public String toString() {
        return "SleepData{" +
                "date=" + date +
                ", calType=" + calType +
                ", sleepQulity=" + sleepQulity +
                ", wakeCount=" + wakeCount +
                ", deepSleepTime=" + deepSleepTime +
                ", lowSleepTime=" + lowSleepTime +
                ", allSleepTime=" + allSleepTime +
                ", sleepLine=" + sleepLine +
                ", sleepDown=" + sleepDown +
                ", sleepUp=" + sleepUp +
                '}';
    }
}
