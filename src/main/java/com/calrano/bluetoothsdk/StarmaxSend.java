/*
 * Builds the byte frames of read and set requests. Each method picks a request code and an int
 * payload, and StarmaxSendRequest turns them into the frame returned through its datas field. The
 * three dated history reads share date() for their payload, and setTime samples the clock once.
 */
package com.calrano.bluetoothsdk;

import java.util.Calendar;

/**
 * Request frames. A request code is its reply code - 0x80 (0x06 -> 0x86 Power); reads have an
 * empty payload, dates are {year - 2000, month 1-12, day}.
 */
public class StarmaxSend {

    public byte[] getPower() {
        return new StarmaxSendRequest(0x06, new int[]{}).datas;
    }

    public byte[] getHeartRateControl() {
        return new StarmaxSendRequest(0x31, new int[]{}).datas;
    }

    public byte[] getMai(Calendar calendar) {
        return new StarmaxSendRequest(0x6E, date(calendar)).datas;
    }

    public byte[] getHealthDetail() {
        return new StarmaxSendRequest(0x0D, new int[]{}).datas;
    }

    public byte[] setTime() {
        // All six fields are read from this one Calendar, so they come from the same instant;
        // Calendar.MONTH counts from 0, hence the + 1.
        Calendar now = Calendar.getInstance();
        return new StarmaxSendRequest(0x08, new int[]{
                now.get(Calendar.YEAR) - 2000,
                now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                now.get(Calendar.SECOND)
        }).datas;
    }

    public byte[] getBloodOxygenHistory(Calendar calendar) {
        return new StarmaxSendRequest(0x65, date(calendar)).datas;
    }

    public byte[] getHeartRateHistory(Calendar calendar) {
        return new StarmaxSendRequest(0x63, date(calendar)).datas;
    }

    private int[] date(Calendar calendar) {
        // The hour and minute of calendar are ignored, so any time on a day asks for that whole
        // day.
        return new int[]{calendar.get(Calendar.YEAR) - 2000, calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }
}
