/*
 * Callback that receives a parsed wear detection reply as a CheckWearData holding an ECheckWear.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.CheckWearData;

/**
 * Wear detection replies.
 */
public interface ICheckWearDataListener extends IListener {
    public void onCheckWearDataChange(CheckWearData checkWearData);
}
