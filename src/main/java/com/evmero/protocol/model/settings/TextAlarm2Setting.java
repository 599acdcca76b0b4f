/*
 * Holds one text alarm as plain fields behind getters and setters, with one derived value,
 * getRepeatIntStatus, that turns the repeat digits into a number; no setter checks or converts
 * what it is given.
 */
package com.evmero.protocol.model.settings;

/**
 * One text alarm of a watch. The defaults stand for "no repeat", "no date" and "no text"; the
 * store and the encoder read every field, so none of them is null.
 */
public class TextAlarm2Setting {

    /**
     * Public and also reachable through isOpen() and setOpen(), so code may change it without
     * going through the setter.
     */
    public boolean isOpen;
    String bluetoothAddress;
    String MAFlag;  // address-id
    int alarmId;
    int alarmHour;
    int alarmMinute;
    /**
     * Must hold only the digits 0 and 1, since getRepeatIntStatus parses it in base 2; the default
     * gives 0.
     */
    String repeatStatus = "0000000";  // 7 binary digits
    int scene;
    /**
     * Stored as text only; nothing in this class parses or checks the date.
     */
    String unRepeatDate = "0000-00-00";  // yyyy-MM-dd
    /**
     * Empty rather than null by default, so string operations on it work before setContent is
     * called.
     */
    String content = "";

    public TextAlarm2Setting() {
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public String getMAFlag() {
        return MAFlag;
    }

    public void setMAFlag(String MAFlag) {
        this.MAFlag = MAFlag;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public String getRepeatStatus() {
        return repeatStatus;
    }

    public void setRepeatStatus(String repeatStatus) {
        this.repeatStatus = repeatStatus;
    }

    /**
     * The repeat digits as one byte value: "0000101" gives 5.
     */
    public int getRepeatIntStatus() {
        // Parses in base 2, so "1111111" gives 127; an empty, null or non-binary repeatStatus
        // throws NumberFormatException.
        return Integer.parseInt(repeatStatus, 2);
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getUnRepeatDate() {
        return unRepeatDate;
    }

    public void setUnRepeatDate(String unRepeatDate) {
        this.unRepeatDate = unRepeatDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Prints every field; bluetoothAddress and MAFlag show as null until their setters run.
        return "TextAlarm2Setting{" +
                "isOpen=" + isOpen +
                ", bluetoothAddress='" + bluetoothAddress + '\'' +
                ", MAFlag='" + MAFlag + '\'' +
                ", alarmId=" + alarmId +
                ", alarmHour=" + alarmHour +
                ", alarmMinute=" + alarmMinute +
                ", repeatStatus='" + repeatStatus + '\'' +
                ", scene=" + scene +
                ", unRepeatDate='" + unRepeatDate + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
