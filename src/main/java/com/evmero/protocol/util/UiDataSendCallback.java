package com.evmero.protocol.util;

import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EUiUpdateError;

/**
 * A block was written: send the next one. A block that was not written is sent again, up to
 * three times in the whole transfer.
 */
final class UiDataSendCallback implements IBleWriteResponse {
    final UiUpdateUtil util;

    UiDataSendCallback(UiUpdateUtil util) {
        this.util = util;
    }

    @Override
    public void onResponse(int code) {
        if (code == 0) {
            // The count moves on to the block being requested. sendUiBlock is also called with the
            // index just past the last block and must end the transfer there.
            UiUpdateUtil.sendUiBlock(util, ++util.sentBlockCount);
        } else if (++util.retryCount <= 3) {
            UiUpdateUtil.sendUiBlock(util, util.sentBlockCount);
        } else if (util.uiUpdateListener != null) {
            util.uiUpdateListener.onUiUpdateFail(EUiUpdateError.SEND_DATA_FAIL);
        }
    }
}
