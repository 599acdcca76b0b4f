package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;

import java.util.List;

/**
 * Five-minute history data of one day, with progress.
 */
public interface IOriginData3Listener extends IOriginProgressListener {
    /**
     * The day's five-minute records. HRV, SpO2 and the half-hour summary come through their own
     * calls.
     */
    public void onOriginFiveMinuteListDataChange(List<OriginData3> originData3List);

    /**
     * HRV records of the same day as the five-minute list.
     */
    public void onOriginHRVOriginListDataChange(List<HRVOriginData> hrvOriginDataList);

    public void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> spo2hOriginDataList);

    /**
     * @param originHalfHourData the day's half-hour summary (may be null)
     */
    public void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData);
}
