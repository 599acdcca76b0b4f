package com.evmero.protocol.util;

import com.evmero.protocol.listener.data.IUIBaseInfoFormCustomListener;

/**
 * The reply to new custom-dial settings is the custom slot's info again.
 */
final class CustomWatchUiCallback extends CustomWatchUiInfoCallback {
    /**
     * Stores into util.uiDataCustom and notifies exactly as its parent does.
     */
    CustomWatchUiCallback(UiUpdateUtil util, IUIBaseInfoFormCustomListener listener) {
        super(util, listener);
    }
}
