/*
 * Groups five-minute OriginData3 records into half-hour buckets held in a TreeMap, so every result
 * list runs from the earliest half hour to the latest, and folds each bucket into one item. Heart
 * rate and sport items are dated by DateStringParser.getDate(-day), so day 0 is today and 1 is
 * yesterday, while blood pressure items take the date of the bucket's first record.
 * getHalfHourTotalCal skips the buckets and sums the whole list.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sums up a day's five-minute records per half hour (hour * 2 + minute / 30). Each item carries
 * its date and the start of its half hour as "HH:mm"; half hours without values are left out.
 */
public class HalfHourDataUtil {

    public HalfHourDataUtil() {
    }

    /**
     * Records keep their input order inside a bucket; buckets key on time of day only, so records
     * of two dates at the same half hour share one bucket.
     */
    private static Map<Integer, List<OriginData3>> byHalfHour(List<OriginData3> list) {
        Map<Integer, List<OriginData3>> buckets = new TreeMap<>();
        for (OriginData3 data : list) {
            TimeData time = data.getmTime();
            // Integer division maps minutes 0..29 to +0 and 30..59 to +1: 13:45 gives 26 + 1 = 27.
            int half = time.getHour() * 2 + time.getMinute() / 30;
            buckets.computeIfAbsent(half, k -> new ArrayList<>()).add(data);
        }
        return buckets;
    }

    private static String halfHourStart(int half) {
        // Inverse of the bucket index: 27 gives "13:30".
        return String.format(Locale.ROOT, "%02d:%02d", half / 2, half % 2 * 30);
    }

    /**
     * The average of the non-zero heart rates (ppgs) of each half hour.
     */
    public static List<HalfHourRateData> getHalfHourRateList(List<OriginData3> list, int day) {
        List<HalfHourRateData> result = new ArrayList<>();
        for (Map.Entry<Integer, List<OriginData3>> e : byHalfHour(list).entrySet()) {
            int sum = 0;
            int count = 0;
            for (OriginData3 data : e.getValue()) {
                for (int ppg : data.getPpgs()) {
                    if (ppg != 0) {
                        sum += ppg;
                        count++;
                    }
                }
            }
            if (count > 0) {
                // Integer division truncates: rates 70, 0 and 81 give 151 / 2 = 75.
                result.add(new HalfHourRateData(DateStringParser.getDate(-day), halfHourStart(e.getKey()), sum / count));
            }
        }
        return result;
    }

    /**
     * The sums of steps, sport, distance and calories of each half hour.
     */
    public static List<HalfHourSportData> getHalfHourSportList(List<OriginData3> list, int day) {
        List<HalfHourSportData> result = new ArrayList<>();
        for (Map.Entry<Integer, List<OriginData3>> e : byHalfHour(list).entrySet()) {
            int step = 0;
            int sport = 0;
            double dis = 0;
            double cal = 0;
            for (OriginData3 data : e.getValue()) {
                step += data.getStepValue();
                sport += data.getSportValue();
                dis += data.getDisValue();
                cal += data.getCalValue();
            }
            if (step != 0 || sport != 0 || dis != 0 || cal != 0) {
                // The sums are rounded, not each record: distance half up to 3 places, so 1.2345
                // gives 1.235, and calories to 1 place.
                result.add(new HalfHourSportData(DateStringParser.getDate(-day), halfHourStart(e.getKey()),
                        step, sport, SportUtil.getPositionDouble(dis, 3), SportUtil.getPositionDouble(cal, 1)));
            }
        }
        return result;
    }

    /**
     * The averages of the non-zero high and low blood pressures of each half hour, dated by the
     * records themselves.
     */
    public static List<HalfHourBpData> getHalfHourBpList(List<OriginData3> list) {
        List<HalfHourBpData> result = new ArrayList<>();
        for (Map.Entry<Integer, List<OriginData3>> e : byHalfHour(list).entrySet()) {
            int high = 0;
            int low = 0;
            int count = 0;
            for (OriginData3 data : e.getValue()) {
                // A record counts only when both values are non-zero, so a reading with one side
                // at zero adds to neither average.
                if (data.getHighValue() != 0 && data.getLowValue() != 0) {
                    high += data.getHighValue();
                    low += data.getLowValue();
                    count++;
                }
            }
            if (count > 0) {
                // Uses the first record's date; when the list holds one day's records, every
                // record in the bucket has that date.
                result.add(new HalfHourBpData(e.getValue().get(0).getmTime().getDateForDb(),
                        halfHourStart(e.getKey()), high / count, low / count));
            }
        }
        return result;
    }

    /**
     * The day's calories, rounded.
     */
    public static int getHalfHourTotalCal(List<OriginData3> list) {
        double sum = 0;
        for (OriginData3 data : list) {
            sum += data.getCalValue();
        }
        // Math.round rounds half up, so 12.5 gives 13; the long result is cast to int.
        return (int) Math.round(sum);
    }
}
