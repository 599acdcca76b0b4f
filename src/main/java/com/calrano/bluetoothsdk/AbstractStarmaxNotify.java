/*
 * Reassembles notification chunks from a device into frames, verifies each frame's trailing
 * two-byte checksum, and passes the payload to an abstract handler chosen by the command byte,
 * returning whatever type T the subclass produces. Each call to notify adds the chunk to
 * allNotifyData, which persists between calls, so a frame spread over several chunks is rebuilt
 * across calls. A frame has a first byte compared against Utils.check(header), a command byte at
 * index 1, a length in bytes 2 and 3, the payload from index 4, and the checksum in its last two
 * bytes. Subclasses must be in this package because the handlers are package-private.
 */
package com.calrano.bluetoothsdk;

import java.util.Arrays;

public abstract class AbstractStarmaxNotify<T> {
    /**
     * Passed through Utils.check to get the byte that marks the start of a new frame; changing it
     * changes which chunks reset the buffer.
     */
    public int header = 0xda;

    /**
     * Bytes gathered since the last frame start, kept across notify calls; after a frame is
     * handled it stays until a chunk starting with the start byte arrives, so a chunk without that
     * byte is added to the old frame.
     */
    public byte[] allNotifyData = new byte[0];
    /**
     * Payload of the most recent frame whose length passed the check in notifyData, set before
     * dispatch so handlers and callers can read it.
     */
    public byte[] originData = new byte[0];
    public byte[] waitStoreData = new byte[0];

    public T notify(byte[] value){
        // A chunk starting with the start byte discards any partial or finished frame; an empty
        // chunk skips this test and only re-checks the existing buffer.
        if (value.length > 0 && value[0] == Utils.check(header)){
            allNotifyData = new byte[0];
        }
        byte[] data = Utils.mergeBytes(allNotifyData, value);
        allNotifyData = data;
        // Fewer than two bytes cannot hold the checksum, so this is reported as a checksum
        // failure.
        if (data.length < 2){
            return notifyCrcFailure();
        }
        // The checksum covers every byte except the last two; e.g. for a 10-byte buffer, bytes 0
        // to 7 are checked against bytes 8 and 9.
        byte[] checkData = Arrays.copyOfRange(data, 0, data.length - 2);
        byte[] checkCode = Utils.int2byte(new CrcCode().ble_core_calcu_checksum(checkData));
        // A mismatch also occurs while a frame is still incomplete, so partial frames normally
        // produce notifyCrcFailure until the chunk that completes them arrives.
        if (checkCode[0] == allNotifyData[allNotifyData.length - 2] &&
                checkCode[1] == allNotifyData[allNotifyData.length - 1]){
            return notifyData(allNotifyData);
        }else {
            return notifyCrcFailure();
        }
    }

    /**
     * Extracts the payload using the length field and selects a handler by the command byte at
     * index 1.
     */
    private T notifyData(byte[] value){
        byte[] lenBytes = Arrays.copyOfRange(value, 2, 4);
        int len = Utils.byteArray2Sum(lenBytes);
        int start = 4;
        // The payload must fit between the 4-byte prefix and the 2-byte checksum; e.g. a 12-byte
        // frame allows len up to 6, and a negative or larger len returns notifyFailure without
        // dispatch.
        if (len < 0 || len > value.length - 2 - start){
            return notifyFailure();
        }
        int end = start + len;
        byte[] notifyData = Arrays.copyOfRange(value, start, end);
        originData = notifyData;
        // value[1] is a signed byte, so negative labels match byte values from 0x80 up; e.g. -0x7f
        // matches 0x81. Codes 0x04 and -0x7c both reach notifyCameraControl, and 0x05 and -0x7b
        // both reach notifyPhoneControl.
        switch (value[1]){
            case 0x03:
                return notifyFindPhone(notifyData);
            case 0x04:
                return notifyCameraControl(notifyData);
            case 0x05:
                return notifyPhoneControl(notifyData);
            case -0x7f:
                return notifyPair(notifyData);
            case -0x7e:
                return notifySetState(notifyData);
            case -0x7d:
                return notifyFindDevice(notifyData);
            case -0x7c:
                return notifyCameraControl(notifyData);
            case -0x7b:
                return notifyPhoneControl(notifyData);
            case -0x7a:
                return notifyPower(notifyData);
            case -0x79:
                return notifyVersion(notifyData);
            case -0x78:
                return notifySetTime(notifyData);
            case -0x77:
                return notifySetUserInfo(notifyData);
            case -0x76:
                return notifyGoals(notifyData);
            case -0x73:
                return notifyHealth(notifyData);
            case -0x72:
                return notifyHealthOpen(notifyData);
            case -0x70:
                return notifyCloseDevice(notifyData);
            case -0x10:
                return notifyRealTimeOpen(notifyData);
            case -0x4f:
                return notifyHeartRate(notifyData);
            case -0x4e:
                return notifyContact(notifyData);
            case -0x4d:
                return notifySos(notifyData);
            case -0x4c:
                return notifyNotDisturb(notifyData);
            case -0x4b:
                return notifySetClock(notifyData);
            case -0x4a:
                return notifySetLongSit(notifyData);
            case -0x49:
                return notifySetDrinkWater(notifyData);
            case -0x48:
                return notifySendMessage(notifyData);
            case -0x47:
                return notifySetWeather(notifyData);
            case -0x45:
                return notifyEventReminder(notifyData);
            case -0x44:
                return notifySportMode(notifyData);
            case -0x43:
                return notifySetWeatherSeven(notifyData);
            case -0x42:
                return notifyApps(notifyData);
            case -0x41:
                return notifyWorldClocks(notifyData);
            case -0x40:
                return notifyPassword(notifyData);
            case -0x3f:
                return notifyFemaleHealth(notifyData);
            case -0x3e:
                return notifyHealthMeasure(notifyData);
            case -0x1f:
                return notifySportHistory(notifyData);
            case -0x1e:
                return notifyStepHistory(notifyData);
            case -0x1d:
                return notifyHeartRateHistory(notifyData);
            case -0x1c:
                return notifyBloodPressureHistory(notifyData);
            case -0x1b:
                return notifyBloodOxygenHistory(notifyData);
            case -0x1a:
                return notifyPressureHistory(notifyData);
            case -0x19:
                return notifyMetHistory(notifyData);
            case -0x18:
                return notifyTempHistory(notifyData);
            case -0x17:
                return notifyValidHistoryDates(notifyData);
            case -0x16:
                return notifyFileInfo(notifyData);
            case -0x15:
                return notifyFile(notifyData);
            case -0x14:
                return notifyDialInfo(notifyData);
            case -0x13:
                return notifySwitchDial(notifyData);
            case -0x12:
                return notifyMai(notifyData);
            case -0x0e:
                return notifyBloodSugarHistory(notifyData);
            case -0x0d:
                return notifyDiff(notifyData);
            case -0x0c:
                return notifySleepHistory(notifyData);
            case 0x11:
                return notifyWristDetachment(notifyData);
            case 0x3a:
                return notifyMusicControl(notifyData);
            case 0x71:
                return notifyRealTime(notifyData);
            case 0x7f:
                return notifyLog(notifyData);
            case -0x6e:
                return notifyShippingMode(notifyData);
            case -0x6d:
                return notifyTimeOffset(notifyData);
        }
        // Any command byte not listed above falls through to notifyFailure.
        return notifyFailure();
    }

    /**
     * Each handler receives only the payload, with the prefix and checksum removed, and its return
     * value becomes the result of notify.
     */
    abstract T notifyPair(byte[] value);

    abstract T notifySetState(byte[] value);

    abstract T notifyFindDevice(byte[] value);

    abstract T notifyFindPhone(byte[] value);

    abstract T notifyCameraControl(byte[] value);
    abstract T notifyPhoneControl(byte[] value);

    abstract T notifyPower(byte[] value);

    abstract T notifyVersion(byte[] value);

    abstract T notifySetTime(byte[] value);

    abstract T notifySetUserInfo(byte[] value);

    abstract T notifyGoals(byte[] value);

    abstract T notifyRealTimeOpen(byte[] value);

    abstract T notifyCloseDevice(byte[] value);

    abstract T notifyShippingMode(byte[] value);

    abstract T notifyHealthOpen(byte[] value);

    abstract T notifyHealth(byte[] value);

    abstract T notifyHeartRate(byte[] value);

    abstract T notifySos(byte[] value);

    abstract T notifyNotDisturb(byte[] value);

    abstract T notifySetClock(byte[] value);

    abstract T notifySetLongSit(byte[] value);

    abstract T notifySetDrinkWater(byte[] value);

    abstract T notifySetWeather(byte[] value);

    abstract T notifySendMessage(byte[] value);

    abstract T notifyTimeOffset(byte[] value);

    abstract T notifySportMode(byte[] value);

    abstract T notifyEventReminder(byte[] value);

    abstract T notifyContact(byte[] value);

    abstract T notifySetWeatherSeven(byte[] value);

    abstract T notifyApps(byte[] value);

    abstract T notifyWorldClocks(byte[] value);

    abstract T notifyRealTime(byte[] value);

    abstract T notifySleepHistory(byte[] value);

    abstract T notifySportHistory(byte[] value);

    abstract T notifyHeartRateHistory(byte[] value);

    abstract T notifyBloodOxygenHistory(byte[] value);

    abstract T notifyBloodPressureHistory(byte[] value);

    abstract T notifyPressureHistory(byte[] value);

    abstract T notifyBloodSugarHistory(byte[] value);

    abstract T notifyMetHistory(byte[] value);

    abstract T notifyStepHistory(byte[] value);

    abstract T notifyTempHistory(byte[] value);

    abstract T notifyValidHistoryDates(byte[] value);

    abstract T notifyFileInfo(byte[] value);

    abstract T notifyFile(byte[] value);

    abstract T notifyDialInfo(byte[] value);

    abstract T notifySwitchDial(byte[] value);

    abstract T notifyMai(byte[] value);

    abstract T notifyDiff(byte[] value);

    abstract T notifyWristDetachment(byte[] value);

    abstract T notifyLog(byte[] value);

    abstract T notifyMusicControl(byte[] value);

    /**
     * Returned for an out-of-range length field or an unknown command byte.
     */
    abstract T notifyFailure();

    /**
     * Returned when the buffer is shorter than two bytes or its checksum does not match, including
     * while a frame is still incomplete.
     */
    abstract T notifyCrcFailure();

    abstract T notifyPassword(byte[] value);

    abstract T notifyHealthMeasure(byte[] value);

    abstract T notifyFemaleHealth(byte[] value);
}
