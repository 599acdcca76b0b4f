/*
 * Turns one day's raw sleep packets into SleepData records and hands each accepted one to the
 * listener. handlePackets first decodes every packet into a SingleSleepItem carrying 16 payload
 * bytes as hex. parseBlocks then joins that hex in list order and cuts it into 192-character
 * records, one per sleep session. Each record is split into two-character words and decoded by
 * parseSleepRecord into fall-asleep and get-up times, a quality level and a per-point state string
 * in which suspicious wake ranges may be overwritten with '2'.
 */
package com.evmero.protocol.sleep.parser;

import android.text.TextUtils;

import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.model.SingleSleepItem;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.util.DateStringParser;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

public class SleepDataParser implements SleepPacketHandler {

    /**
     * Receives every record that passes the date, time-validity and quality checks in parseBlocks.
     */
    ISleepDataListener listener;

    public SleepDataParser(ISleepDataListener listener) {
        this.listener = listener;

    }

    /**
     * Expects the 96 two-character hex words of one record. Every word is parsed as base 16 into
     * sleep[], while the raw strings stay in sleeps[] for building the bitmap. Each rejection path
     * returns a default-constructed SleepData rather than null.
     */
    private static SleepData parseSleepRecord(String[] sleeps) {
        int[] sleep = new int[sleeps.length];
        for (int i = 0; i < sleeps.length; i++) {
            sleep[i] = Integer.valueOf(sleeps[i], 16);
        }
        // Words 1-4 and 5-8 each supply the four fields of a TimeData, for falling asleep and
        // getting up.
        TimeData sleepDown = new TimeData(sleep[1], sleep[2], sleep[3], sleep[4]);
        TimeData sleepUp = new TimeData(sleep[5], sleep[6], sleep[7], sleep[8]);

        // The database date-clock strings are compared as text, so a fall-asleep time ordered
        // after the get-up time rejects the record.
        if (sleepDown.getDateAndClockForDb().compareTo(sleepUp.getDateAndClockForDb()) > 0) {
            String data = "入睡时间大于起床时间,入睡=" + sleepDown.getDateAndClockForDb() + "" + sleepUp.getDateAndClockForDb();
            return new SleepData();
        }

        int is_exist_asleep_wake = sleep[9];
        int wake_count_on_sleep = sleep[10];
        int sleepQuality = sleep[11];
        String sleep_wake_state_str = "";
        // Words 12 to 42 are 31 bytes, giving 62 hex characters and 248 state bits; that bit count
        // is the limit checked against the point count below.
        for (int i = 12; i < 43; i++) {
            sleep_wake_state_str += sleeps[i];
        }
        int sleep_point_count = sleep[43];

        // The input length is 62, which is even, so hexToBinary returns a 248-character string of
        // '0' and '1' here.
        String sleep_wake_state = hexToBinary(sleep_wake_state_str);

        if (sleep_point_count > 248) {
            return new SleepData();
        } else {
            // Keeps only the valid points, e.g. a point count of 100 keeps the first 100 bits. The
            // constructor below multiplies this count by 5.
            sleep_wake_state = sleep_wake_state.substring(0, sleep_point_count);
        }

        // Word 55 is the number of suspicious wake ranges. Range starts are read from words 45
        // onward and range ends from words 57 onward.
        int day_nap_count = sleep[55];
        int wake_range_num = day_nap_count;
        // Ensures the end indexes 57 to 56+n fall inside sleep[]. With 96 words, n may be at most
        // 39.
        if (57 + wake_range_num > sleep.length) {
            return new SleepData();
        }
        //可疑清醒睡眠点开始点
        String wake_range_begin = "";
        for (int i = 44; i <= 54; i++) {
            wake_range_begin += sleeps[i];
        }
        //可疑清醒睡眠点结束点
        String wake_range_end = "";
        for (int i = 56; i <= 66; i++) {
            wake_range_end += sleeps[i];
        }
        int[] range_begin = new int[wake_range_num];
        int[] range_end = new int[wake_range_num];
        for (int i = 0; i < wake_range_num; i++) {
            range_begin[i] = sleep[45 + i];
        }
        for (int i = 0; i < wake_range_num; i++) {
            range_end[i] = sleep[57 + i];
        }

        try {
            // Masking runs only when word 9 is nonzero. Any exception thrown while masking, such
            // as an index past the bit string, rejects the whole record.
            if (is_exist_asleep_wake != 0) {
                sleep_wake_state = maskRanges(wake_range_num, range_begin, range_end, sleep_wake_state, wake_count_on_sleep);
            }
        } catch (Exception e) {
            return new SleepData();
        }


        //构造对象，单位是分钟
        return new SleepData(0, sleepQuality, wake_range_num, is_exist_asleep_wake * 5, wake_count_on_sleep * 5, sleep_point_count * 5, sleep_wake_state, sleepDown, sleepUp);
    }

    /**
     * For each range, the span is end minus begin. The bits from begin up to begin+span-1 become
     * '2' only when the wake count is at least that span. For example, begin 10, end 14 and wake
     * count 5 mark positions 10-13, while a wake count of 3 leaves them unchanged.
     */
    private static String maskRanges(int wake_range_num, int[] range_begin, int[] range_end, String sleep_wake_state, int wake_count_on_sleep) {
        for (int i = 0; i < wake_range_num; i++) {
            int rangeLength = range_end[i] - range_begin[i];
            if (wake_count_on_sleep >= rangeLength) {
                char[] array = sleep_wake_state.toCharArray();
                for (int j = range_begin[i]; j < (range_begin[i] + rangeLength); j++) {
                    array[j] = '2';
                }
                sleep_wake_state = new String(array);
            }
        }
        return sleep_wake_state;
    }

    /**
     * sleepCount ends up as the count from the last item. Each record is 192 hex characters, i.e.
     * 96 bytes, so six 16-byte packets fill exactly one record.
     */
    private void parseBlocks(int day, List<SingleSleepItem> sleepItems) {
        StringBuffer sb = new StringBuffer();
        if (sb.length() != 0) {
            sb.setLength(0);
        }

        int sleepCount = 1;

        for (SingleSleepItem item : sleepItems) {
            sleepCount = item.getSleepCount();
            sb.append(item.getContent());
        }

        int step = 192;

        String[] days = new String[sleepCount];

        // With sleepCount 2 but only six packets, the second substring throws and the loop stops.
        // Records already delivered stay delivered.
        for (int i = 0; i < days.length; i++) {
            try {
                days[i] = sb.substring(step * i, step * (i + 1));
                String[] perday = VpBleByteUtil.spilt2word(days[i]);
                SleepData sleepData = SleepDataParser.parseSleepRecord(perday);
                if (!TextUtils.isEmpty(sleepData.getDate())) {
                    String downDate = sleepData.getSleepDown().getDateAndClockForDb();
                    String upDate = sleepData.getSleepUp().getDateAndClockForDb();
                    if (DateStringParser.isValidDate(downDate) && DateStringParser.isValidDate(upDate)) {
                        // Records with quality 255 are not forwarded. Every other quality,
                        // including values outside 1-5, reaches the listener.
                        if (sleepData.getSleepQulity() == 255) {
                            new StringBuilder("睡眠质量等级是FF=").append(sleepData.getSleepQulity());
                        } else {
                            if (sleepData.getSleepQulity() > 5 || sleepData.getSleepQulity() <= 0) {
                                new StringBuilder("睡眠质量等级不是1-5=").append(sleepData.getSleepQulity());
                            }
                            // The day index is passed to the listener as a decimal string.
                            listener.onSleepDataChange(String.valueOf(day), sleepData);
                        }
                    }
                }
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                break;
            }
        }


    }

    /**
     * Expands each hex digit to four bits, left-padded with zeros, e.g. "A3" becomes "10100011".
     * Null or odd-length input returns null.
     */
    private static String hexToBinary(String hex) {
        if (hex != null && hex.length() % 2 == 0) {
            String bin = "";
            for (int i = 0; i < hex.length(); i++) {
                String bits = "0000" + Integer.toBinaryString(Integer.parseInt(hex.substring(i, i + 1), 16));
                bin += bits.substring(bits.length() - 4);
            }
            return bin;
        } else {
            return null;
        }
    }


    /**
     * Byte 1 is the session count, byte 2 the index and byte 3 the valid flag. Bytes 4 to 19
     * become 32 hex characters, so each packet needs at least 20 bytes.
     */
    private static SingleSleepItem parseSingleItem(byte[] originData) {
        int[] head = VpBleByteUtil.byte2HexToIntArr(originData);
        String[] headStr = VpBleByteUtil.byte2HexToStrArr(originData);

        int sleepCount = head[1];
        int sleepIndex = head[2];
        int sleepValid = head[3];

        String content = "";
        for (int j = 4; j < 20; j++) {
            content += headStr[j];
        }
        return new SingleSleepItem(sleepCount, sleepIndex, sleepValid, content);
    }


    @Override
    public final void handlePackets(int day, List<byte[]> packets) {

        // Fewer than six packets cannot fill a single 192-character record, so nothing is
        // reported.
        if (packets.size() < 6) {
            return;
        }

        List<SingleSleepItem> sleepItems = new ArrayList<SingleSleepItem>();
        sleepItems.clear();
        // Items keep the list order of the packets, and parseBlocks concatenates their content in
        // that order.
        for (int i = 0; i < packets.size(); i++) {
            byte[] rawData = packets.get(i);
            SingleSleepItem item = SleepDataParser.parseSingleItem(rawData);
            sleepItems.add(item);
        }

        parseBlocks(day, sleepItems);
    }


}
