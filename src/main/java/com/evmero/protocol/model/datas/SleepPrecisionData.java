/*
 * Extends SleepData with the extra scores, durations and insomnia spans of a precision sleep
 * record. Built empty, it starts with date, sleepDown and sleepUp null and every number 0.
 * setPresicionDate fills the times and derives date the same way the parent constructor does, so
 * it must run before getDate returns anything. The other setters store values as given. toString
 * prints the parent's fields and then its own, reading them directly because the two classes share
 * a package.
 */
package com.evmero.protocol.model.datas;

import java.util.List;

/**
 * One night of precision sleep (an 0xA1 record).
 */
public class SleepPrecisionData extends SleepData {

    /**
     * Like most fields here, only a setter writes it and only toString reads it;
     * getOnePointDuration and getInsomniaBeanList are the only getters this class adds.
     */
    int insomniaTag;
    int insomniaScore;
    int insomniaTimes;
    int insomniaLength;
    int insomniaDuration;
    int sleepTag;
    int getUpScore;
    int deepScore;
    int sleepEfficiencyScore;
    int fallAsleepScore;
    int sleepTimeScore;
    int exitSleepMode;
    int deepAndLightMode;
    int otherDuration;
    int firstDeepDuration;
    int getUpDuration;
    int getUpToDeepAve;
    /**
     * Unlike SleepData's times, which are in minutes, this is in seconds: 120 points at 30 s each
     * span 3600 s, or 60 minutes.
     */
    int onePointDuration;  // seconds per curve point
    int accurateType;
    int laster;
    int next;
    /**
     * Stays null until setInsomniaBeanList runs; getInsomniaBeanList then returns that same list
     * object, so changes to it show through.
     */
    List<InsomniaTimeData> insomniaBeanList;
    /**
     * Stored as given; this class does no conversion between it and sleepLine.
     */
    String sleepSourceStr;  // the curve block as hex

    /**
     * Relies on SleepData's empty constructor, so sleepUp and date stay null until
     * setPresicionDate runs.
     */
    public SleepPrecisionData() {
    }

    public int getOnePointDuration() {
        return onePointDuration;
    }

    public List<InsomniaTimeData> getInsomniaBeanList() {
        return insomniaBeanList;
    }

    public void setInsomniaTag(int insomniaTag) {
        this.insomniaTag = insomniaTag;
    }

    public void setInsomniaScore(int insomniaScore) {
        this.insomniaScore = insomniaScore;
    }

    public void setInsomniaTimes(int insomniaTimes) {
        this.insomniaTimes = insomniaTimes;
    }

    public void setInsomniaLength(int insomniaLength) {
        this.insomniaLength = insomniaLength;
    }

    public void setInsomniaDuration(int insomniaDuration) {
        this.insomniaDuration = insomniaDuration;
    }

    public void setSleepTag(int sleepTag) {
        this.sleepTag = sleepTag;
    }

    public void setGetUpScore(int getUpScore) {
        this.getUpScore = getUpScore;
    }

    public void setDeepScore(int deepScore) {
        this.deepScore = deepScore;
    }

    public void setSleepEfficiencyScore(int sleepEfficiencyScore) {
        this.sleepEfficiencyScore = sleepEfficiencyScore;
    }

    public void setFallAsleepScore(int fallAsleepScore) {
        this.fallAsleepScore = fallAsleepScore;
    }

    public void setSleepTimeScore(int sleepTimeScore) {
        this.sleepTimeScore = sleepTimeScore;
    }

    public void setExitSleepMode(int exitSleepMode) {
        this.exitSleepMode = exitSleepMode;
    }

    public void setDeepAndLightMode(int deepAndLightMode) {
        this.deepAndLightMode = deepAndLightMode;
    }

    public void setOtherDuration(int otherDuration) {
        this.otherDuration = otherDuration;
    }

    public void setFirstDeepDuration(int firstDeepDuration) {
        this.firstDeepDuration = firstDeepDuration;
    }

    public void setGetUpDuration(int getUpDuration) {
        this.getUpDuration = getUpDuration;
    }

    public void setGetUpToDeepAve(int getUpToDeepAve) {
        this.getUpToDeepAve = getUpToDeepAve;
    }

    public void setOnePointDuration(int onePointDuration) {
        this.onePointDuration = onePointDuration;
    }

    public void setAccurateType(int accurateType) {
        this.accurateType = accurateType;
    }

    public void setLaster(int laster) {
        this.laster = laster;
    }

    public void setNext(int next) {
        this.next = next;
    }

    /**
     * Keeps the list reference itself, not a copy; null is stored as is.
     */
    public void setInsomniaBeanList(List<InsomniaTimeData> insomniaBeanList) {
        this.insomniaBeanList = insomniaBeanList;
    }

    public void setSleepSourceStr(String sleepSourceStr) {
        this.sleepSourceStr = sleepSourceStr;
    }

    /**
     * Sets the fall-asleep and get-up times; date becomes the get-up day.
     */
    public void setPresicionDate(TimeData sleepDown, TimeData sleepUp) {
        // Both times are replaced together so that date, which is derived next, matches the new
        // sleepUp.
        this.sleepDown = sleepDown;
        this.sleepUp = sleepUp;
        // sleepUp must not be null; otherwise this line throws NullPointerException after both
        // times have already been assigned.
        this.date = sleepUp.getDateForDb();
    }

    @Override
    public String toString() {
        // Lists the parent's fields by hand instead of calling super.toString, so a field added to
        // SleepData must be added here too.
        return "SleepPrecisionData{" +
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
                ", insomniaTag=" + insomniaTag +
                ", insomniaScore=" + insomniaScore +
                ", insomniaTimes=" + insomniaTimes +
                ", insomniaLength=" + insomniaLength +
                ", insomniaDuration=" + insomniaDuration +
                ", sleepTag=" + sleepTag +
                ", getUpScore=" + getUpScore +
                ", deepScore=" + deepScore +
                ", sleepEfficiencyScore=" + sleepEfficiencyScore +
                ", fallAsleepScore=" + fallAsleepScore +
                ", sleepTimeScore=" + sleepTimeScore +
                ", exitSleepMode=" + exitSleepMode +
                ", deepAndLightMode=" + deepAndLightMode +
                ", otherDuration=" + otherDuration +
                ", firstDeepDuration=" + firstDeepDuration +
                ", getUpDuration=" + getUpDuration +
                ", getUpToDeepAve=" + getUpToDeepAve +
                ", onePointDuration=" + onePointDuration +
                ", accurateType=" + accurateType +
                ", laster=" + laster +
                ", next=" + next +
                ", insomniaBeanList=" + insomniaBeanList +
                ", sleepSourceStr=" + sleepSourceStr +
                '}';
    }
}
