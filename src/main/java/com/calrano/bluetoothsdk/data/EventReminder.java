/*
 * Holds a one-off or repeating reminder and turns it into the int sequence sent to the device, or
 * into a key-value map. The constructor copies the date fields out of a Calendar with the month
 * made 1-based, so toBle and toMap read them as they are.
 */
package com.calrano.bluetoothsdk.data;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class EventReminder {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private String content;

    private int[] repeats;
    private int remindType;
    private int repeatType;

    public EventReminder() {
        year = 0;
        month = 0;
        day = 0;
        hour = 0;
        minute = 0;
        content = "";
        repeats = new int[0];
        remindType = 0x01;
        repeatType = 0x01;
    }

    public EventReminder(Calendar calendar, String content, int remindType, int repeatType, int[] repeats) {
        this.year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so January (0) is stored as 1.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
        this.content = content;
        this.repeats = repeats;
        this.remindType = remindType;
        this.repeatType = repeatType;
    }

    /**
     * Builds nine header ints (year offset from 2000, month, day, hour, minute, content length,
     * remind type, repeat type, repeat mask) and then at most 254 content bytes, so the content
     * "Hi" gives 11 ints.
     */
    public int[] toBle() {
        // Uses the platform default charset, so the byte count can be higher than the character
        // count.
        byte[] bytes = content.getBytes();
        int length = Math.min(bytes.length, 254);
        int[] res = new int[]{year - 2000, month, day, hour, minute, length, remindType, repeatType};
        int repeat = 0;
        for (int index = 0; index < repeats.length; index++) {
            // Packs the per-day flags into a bitmask with flag i at bit i, so repeats {1,0,1}
            // gives 1 + 0 + 4 = 5.
            repeat += repeats[index] << index;
        }
        res = Arrays.copyOf(res, 9);
        res[res.length - 1] = repeat;

        int[] contentData = new int[bytes.length];
        for (int index = 0; index < bytes.length; index++) {
            // Byte values are sign-extended, so bytes at or above 0x80 become negative ints.
            contentData[index] = bytes[index];
        }
        int[] append = Arrays.copyOfRange(contentData, 0, length);
        res = Arrays.copyOf(res, res.length + append.length);
        System.arraycopy(append, 0, res, res.length - append.length, append.length);
        return res;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("year", year);
        map.put("month", month);
        map.put("day", day);
        map.put("hour", hour);
        map.put("minute", minute);
        map.put("repeats", repeats);
        map.put("content", content);
        map.put("remind_type", remindType);
        map.put("repeat_type", repeatType);
        return map;
    }
}
