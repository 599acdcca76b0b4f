package com.evmero.protocol.util;

/**
 * G15 profile image transfers reuse UiUpdateModeCallback unchanged; no method is overridden.
 */
final class G15ProfileUpdateModeCallback extends UiUpdateModeCallback {
    G15ProfileUpdateModeCallback(UiUpdateUtil util) {
        super(util);
    }
}
