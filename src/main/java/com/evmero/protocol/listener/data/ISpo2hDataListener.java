/*
 * Callback receiving SpO2 measurement readings wrapped as Spo2hData objects.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.Spo2hData;

/**
 * SpO2 measurement readings.
 */
public interface ISpo2hDataListener {
    public void onSpO2HADataChange(Spo2hData spo2hData);
}
