package com.evmero.protocol.util;

/**
 * Same update-mode handling as UiUpdateModeCallback, used for G15 theme 2 transfers.
 */
final class G15Theme2UpdateModeCallback extends UiUpdateModeCallback {
    G15Theme2UpdateModeCallback(UiUpdateUtil util) {
        super(util);
    }
}
