/*
 * Callback contract that delivers a StarmaxMapResponse from the SDK unchanged.
 */
package com.obrevo.sapp.hand.commonInterface;

import com.calrano.bluetoothsdk.StarmaxMapResponse;

/**
 * SDK返回
 */

public interface SDKResponseInterface {
    public void response(StarmaxMapResponse response);
}
