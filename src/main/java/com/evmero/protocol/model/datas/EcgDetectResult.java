/*
 * Holder of one ECG record read from the watch: a parser fills it through setters, there are no
 * getters, and toString prints every field, with each int array expanded by Arrays.toString.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EECGResultType;

import java.util.Arrays;

/**
 * One ECG record read from the watch.
 */
public class EcgDetectResult {

    /**
     * Null until setType runs; toString then prints null.
     */
    EECGResultType type;
    /**
     * Printed through the TimeData's own toString.
     */
    TimeData timeBean;
    /**
     * Defaults to false until setSuccess runs.
     */
    boolean success;
    int duration;  // seconds
    /**
     * These scalar results all default to 0 until set, so an unset value cannot be told apart from
     * a measured 0.
     */
    int diseaseResult;
    int aveHeart;
    int aveResRate;
    int aveHrv;
    int aveQT;
    int frequency;
    int drawfrequency;
    int leadSign;
    /**
     * The array setters keep the reference they receive rather than copying it, so later changes
     * to the caller's array show through this object.
     */
    int[] originSign;
    /**
     * setResult8 does not check that eight entries are given; any length is stored.
     */
    int[] result8;  // 8 result levels
    int[] detectHeart;
    int[] detectBreath;
    int[] detectHrv;
    int[] detectQT;
    /**
     * Every array stays null until its setter runs; Arrays.toString then prints null instead of
     * throwing.
     */
    int[] powers;

    public EcgDetectResult() {
    }

    public void setType(EECGResultType type) {
        this.type = type;
    }

    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDiseaseResult(int diseaseResult) {
        this.diseaseResult = diseaseResult;
    }

    public void setAveHeart(int aveHeart) {
        this.aveHeart = aveHeart;
    }

    public void setAveResRate(int aveResRate) {
        this.aveResRate = aveResRate;
    }

    public void setAveHrv(int aveHrv) {
        this.aveHrv = aveHrv;
    }

    public void setAveQT(int aveQT) {
        this.aveQT = aveQT;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setDrawfrequency(int drawfrequency) {
        this.drawfrequency = drawfrequency;
    }

    public void setLeadSign(int leadSign) {
        this.leadSign = leadSign;
    }

    public void setOriginSign(int[] originSign) {
        this.originSign = originSign;
    }

    public void setResult8(int[] result8) {
        this.result8 = result8;
    }

    public void setDetectHeart(int[] detectHeart) {
        this.detectHeart = detectHeart;
    }

    public void setDetectBreath(int[] detectBreath) {
        this.detectBreath = detectBreath;
    }

    public void setDetectHrv(int[] detectHrv) {
        this.detectHrv = detectHrv;
    }

    public void setDetectQT(int[] detectQT) {
        this.detectQT = detectQT;
    }

    public void setPowers(int[] powers) {
        this.powers = powers;
    }

    @Override
    public String toString() {
        return "EcgDetectResult{" +
                "type=" + type +
                ", timeBean=" + timeBean +
                ", success=" + success +
                ", duration=" + duration +
                ", diseaseResult=" + diseaseResult +
                ", aveHeart=" + aveHeart +
                ", aveResRate=" + aveResRate +
                ", aveHrv=" + aveHrv +
                ", aveQT=" + aveQT +
                ", frequency=" + frequency +
                ", drawfrequency=" + drawfrequency +
                ", leadSign=" + leadSign +
                ", originSign=" + Arrays.toString(originSign) +
                ", result8=" + Arrays.toString(result8) +
                ", detectHeart=" + Arrays.toString(detectHeart) +
                ", detectBreath=" + Arrays.toString(detectBreath) +
                ", detectHrv=" + Arrays.toString(detectHrv) +
                ", detectQT=" + Arrays.toString(detectQT) +
                ", powers=" + Arrays.toString(powers) +
                '}';
    }
}
