package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.UIDataServer;

/**
 * What the watch reports about one of its UI slots.
 */
public interface IUIBaseInfoFormServerListener extends IListener {
    /**
     * Called once per slot report carried as UIDataServer.
     */
    public void onBaseUiInfoFormServer(UIDataServer data);
}
