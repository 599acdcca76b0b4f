package com.evmero.protocol.util;

/**
 * Same update-mode handling as UiUpdateModeCallback, used for G15 theme 1 transfers.
 */
final class G15Theme1UpdateModeCallback extends UiUpdateModeCallback {
    G15Theme1UpdateModeCallback(UiUpdateUtil util) {
        super(util);
    }
}
