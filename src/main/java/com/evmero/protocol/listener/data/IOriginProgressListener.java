package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * Progress of a history (origin) read.
 */
public interface IOriginProgressListener extends IListener {
    /**
     * @param day           the day being read, 0 = today
     * @param date          that day as yyyy-MM-dd (may be empty)
     * @param allCount      total blocks or packets of the day
     * @param haveReadCount blocks or packets read so far
     */
    public void onReadOriginProgressDetail(int day, String date, int allCount, int haveReadCount);

    /**
     * @param progress 0..1
     */
    public void onReadOriginProgress(float progress);

    /**
     * Signals the end of the whole read, not of one day.
     */
    public void onReadOriginComplete();
}
