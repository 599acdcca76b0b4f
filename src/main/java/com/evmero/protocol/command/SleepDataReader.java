package com.evmero.protocol.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseProtocol;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.sleep.parser.SleepDataParser;
import com.evmero.protocol.sleep.parser.SleepPacketHandler;
import com.evmero.protocol.sleep.parser.SleepPrecisionParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reads the sleep the watch stored, one day at a time from today (day 0): asks for the day with
 * D3 01 day, collects its packets until the end packet (D3 FF FF) or a 35 s timeout, hands them to
 * the parser of their kind, then asks for the next day until days are read.
 */
public final class SleepDataReader extends BaseProtocol {

    BluetoothClient client;
    String macAddress;
    BleWriteResponse writeResponse;
    ISleepDataListener listener;
    int days;
    int readingDay;
    /**
     * Synchronized because packets arrive through handler while finishDay may run on the
     * timeout Timer thread.
     */
    final List<byte[]> packets = Collections.synchronizedList(new ArrayList<byte[]>());
    Timer timer;
    final int timeoutMillis = 35 * 1000;

    public void startRead(BluetoothClient client, String mac, BleWriteResponse writeResponse,
                          ISleepDataListener listener, int days) {
        this.client = client;
        this.macAddress = mac;
        this.writeResponse = writeResponse;
        this.listener = listener;
        this.days = days;
        // With fewer than one day requested, nothing is sent and the read completes at once, with
        // no progress calls.
        if (days < 1) {
            listener.onReadSleepComplete();
            return;
        }
        readDay(0);
    }

    private void readDay(final int day) {
        readingDay = day;
        packets.clear();
        // Only one timeout may be pending. A Timer left from the previous day is stopped before a
        // new one is made.
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timeout carries its own day. If that day already finished, finishDay's check
                // turns the late timeout away.
                finishDay(day);
            }
        }, timeoutMillis);
        byte[] request = new byte[20];
        request[0] = (byte) 0xd3;
        request[1] = (byte) 0x01;
        // The day travels in one byte, so only 0..255 can be asked for.
        request[2] = (byte) day;
        super.send(request, client, macAddress, writeResponse);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        // Notifications shorter than a full 20-byte frame are dropped unseen.
        if (value.length < 20) return;
        // Only bytes 1 and 2 mark the end packet. Every other full frame counts as sleep data.
        if (value[1] == (byte) 0xff && value[2] == (byte) 0xff) {
            finishDay(readingDay);
        } else {
            packets.add(value);
        }
    }

    synchronized void finishDay(int day) {
        // The end packet and the timeout may both come for one day: only the first finishes it.
        if (day != readingDay) return;
        // This makes a second finish for the same day fail the check above.
        readingDay = -1;
        timer.cancel();
        // The parser gets a copy, because readDay clears the shared list for the next day.
        List<byte[]> dayPackets = new ArrayList<>(packets);
        listener.onSleepProgressDetail(String.valueOf(day), dayPackets.size());
        if (!dayPackets.isEmpty()) {
            // A precision record starts with the block 0xA1 at the first payload byte.
            SleepPacketHandler parser = dayPackets.get(0)[4] == (byte) 0xa1
                    ? new SleepPrecisionParser(listener) : new SleepDataParser(listener);
            parser.handlePackets(day, dayPackets);
        }
        // For example, with 7 days, finishing day 2 reports 3/7, about 0.43, and the last day
        // reports 1.0.
        listener.onSleepProgress((day + 1) / (float) days);
        if (day + 1 < days) {
            readDay(day + 1);
        } else {
            listener.onReadSleepComplete();
        }
    }
}
