package com.evmero.protocol.listener.data;

/**
 * ECG record ids.
 */
public interface IECGReadIdListener {
    /**
     * @param ids the record ids; null when the watch has none
     */
    public void readIdFinish(int[] ids);
}
