package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.TimeData;

/**
 * Callback for automatic ECG collection; progress comes with its time.
 */
public interface IECGAutoReportListener {
    /**
     * ECG自动采集心电数据
     *
     * @param progress 进度
     * @param timeData 时间
     */
    public void onECGAutoReport(int progress, TimeData timeData);
}
