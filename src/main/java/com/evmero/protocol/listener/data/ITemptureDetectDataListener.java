/*
 * Callback receiving a spot temperature reply as TemptureDetectData; as an IListener it fits the
 * reply entries.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.TemptureDetectData;

/**
 * Spot temperature measurement replies.
 */
public interface ITemptureDetectDataListener extends IListener {
    public void onDataChange(TemptureDetectData temptureDetectData);
}
