/*
 * Saves the watch's server-dial reply in util.uiDataServer for the following transfer, then
 * forwards it to the caller's listener when one is set.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.listener.data.IUIBaseInfoFormServerListener;
import com.evmero.protocol.model.datas.UIDataServer;

/**
 * Keeps what the watch reported, for the transfer that follows, and passes it on.
 */
final class ServerWatchUiInfoCallback implements IUIBaseInfoFormServerListener {
    final UiUpdateUtil util;
    final IUIBaseInfoFormServerListener listener;

    ServerWatchUiInfoCallback(UiUpdateUtil util, IUIBaseInfoFormServerListener listener) {
        this.util = util;
        this.listener = listener;
    }

    @Override
    public void onBaseUiInfoFormServer(UIDataServer data) {
        // Overwrites any earlier reply, so the transfer uses the most recent one.
        util.uiDataServer = data;
        if (listener != null) {
            listener.onBaseUiInfoFormServer(data);
        }
    }
}
