package com.evmero.protocol.util;

import com.evmero.protocol.listener.data.IMtuChangeListener;
import com.evmero.protocol.shareprence.VpSpSaveUtil;

/**
 * Keeps the payload one write may carry, here and for the next start.
 */
final class MtuChangeCallback implements IMtuChangeListener {
    final UiUpdateUtil util;

    MtuChangeCallback(UiUpdateUtil util) {
        this.util = util;
    }

    @Override
    public void onChangeMtuLength(int payload) {
        // Kept in memory for this transfer and saved, so getMtuValue returns it after a restart.
        util.mtuValue = payload;
        VpSpSaveUtil.getVpSpVariInstance(util.mContext).saveMtuValue(payload);
    }
}
