/*
 * Holder of one countdown reply, filled field by field through setters; it has no getters, so
 * toString is how its values are read back.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ECountDownStatus;

/**
 * Countdown reply.
 */
public class CountDownData {

    /**
     * Defaults to false until setOprateSuccess runs, so an unset reply and a false one look the
     * same.
     */
    boolean oprateSuccess;
    /**
     * Null until setStatus runs; toString then prints null for it.
     */
    ECountDownStatus status;
    int countDownID;
    /**
     * Two separate second counts are stored; the class neither relates nor checks them, and both
     * stay 0 until set.
     */
    int countDownSecondWatch;
    int countDownSecondApp;
    /**
     * Both flags default to false until their setters run.
     */
    boolean openWatchUI;
    boolean countDownByWatch;

    public CountDownData() {
    }

    public void setOprateSuccess(boolean oprateSuccess) {
        this.oprateSuccess = oprateSuccess;
    }

    public void setStatus(ECountDownStatus status) {
        this.status = status;
    }

    public void setCountDownID(int countDownID) {
        this.countDownID = countDownID;
    }

    public void setCountDownSecondWatch(int countDownSecondWatch) {
        this.countDownSecondWatch = countDownSecondWatch;
    }

    public void setCountDownSecondApp(int countDownSecondApp) {
        this.countDownSecondApp = countDownSecondApp;
    }

    public void setOpenWatchUI(boolean openWatchUI) {
        this.openWatchUI = openWatchUI;
    }

    public void setCountDownByWatch(boolean countDownByWatch) {
        this.countDownByWatch = countDownByWatch;
    }

    @Override
    public String toString() {
        return "CountDownData{" +
                "oprateSuccess=" + oprateSuccess +
                ", status=" + status +
                ", countDownID=" + countDownID +
                ", countDownSecondWatch=" + countDownSecondWatch +
                ", countDownSecondApp=" + countDownSecondApp +
                ", openWatchUI=" + openWatchUI +
                ", countDownByWatch=" + countDownByWatch +
                '}';
    }
}
