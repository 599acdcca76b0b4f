package com.evmero.protocol.util;

import com.evmero.protocol.listener.base.IBleWriteResponse;

/**
 * Counts the commands of a UI transfer that were not written.
 */
final class BleWriteResponseHandler implements IBleWriteResponse {
    final UiUpdateUtil util;

    BleWriteResponseHandler(UiUpdateUtil util) {
        this.util = util;
    }

    @Override
    public void onResponse(int code) {
        // Any code other than 0 counts as a failed write; successes leave errorCount unchanged.
        if (code != 0) {
            util.errorCount++;
        }
    }
}
