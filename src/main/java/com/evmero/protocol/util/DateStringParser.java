package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.TimeData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date strings of the protocol: "yyyy-MM-dd" and "yyyy-MM-dd HH:mm".
 */
public final class DateStringParser {

    private DateStringParser() {
    }

    /**
     * Today moved by offset days, as "yyyy-MM-dd"; getDate(-1) is yesterday.
     */
    public static String getDate(int offset) {
        Calendar calendar = Calendar.getInstance();
        // add() rolls over month and year: offset -1 on March 1 gives the last day of February.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        // Locale.ROOT keeps ASCII digits whatever the device language; the date is in the default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(calendar.getTime());
    }

    /**
     * True when the text is a real date and time in "yyyy-MM-dd HH:mm"; 2024-02-30 is not.
     */
    public static boolean isValidDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        // A lenient format would roll 2024-02-30 over to March 1 and accept it.
        format.setLenient(false);
        try {
            format.parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * "yyyy-MM-dd" into year, month and day, taken as written.
     */
    public static TimeData parseDate(String date) {
        // No checks: fewer than three parts throw ArrayIndexOutOfBoundsException, and non-digits
        // throw NumberFormatException. "2024-03-05" gives 2024, 3, 5.
        String[] parts = date.split("-");
        TimeData timeData = new TimeData();
        timeData.setYear(Integer.parseInt(parts[0]));
        timeData.setMonth(Integer.parseInt(parts[1]));
        timeData.setDay(Integer.parseInt(parts[2]));
        return timeData;
    }
}
