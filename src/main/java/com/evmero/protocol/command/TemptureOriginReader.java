/*
 * Reads stored temperature history from the device one day at a time and hands parsed records to
 * an ITemptureDataListener. startReadOrigin records the connection, arms a 70-second timer, clears
 * the packet buffer and sends a read request for a day and position. Each incoming packet goes
 * through receiveData to handler, which buffers it, reports progress and calls onDayFinished on
 * the final or an empty packet. onDayFinished parses a snapshot of the buffer, then either
 * requests the next day (multi-day mode) or reports completion. The buffer, the flags and the
 * timer are shared between the caller's thread and the timer thread.
 */
package com.evmero.protocol.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseProtocol;
import com.evmero.protocol.listener.data.ITemptureDataListener;
import com.evmero.protocol.model.datas.TemptureData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.util.FloatUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class TemptureOriginReader extends BaseProtocol {
    List<byte[]> dataPackets = Collections.synchronizedList(new ArrayList<byte[]>());

    /**
     * Static, so every instance shares it, and each startReadOrigin overwrites it.
     */
    private static int watchDay = 3;
    private boolean readOneDay = false;

    BluetoothClient client;
    String macAddress;
    BleWriteResponse writeResponse;
    /**
     * If no final or empty packet arrives within 70 s, the timer finishes the day with whatever
     * packets are buffered.
     */
    final int timeoutMillis = 70000;
    Timer timeoutTimer;

    private static List<byte[]> copyPackets(List<byte[]> queue) {
        List<byte[]> to = new ArrayList<>(queue.size());
        synchronized (queue) {
            for (byte[] bytes : queue) {
                to.add(bytes.clone());
            }
        }
        return to;
    }

    ITemptureDataListener dataListener;

    /**
     * handler calls dataListener without a null check, so packets must come through here, which
     * sets the listener first.
     */
    public final void receiveData(byte[] org, ITemptureDataListener detectListener) {
        this.dataListener = detectListener;
        handler(org);
    }

    public final void startReadOrigin(final BluetoothClient client, final String address, final BleWriteResponse writeResponse, final ReadOriginSetting originSetting) {
        this.client = client;
        this.macAddress = address;
        this.writeResponse = writeResponse;
        final int day = originSetting.getDay();
        this.readOneDay = originSetting.isReadOneDay();
        readOneDay = originSetting.isReadOneDay();
        watchDay = originSetting.getWatchday();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // A fresh Timer is needed because a cancelled Timer cannot schedule new tasks.
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                onDayFinished(day);
            }
        }, timeoutMillis);

        if (!dataPackets.isEmpty()) {
            dataPackets.clear();
        }
        //开始读取数据
        byte[] data = new byte[20];
        data[0] = (byte) 0x88;
        data[1] = (byte) 0x01;
        data[2] = VpBleByteUtil.loUint16((short) originSetting.getDay());
        data[3] = VpBleByteUtil.loUint16((short) originSetting.getPosition());
        data[4] = VpBleByteUtil.hiUint16((short) originSetting.getPosition());

        // Bytes 3 and 4 carry the position low then high, matching the little-endian order the
        // replies use.
        super.send(data, client, address, writeResponse);
    }

    @Override
    public final void handler(byte[] org) {

        // Short packets are dropped before buffering, so parseOriginData can index up to byte 14.
        if (org.length < 20) {
            return;
        }
        dataPackets.add(org);

        int totalPackage = VpBleByteUtil.twoByteToUnsignedInt(org[4], org[3]);
        int numberPackage = VpBleByteUtil.twoByteToUnsignedInt(org[6], org[5]);
        int dayNum = org[2];
        float currentProgress;
        if (readOneDay) {//app单天获取
            currentProgress = 1f;
            if (totalPackage != 0 && numberPackage != 0) {
                currentProgress = numberPackage / (float) totalPackage;
            }
        } else {
            // In multi-day mode each day gets 1/watchDay of the bar. With watchDay = 3, dayNum = 1
            // and packet 5 of 10: 5/10 × 1/3 ≈ 0.167, plus 1 × 1/3 gives 0.5.
            currentProgress = 1f / watchDay;//当前的进度
            if (totalPackage != 0 && numberPackage != 0) {
                currentProgress = numberPackage / (float) totalPackage * (1f / watchDay);
            }
            currentProgress = dayNum * (1f / watchDay) + currentProgress;
        }
        dataListener.onReadOriginProgressDetail(org[2], "", totalPackage, numberPackage);
        dataListener.onReadOriginProgress(currentProgress);
        // When the packet number equals the total in both bytes, this is the day's last packet.
        if (org[3] == org[5] && org[4] == org[6]) {
            int dayFinish = VpBleByteUtil.byte2HexToIntArr(org)[2];
            //终包最后一包
            onDayFinished(dayFinish);
        } else {
            // A total or a packet number of zero marks a day with no records, which also ends the
            // day.
            if ((org[3] == org[4] && org[3] == 0) || (org[5] == org[6] && org[5] == 0)) {//为空包
                int dayFinish = VpBleByteUtil.byte2HexToIntArr(org)[2];
                onDayFinished(dayFinish);
            }
        }
    }

    private void onDayFinished(final int day) {
        // The buffer is copied under its lock so that clearing it and refilling it for the next
        // day cannot disturb the parse.
        List<byte[]> packages = copyPackets(dataPackets);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        //解析数据
        parseOriginData(packages);
        int after = day + 1;
        //多天情况下
        if (after <= watchDay - 1 && !readOneDay) {
            if (dataPackets != null && !dataPackets.isEmpty()) {
                dataPackets.clear();
            }
            // Follow-up days always start from position 1.
            ReadOriginSetting originSetting = new ReadOriginSetting(after, 1, readOneDay, watchDay);
            startReadOrigin(client, macAddress, writeResponse, originSetting);
            return;
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        dataListener.onReadOriginProgress(1f);
        dataListener.onReadOriginComplete();
    }

    private void parseOriginData(List<byte[]> packages) {
        // With no packets buffered, the listener gets no list callback at all.
        if (packages == null || packages.isEmpty()) {
            return;
        }
        List<TemptureData> temptureDatas = new ArrayList<TemptureData>();
        for (int i = 0; i < packages.size(); i++) {
            byte[] valData = packages.get(i);
            int[] values = VpBleByteUtil.byte2HexToIntArr(valData);
            String[] hexValues = VpBleByteUtil.byte2HexToStrArr(valData);

            int totalNum = Integer.valueOf(hexValues[4] + hexValues[3], 16);
            int currentNum = Integer.valueOf(hexValues[6] + hexValues[5], 16);
            int month = values[7];
            int day = values[8];
            int hour = values[9];
            int minute = values[10];
            // Packets carry no year, so the current calendar year at parse time is used.
            int year = Calendar.getInstance().get(Calendar.YEAR);

            TimeData timeData = new TimeData();
            timeData.setYear(year);
            timeData.setMonth(month);
            timeData.setDay(day);
            timeData.setHour(hour);
            timeData.setMinute(minute);

            String cqs1Str = hexValues[12] + hexValues[11];
            String cqs2Str = hexValues[14] + hexValues[13];

            int cqs1Int = Integer.valueOf(cqs1Str, 16);
            int cqs2Int = Integer.valueOf(cqs2Str, 16);

            float cqs1 = 1f * cqs1Int / 10;
            float cqs2 = 1f * cqs2Int / 10;

            cqs1 = FloatUtil.parseFloat(String.valueOf(cqs1));
            cqs2 = FloatUtil.parseFloat(String.valueOf(cqs2));

            boolean isFinal = false;

            TemptureData temptureData = null;

            // A record is kept only if cqs1 lies from 12 to 48, the time fields are in range and
            // the total is nonzero. Other packets are silently dropped, so the list may be empty.
            boolean cqs1Normal = cqs1 >= 12 && cqs1 <= 48;
            if (cqs1Normal && hour < 24 && minute < 60 && totalNum != 0) {
                temptureData = new TemptureData(totalNum, currentNum, timeData, isFinal, cqs1, cqs2);
            }

            if (temptureData != null) {
                temptureDatas.add(temptureData);
            }
        }

        dataListener.onTemptureDataListDataChange(temptureDatas);
    }

}
