package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.TemptureData;

import java.util.List;

/**
 * Temperature history of one day, with progress.
 */
public interface ITemptureDataListener extends IOriginProgressListener {
    /**
     * Receives one day's temperature records as a single list.
     */
    public void onTemptureDataListDataChange(List<TemptureData> temptureDataList);
}
