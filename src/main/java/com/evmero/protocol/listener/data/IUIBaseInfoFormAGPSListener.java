package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.UIDataAGPS;

/**
 * What the watch reports about one of its UI slots.
 */
public interface IUIBaseInfoFormAGPSListener extends IListener {
    /**
     * Called once per slot report carried as UIDataAGPS.
     */
    public void onBaseUiInfoFormAGPS(UIDataAGPS data);
}
