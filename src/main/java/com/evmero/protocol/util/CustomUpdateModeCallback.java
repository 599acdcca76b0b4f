package com.evmero.protocol.util;

/**
 * Custom-dial transfers use UiUpdateModeCallback's handling as is; nothing is overridden.
 */
final class CustomUpdateModeCallback extends UiUpdateModeCallback {
    CustomUpdateModeCallback(UiUpdateUtil util) {
        super(util);
    }
}
