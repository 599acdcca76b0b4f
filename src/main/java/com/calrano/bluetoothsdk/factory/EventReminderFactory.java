/*
 * Decodes event-reminder replies: a reply longer than one byte is the list of stored reminders,
 * and a single byte is the status of a set. buildGet walks variable-length records with a running
 * offset. Each record takes its nine header bytes plus its content length, and the walk stops at
 * the declared count or at the first record that would run past the array. buildMap then flattens
 * each reminder into a map, with the repeat days as an int array.
 */
package com.calrano.bluetoothsdk.factory;

import com.google.protobuf.GeneratedMessageLite;
import com.calrano.bluetoothsdk.Notify;
import com.calrano.bluetoothsdk.StarmaxMapResponse;
import com.calrano.bluetoothsdk.data.NotifyType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One byte acknowledges a set; a longer reply is [status, count, records...], each record in the
 * layout of data.EventReminder.toBle(): year - 2000, month, day, hour, minute, content length,
 * remind type, repeat type, repeat bits 0-6, then the UTF-8 content.
 */
public class EventReminderFactory {
    public GeneratedMessageLite<?, ?> buildProtobuf(byte[] bytes) {
        if (bytes.length > 1) {
            return buildGet(bytes).build();
        }
        return buildSet(bytes).build();
    }

    public StarmaxMapResponse buildMap(byte[] bytes) {
        Map<String, Object> body = new HashMap<>();
        if (bytes.length > 1) {
            Notify.EventReminderData.Builder data = buildGet(bytes);
            List<Map<String, Object>> reminders = new ArrayList<>();
            for (Notify.EventReminder reminder : data.getEventRemindersList()) {
                Map<String, Object> item = new HashMap<>();
                item.put("year", reminder.getYear());
                item.put("month", reminder.getMonth());
                item.put("day", reminder.getDay());
                item.put("hour", reminder.getHour());
                item.put("minute", reminder.getMinute());
                // The repeats become a primitive int array instead of the protobuf's
                // List<Integer>.
                item.put("repeats", reminder.getRepeatsList().stream().mapToInt(i -> i).toArray());
                item.put("content", reminder.getContent());
                item.put("remind_type", reminder.getRemindType());
                item.put("repeat_type", reminder.getRepeatType());
                reminders.add(item);
            }
            body.put("status", data.getStatus());
            body.put("event_reminders", reminders);
            return new StarmaxMapResponse(body, NotifyType.GetEventReminder);
        }
        body.put("status", buildSet(bytes).getStatus());
        return new StarmaxMapResponse(body, NotifyType.SetEventReminder);
    }

    private Notify.EventReminderData.Builder buildGet(byte[] values) {
        Notify.EventReminderData.Builder builder = Notify.EventReminderData.newBuilder().setStatus(values[0]);
        // The count is read unsigned, so up to 255 records may be declared; on a short reply the
        // bounds checks, not the count, end the loop.
        int count = values[1] & 0xFF;
        int offset = 2;
        // 9 header bytes per record; a record whose content runs past the end ends the list
        for (int n = 0; n < count && offset + 9 <= values.length; n++) {
            // Header byte 5 is the content length. It sits before the remind and repeat types, so
            // the content itself starts only after all nine header bytes.
            int length = values[offset + 5] & 0xFF;
            if (offset + 9 + length > values.length) {
                break;
            }
            // Example record 18 06 0F 09 1E 03 00 01 05 61 62 63 gives year 24 + 2000, month 6,
            // day 15, hour 9, minute 30, content length 3, remind type 0, repeat type 1, repeat
            // byte 5 and content "abc"; the offset then moves on by 12.
            Notify.EventReminder.Builder reminder = Notify.EventReminder.newBuilder()
                    .setYear(values[offset] + 2000)
                    .setMonth(values[offset + 1])
                    .setDay(values[offset + 2])
                    .setHour(values[offset + 3])
                    .setMinute(values[offset + 4])
                    .setRemindType(values[offset + 6])
                    .setRepeatType(values[offset + 7])
                    .setContent(new String(Arrays.copyOfRange(values, offset + 9, offset + 9 + length),
                            StandardCharsets.UTF_8));
            // Bit i of the repeat byte becomes repeats[i], lowest bit first, so 0x05 gives
            // 1,0,1,0,0,0,0; bit 7 is not used.
            int bits = values[offset + 8] & 0xFF;
            for (int i = 0; i < 7; i++) {
                reminder.addRepeats((bits >> i) & 1);
            }
            builder.addEventReminders(reminder);
            // Moving past the header and the content lands on the next record's year byte.
            offset += 9 + length;
        }
        return builder;
    }

    private Notify.Reply.Builder buildSet(byte[] values) {
        return Notify.Reply.newBuilder()
                .setStatus(values[0])
                .setType(NotifyType.SetEventReminder.name());
    }
}
