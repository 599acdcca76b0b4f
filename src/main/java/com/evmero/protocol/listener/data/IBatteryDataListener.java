/*
 * Callback through which a parsed battery reply reaches the caller as a BatteryData.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BatteryData;

/**
 * Battery level replies.
 */
public interface IBatteryDataListener extends IListener {
    public void onDataChange(BatteryData batteryData);
}
