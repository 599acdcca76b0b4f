package com.evmero.protocol.listener.data;

/**
 * Green light samples during an SpO2 measurement.
 */
public interface ILightDataCallBack {
    /**
     * Each call delivers a batch of green light samples.
     */
    public void onGreenLightDataChange(int[] data);
}
