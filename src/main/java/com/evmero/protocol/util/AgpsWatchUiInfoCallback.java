package com.evmero.protocol.util;

import com.evmero.protocol.listener.data.IUIBaseInfoFormAGPSListener;
import com.evmero.protocol.model.datas.UIDataAGPS;

/**
 * Keeps what the watch reported, for the transfer that follows, and passes it on.
 */
final class AgpsWatchUiInfoCallback implements IUIBaseInfoFormAGPSListener {
    final UiUpdateUtil util;
    final IUIBaseInfoFormAGPSListener listener;

    AgpsWatchUiInfoCallback(UiUpdateUtil util, IUIBaseInfoFormAGPSListener listener) {
        this.util = util;
        this.listener = listener;
    }

    @Override
    public void onBaseUiInfoFormAGPS(UIDataAGPS data) {
        // Stored before the listener runs, so a listener that goes on with the transfer already
        // finds the data in util.
        util.uiDataAgps = data;
        // A null listener is allowed; the data is still kept.
        if (listener != null) {
            listener.onBaseUiInfoFormAGPS(data);
        }
    }
}
