package com.evmero.protocol.util;

/**
 * G15 QR code transfers handle the update-mode reply exactly as UiUpdateModeCallback does.
 */
final class G15QrCodeUpdateModeCallback extends UiUpdateModeCallback {
    G15QrCodeUpdateModeCallback(UiUpdateUtil util) {
        super(util);
    }
}
