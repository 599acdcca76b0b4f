/*
 * Callback receiving heart rate measurement readings wrapped as HeartData objects.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.HeartData;

/**
 * Heart rate measurement readings.
 */
public interface IHeartDataListener {
    public void onDataChange(HeartData heartData);
}
