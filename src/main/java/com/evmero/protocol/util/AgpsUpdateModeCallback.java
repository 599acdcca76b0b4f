/*
 * Runs the shared update-mode handling of UiUpdateModeCallback for A-GPS transfers, adding
 * nothing.
 */
package com.evmero.protocol.util;

final class AgpsUpdateModeCallback extends UiUpdateModeCallback {
    AgpsUpdateModeCallback(UiUpdateUtil util) {
        super(util);
    }
}
