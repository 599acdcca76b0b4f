/*
 * Callback through which a parsed breath training reply reaches the caller as BreathData.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BreathData;

/**
 * Breath training replies.
 */
public interface IBreathDataListener extends IListener {
    public void onDataChange(BreathData breathData);
}
