package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.SleepData;

/**
 * Sleep data read.
 */
public interface ISleepDataListener {
    /**
     * @param day       the day offset as text, "0" = today
     * @param sleepData one night
     */
    public void onSleepDataChange(String day, SleepData sleepData);

    /**
     * @param progress 0..1
     */
    public void onSleepProgress(float progress);

    /**
     * packageNumber is the day's packet count. It is 0 when only the end packet or the timeout
     * came.
     */
    public void onSleepProgressDetail(String day, int packageNumber);

    public void onReadSleepComplete();
}
