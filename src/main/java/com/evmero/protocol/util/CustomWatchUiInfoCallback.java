package com.evmero.protocol.util;

import com.evmero.protocol.listener.data.IUIBaseInfoFormCustomListener;
import com.evmero.protocol.model.datas.UIDataCustom;

/**
 * Keeps what the watch reported, for the transfer that follows, and passes it on.
 */
class CustomWatchUiInfoCallback implements IUIBaseInfoFormCustomListener {
    final UiUpdateUtil util;
    final IUIBaseInfoFormCustomListener listener;

    CustomWatchUiInfoCallback(UiUpdateUtil util, IUIBaseInfoFormCustomListener listener) {
        this.util = util;
        this.listener = listener;
    }

    @Override
    public void onBaseUiInfoFormCustom(UIDataCustom data) {
        // Kept before notifying, so the listener's next step finds it in util. Not final, because
        // CustomWatchUiCallback reuses this behaviour.
        util.uiDataCustom = data;
        if (listener != null) {
            listener.onBaseUiInfoFormCustom(data);
        }
    }
}
