/*
 * Gathers the watch's reply about custom settings: a status, several true/false values, a skin
 * level, a temperature unit and nineteen function states. No field has an initial value, so enum
 * fields stay null, booleans false and skinLevel 0 until a setter fills them. A field whose value
 * never arrives keeps that default. Setters assign one field each and may run in any order, and
 * toString shows the result.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ETemperatureUnit;

/**
 * Custom settings read from the watch (0xB8), built up over the two groups of frames.
 */
public class CustomSettingData {

    /**
     * Null until set; ECustomStatus offers UNKNOW, READ_SUCCESS and SETTING_SUCCESS.
     */
    ECustomStatus status;
    /**
     * haveMetricSystem and metricSystemValue are separate booleans from the metricSystem status
     * further down. Each is set by its own setter, and none is derived from another.
     */
    boolean haveMetricSystem;
    boolean metricSystemValue;
    boolean is24Hour;
    boolean openAutoHeartDetect;
    boolean openAutoBpDetect;
    /**
     * A plain int with no range check; it stays 0 until setSkinLevel runs.
     */
    int skinLevel;
    /**
     * Unlike CustomSetting, there is no default here: the unit is null until set, and toString
     * then prints null rather than NONE.
     */
    ETemperatureUnit temperatureUnit;
    /**
     * Function states start as null rather than UNSUPPORT, so null means no value was stored for
     * that function.
     */
    EFunctionStatus metricSystem;
    EFunctionStatus autoHeartDetect;
    EFunctionStatus autoBpDetect;
    EFunctionStatus sportOverRemain;
    EFunctionStatus voiceBpHeart;
    EFunctionStatus findPhoneUi;
    EFunctionStatus secondsWatch;
    EFunctionStatus lowSpo2hRemain;
    EFunctionStatus skin;
    EFunctionStatus autoHrv;
    EFunctionStatus autoIncall;
    EFunctionStatus disconnectRemind;
    EFunctionStatus sos;
    EFunctionStatus ppg;
    EFunctionStatus musicControl;
    EFunctionStatus longClickLockScreen;
    EFunctionStatus messageScreenLight;
    EFunctionStatus autoTemperatureDetect;
    EFunctionStatus ecgAlwaysOpen;

    public CustomSettingData() {
    }

    /**
     * Each setter overwrites the previous value, so when two frames set the same field, the later
     * frame wins.
     */
    public void setStatus(ECustomStatus status) {
        this.status = status;
    }

    public void setHaveMetricSystem(boolean haveMetricSystem) {
        this.haveMetricSystem = haveMetricSystem;
    }

    public void setMetricSystemValue(boolean metricSystemValue) {
        this.metricSystemValue = metricSystemValue;
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public void setOpenAutoHeartDetect(boolean openAutoHeartDetect) {
        this.openAutoHeartDetect = openAutoHeartDetect;
    }

    public void setOpenAutoBpDetect(boolean openAutoBpDetect) {
        this.openAutoBpDetect = openAutoBpDetect;
    }

    public void setSkinLevel(int skinLevel) {
        this.skinLevel = skinLevel;
    }

    public void setTemperatureUnit(ETemperatureUnit temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public void setMetricSystem(EFunctionStatus metricSystem) {
        this.metricSystem = metricSystem;
    }

    public void setAutoHeartDetect(EFunctionStatus autoHeartDetect) {
        this.autoHeartDetect = autoHeartDetect;
    }

    public void setAutoBpDetect(EFunctionStatus autoBpDetect) {
        this.autoBpDetect = autoBpDetect;
    }

    public void setSportOverRemain(EFunctionStatus sportOverRemain) {
        this.sportOverRemain = sportOverRemain;
    }

    public void setVoiceBpHeart(EFunctionStatus voiceBpHeart) {
        this.voiceBpHeart = voiceBpHeart;
    }

    public void setFindPhoneUi(EFunctionStatus findPhoneUi) {
        this.findPhoneUi = findPhoneUi;
    }

    public void setSecondsWatch(EFunctionStatus secondsWatch) {
        this.secondsWatch = secondsWatch;
    }

    public void setLowSpo2hRemain(EFunctionStatus lowSpo2hRemain) {
        this.lowSpo2hRemain = lowSpo2hRemain;
    }

    public void setSkin(EFunctionStatus skin) {
        this.skin = skin;
    }

    public void setAutoHrv(EFunctionStatus autoHrv) {
        this.autoHrv = autoHrv;
    }

    public void setAutoIncall(EFunctionStatus autoIncall) {
        this.autoIncall = autoIncall;
    }

    public void setDisconnectRemind(EFunctionStatus disconnectRemind) {
        this.disconnectRemind = disconnectRemind;
    }

    public void setSOS(EFunctionStatus sos) {
        this.sos = sos;
    }

    public void setPpg(EFunctionStatus ppg) {
        this.ppg = ppg;
    }

    public void setMusicControl(EFunctionStatus musicControl) {
        this.musicControl = musicControl;
    }

    public void setLongClickLockScreen(EFunctionStatus longClickLockScreen) {
        this.longClickLockScreen = longClickLockScreen;
    }

    public void setMessageScreenLight(EFunctionStatus messageScreenLight) {
        this.messageScreenLight = messageScreenLight;
    }

    public void setAutoTemperatureDetect(EFunctionStatus autoTemperatureDetect) {
        this.autoTemperatureDetect = autoTemperatureDetect;
    }

    public void setEcgAlwaysOpen(EFunctionStatus ecgAlwaysOpen) {
        this.ecgAlwaysOpen = ecgAlwaysOpen;
    }

    /**
     * Prints every field in declaration order, using enum names and printing null for unset
     * states.
     */
    @Override
    public String toString() {
        return "CustomSettingData{" +
                "status=" + status +
                ", haveMetricSystem=" + haveMetricSystem +
                ", metricSystemValue=" + metricSystemValue +
                ", is24Hour=" + is24Hour +
                ", openAutoHeartDetect=" + openAutoHeartDetect +
                ", openAutoBpDetect=" + openAutoBpDetect +
                ", skinLevel=" + skinLevel +
                ", temperatureUnit=" + temperatureUnit +
                ", metricSystem=" + metricSystem +
                ", autoHeartDetect=" + autoHeartDetect +
                ", autoBpDetect=" + autoBpDetect +
                ", sportOverRemain=" + sportOverRemain +
                ", voiceBpHeart=" + voiceBpHeart +
                ", findPhoneUi=" + findPhoneUi +
                ", secondsWatch=" + secondsWatch +
                ", lowSpo2hRemain=" + lowSpo2hRemain +
                ", skin=" + skin +
                ", autoHrv=" + autoHrv +
                ", autoIncall=" + autoIncall +
                ", disconnectRemind=" + disconnectRemind +
                ", sos=" + sos +
                ", ppg=" + ppg +
                ", musicControl=" + musicControl +
                ", longClickLockScreen=" + longClickLockScreen +
                ", messageScreenLight=" + messageScreenLight +
                ", autoTemperatureDetect=" + autoTemperatureDetect +
                ", ecgAlwaysOpen=" + ecgAlwaysOpen +
                '}';
    }
}
