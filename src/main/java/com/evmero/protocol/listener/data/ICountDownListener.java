/*
 * Callback that receives a parsed countdown reply as a CountDownData with status, id and seconds.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.CountDownData;

/**
 * Countdown replies.
 */
public interface ICountDownListener extends IListener {
    public void OnCountDownDataChange(CountDownData countDownData);
}
