package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * Result of a connect attempt.
 */
public interface IConnectResponse {
    /**
     * @param code       0 when connected
     * @param profile    the discovered services, or null on failure
     * @param isOadModel whether the watch is in OAD (firmware update) mode
     */
    public void connectState(int code, BleGattProfile profile, boolean isOadModel);
}
