package com.evmero.protocol.listener.base;

/**
 * Result of one write to the watch.
 */
public interface IBleWriteResponse {
    /**
     * @param code 0 when written, otherwise the GATT status
     */
    public void onResponse(int code);
}
