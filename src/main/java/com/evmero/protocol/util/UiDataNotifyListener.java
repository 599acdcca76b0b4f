/*
 * Reads value[1] as the step the watch reports and value[2] as its status, and on success calls
 * the UiUpdateUtil step that follows; blocks after the first are chained by UiDataSendCallback,
 * not here.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.listener.data.IUIDataNotifyListener;
import com.evmero.protocol.model.enums.EUiUpdateError;

/**
 * Moves a UI transfer on at each step the watch confirms: C1 04 01 cleared, C1 05 01 ready,
 * C1 07 01 ended, C1 08 st the CRC check (1 = the file arrived whole).
 */
final class UiDataNotifyListener implements IUIDataNotifyListener {
    final UiUpdateUtil util;

    UiDataNotifyListener(UiUpdateUtil util) {
        this.util = util;
    }

    @Override
    public void onUiDataNotify(byte[] value) {
        // Shorter notifications are ignored because value[2] is read next.
        if (value.length < 3) {
            return;
        }
        // For steps 04, 05 and 07 a status other than 1 only leaves the transfer where it is; just
        // step 08 reports a failure.
        boolean ok = value[2] == 0x01;
        switch (value[1]) {
            case 0x04:
                if (ok) UiUpdateUtil.startUiUpdate(util, true);
                break;
            case 0x05:
                if (ok) {
                    util.sentBlockCount = UiUpdateUtil.resetSentBlockCount(util);
                    UiUpdateUtil.sendUiBlock(util, 0);
                }
                break;
            case 0x07:
                if (ok) UiUpdateUtil.checkUiCrc(util);
                break;
            case 0x08:
                // With no listener the CRC result is dropped.
                if (util.uiUpdateListener == null) {
                    break;
                }
                if (ok) {
                    util.uiUpdateListener.onUiUpdateSuccess();
                } else {
                    util.uiUpdateListener.onUiUpdateFail(EUiUpdateError.CHECK_CRC_FAIL);
                }
                break;
            default:
                break;
        }
    }
}
