/*
 * Callback contract that passes a connection status message along with its BleState value.
 */
package com.obrevo.sapp.hand.commonInterface;

import com.obrevo.sapp.hand.viewmodel.BleState;

/**
 * 蓝牙连接状态接口
 */

public interface BleConnectInterface {
    void connectState(String msg, BleState state);
}
