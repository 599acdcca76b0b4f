/*
 * Collects the settings the app wants written as one object: four true/false choices, sixteen
 * per-function states and a temperature unit. Each field has its own getter and setter, which
 * store and return the value unchanged. No setter checks one field against another, so any mix of
 * values can be built. A setter may also store null, which its getter returns and toString prints
 * as null.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ETemperatureUnit;

/**
 * Custom settings to write to the watch (0xB8). Functions default to UNSUPPORT and the
 * temperature unit to NONE.
 */
public class CustomSetting {

    /**
     * The four booleans start false, so a fresh instance asks for non-metric units, 12-hour time
     * and both automatic detections off.
     */
    boolean metricSystem;
    boolean is24Hour;
    boolean openAutoHeartDetect;
    boolean openAutoBpDetect;
    /**
     * Each function field holds one of the five EFunctionStatus values: UNSUPPORT, SUPPORT,
     * SUPPORT_OPEN, SUPPORT_CLOSE or UNKONW.
     */
    EFunctionStatus isOpenSportRemain = EFunctionStatus.UNSUPPORT;
    EFunctionStatus isOpenVoiceBpHeart = EFunctionStatus.UNSUPPORT;
    EFunctionStatus isOpenFindPhoneUI = EFunctionStatus.UNSUPPORT;
    EFunctionStatus isOpenStopWatch = EFunctionStatus.UNSUPPORT;
    EFunctionStatus isOpenSpo2hLowRemind = EFunctionStatus.UNSUPPORT;
    EFunctionStatus isOpenWearDetectSkin = EFunctionStatus.UNSUPPORT;
    EFunctionStatus isOpenAutoHRV = EFunctionStatus.UNSUPPORT;
    EFunctionStatus isOpenAutoInCall = EFunctionStatus.UNSUPPORT;
    EFunctionStatus isOpenDisconnectRemind = EFunctionStatus.UNSUPPORT;
    EFunctionStatus isOpenSOS = EFunctionStatus.UNSUPPORT;
    EFunctionStatus isOpenPPG = EFunctionStatus.UNSUPPORT;
    EFunctionStatus isOpenMusicControl = EFunctionStatus.UNSUPPORT;
    EFunctionStatus isOpenLongClickLockScreen = EFunctionStatus.UNSUPPORT;
    EFunctionStatus isOpenMessageScreenLight = EFunctionStatus.UNSUPPORT;
    EFunctionStatus isOpenAutoTemperatureDetect = EFunctionStatus.UNSUPPORT;
    EFunctionStatus ecgAlwaysOpen = EFunctionStatus.UNSUPPORT;
    /**
     * getValue gives the unit's byte: NONE 0, CELSIUS 1, FAHRENHEIT 2, so a fresh instance carries
     * 0.
     */
    ETemperatureUnit temperatureUnit = ETemperatureUnit.NONE;

    /**
     * Takes no arguments; every value comes from the field defaults until a setter changes it.
     */
    public CustomSetting() {
    }

    public boolean isMetricSystem() {
        return metricSystem;
    }

    /**
     * The getter is named is24Hour to match the field, while the matching setter is setIs24Hour.
     */
    public boolean is24Hour() {
        return is24Hour;
    }

    public boolean isOpenAutoHeartDetect() {
        return openAutoHeartDetect;
    }

    public boolean isOpenAutoBpDetect() {
        return openAutoBpDetect;
    }

    /**
     * Function getters return the stored enum exactly as set, with no fallback to UNSUPPORT if a
     * setter stored null.
     */
    public EFunctionStatus getIsOpenSportRemain() {
        return isOpenSportRemain;
    }

    public EFunctionStatus getIsOpenVoiceBpHeart() {
        return isOpenVoiceBpHeart;
    }

    public EFunctionStatus getIsOpenFindPhoneUI() {
        return isOpenFindPhoneUI;
    }

    public EFunctionStatus getIsOpenStopWatch() {
        return isOpenStopWatch;
    }

    public EFunctionStatus getIsOpenSpo2hLowRemind() {
        return isOpenSpo2hLowRemind;
    }

    public EFunctionStatus getIsOpenWearDetectSkin() {
        return isOpenWearDetectSkin;
    }

    public EFunctionStatus getIsOpenAutoHRV() {
        return isOpenAutoHRV;
    }

    public EFunctionStatus getIsOpenAutoInCall() {
        return isOpenAutoInCall;
    }

    public EFunctionStatus getIsOpenDisconnectRemind() {
        return isOpenDisconnectRemind;
    }

    public EFunctionStatus getIsOpenSOS() {
        return isOpenSOS;
    }

    public EFunctionStatus getIsOpenPPG() {
        return isOpenPPG;
    }

    public EFunctionStatus getIsOpenMusicControl() {
        return isOpenMusicControl;
    }

    public EFunctionStatus getIsOpenLongClickLockScreen() {
        return isOpenLongClickLockScreen;
    }

    public EFunctionStatus getIsOpenMessageScreenLight() {
        return isOpenMessageScreenLight;
    }

    public EFunctionStatus getIsOpenAutoTemperatureDetect() {
        return isOpenAutoTemperatureDetect;
    }

    public EFunctionStatus getEcgAlwaysOpen() {
        return ecgAlwaysOpen;
    }

    public ETemperatureUnit getTemperatureUnit() {
        return temperatureUnit;
    }

    /**
     * Setters only assign, with no check or notification, and nothing in this class sends the
     * value anywhere.
     */
    public void setMetricSystem(boolean metricSystem) {
        this.metricSystem = metricSystem;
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

    /**
     * Setting a function back to UNSUPPORT restores its default state.
     */
    public void setIsOpenSportRemain(EFunctionStatus isOpenSportRemain) {
        this.isOpenSportRemain = isOpenSportRemain;
    }

    public void setIsOpenVoiceBpHeart(EFunctionStatus isOpenVoiceBpHeart) {
        this.isOpenVoiceBpHeart = isOpenVoiceBpHeart;
    }

    public void setIsOpenFindPhoneUI(EFunctionStatus isOpenFindPhoneUI) {
        this.isOpenFindPhoneUI = isOpenFindPhoneUI;
    }

    public void setIsOpenStopWatch(EFunctionStatus isOpenStopWatch) {
        this.isOpenStopWatch = isOpenStopWatch;
    }

    public void setIsOpenSpo2hLowRemind(EFunctionStatus isOpenSpo2hLowRemind) {
        this.isOpenSpo2hLowRemind = isOpenSpo2hLowRemind;
    }

    public void setIsOpenWearDetectSkin(EFunctionStatus isOpenWearDetectSkin) {
        this.isOpenWearDetectSkin = isOpenWearDetectSkin;
    }

    public void setIsOpenAutoHRV(EFunctionStatus isOpenAutoHRV) {
        this.isOpenAutoHRV = isOpenAutoHRV;
    }

    public void setIsOpenAutoInCall(EFunctionStatus isOpenAutoInCall) {
        this.isOpenAutoInCall = isOpenAutoInCall;
    }

    public void setIsOpenDisconnectRemind(EFunctionStatus isOpenDisconnectRemind) {
        this.isOpenDisconnectRemind = isOpenDisconnectRemind;
    }

    public void setIsOpenSOS(EFunctionStatus isOpenSOS) {
        this.isOpenSOS = isOpenSOS;
    }

    public void setIsOpenPPG(EFunctionStatus isOpenPPG) {
        this.isOpenPPG = isOpenPPG;
    }

    public void setIsOpenMusicControl(EFunctionStatus isOpenMusicControl) {
        this.isOpenMusicControl = isOpenMusicControl;
    }

    public void setIsOpenLongClickLockScreen(EFunctionStatus isOpenLongClickLockScreen) {
        this.isOpenLongClickLockScreen = isOpenLongClickLockScreen;
    }

    public void setIsOpenMessageScreenLight(EFunctionStatus isOpenMessageScreenLight) {
        this.isOpenMessageScreenLight = isOpenMessageScreenLight;
    }

    public void setIsOpenAutoTemperatureDetect(EFunctionStatus isOpenAutoTemperatureDetect) {
        this.isOpenAutoTemperatureDetect = isOpenAutoTemperatureDetect;
    }

    public void setEcgAlwaysOpen(EFunctionStatus ecgAlwaysOpen) {
        this.ecgAlwaysOpen = ecgAlwaysOpen;
    }

    /**
     * Passing NONE restores the default unit, whose byte is 0.
     */
    public void setTemperatureUnit(ETemperatureUnit temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    /**
     * Lists every field in declaration order: booleans first, then the sixteen function states,
     * then the unit.
     */
    @Override
    public String toString() {
        return "CustomSetting{" +
                "metricSystem=" + metricSystem +
                ", is24Hour=" + is24Hour +
                ", openAutoHeartDetect=" + openAutoHeartDetect +
                ", openAutoBpDetect=" + openAutoBpDetect +
                ", isOpenSportRemain=" + isOpenSportRemain +
                ", isOpenVoiceBpHeart=" + isOpenVoiceBpHeart +
                ", isOpenFindPhoneUI=" + isOpenFindPhoneUI +
                ", isOpenStopWatch=" + isOpenStopWatch +
                ", isOpenSpo2hLowRemind=" + isOpenSpo2hLowRemind +
                ", isOpenWearDetectSkin=" + isOpenWearDetectSkin +
                ", isOpenAutoHRV=" + isOpenAutoHRV +
                ", isOpenAutoInCall=" + isOpenAutoInCall +
                ", isOpenDisconnectRemind=" + isOpenDisconnectRemind +
                ", isOpenSOS=" + isOpenSOS +
                ", isOpenPPG=" + isOpenPPG +
                ", isOpenMusicControl=" + isOpenMusicControl +
                ", isOpenLongClickLockScreen=" + isOpenLongClickLockScreen +
                ", isOpenMessageScreenLight=" + isOpenMessageScreenLight +
                ", isOpenAutoTemperatureDetect=" + isOpenAutoTemperatureDetect +
                ", ecgAlwaysOpen=" + ecgAlwaysOpen +
                ", temperatureUnit=" + temperatureUnit +
                '}';
    }
}
