package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.FunctionDeviceSupportData;

/**
 * Functions the watch supports (sent with the password reply).
 */
public interface IDeviceFuctionDataListener {
    /**
     * Receives the supported function flags parsed from the password reply.
     */
    public void onFunctionSupportDataChange(FunctionDeviceSupportData functionDeviceSupportData);
}
