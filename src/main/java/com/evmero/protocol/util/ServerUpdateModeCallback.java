/*
 * Server-dial transfers use UiUpdateModeCallback's update-mode handling without change.
 */
package com.evmero.protocol.util;

final class ServerUpdateModeCallback extends UiUpdateModeCallback {
    ServerUpdateModeCallback(UiUpdateUtil util) {
        super(util);
    }
}
