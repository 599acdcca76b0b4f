/*
 * Holds a countdown request that is fixed at construction: an id, a length in seconds, whether the
 * watch or the app runs the timer, and whether to open the watch UI. There are no setters, so
 * changing a countdown needs a new instance.
 */
package com.evmero.protocol.model.settings;

/**
 * Countdown to set on the watch.
 */
public class CountDownSetting {

    int countDownID;
    /**
     * Whole seconds, so a two-minute countdown is 120.
     */
    int countDownSecond;
    boolean testByWatch;  // false: the app times
    boolean openWatchUI;

    public CountDownSetting(int countDownID, int countDownSecond, boolean testByWatch, boolean openWatchUI) {
        this.countDownID = countDownID;
        this.countDownSecond = countDownSecond;
        this.testByWatch = testByWatch;
        this.openWatchUI = openWatchUI;
    }

    public int getCountDownID() {
        return countDownID;
    }

    public int getCountDownSecond() {
        return countDownSecond;
    }

    public boolean isTestByWatch() {
        return testByWatch;
    }

    public boolean isOpenWatchUI() {
        return openWatchUI;
    }

    @Override
    public String toString() {
        return "CountDownSetting{" +
                "countDownID=" + countDownID +
                ", countDownSecond=" + countDownSecond +
                ", testByWatch=" + testByWatch +
                ", openWatchUI=" + openWatchUI +
                '}';
    }
}
