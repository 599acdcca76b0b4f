package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.EcgDetectResult;

import java.util.List;

/**
 * ECG records read by id.
 */
public interface IECGReadDataListener {
    /**
     * Receives the records of one read together in one list.
     */
    public void readDataFinish(List<EcgDetectResult> ecgDetectResults);
}
