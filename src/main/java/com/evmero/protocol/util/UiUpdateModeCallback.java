package com.evmero.protocol.util;

import com.evmero.protocol.listener.data.IUIUpdateModeListener;
import com.evmero.protocol.model.enums.EUiUpdateError;

/**
 * The watch entered the update mode: cut the file into blocks that fit one write (two bytes of
 * each frame are the header) and clear the watch's slot for them.
 */
class UiUpdateModeCallback implements IUIUpdateModeListener {
    final UiUpdateUtil util;

    UiUpdateModeCallback(UiUpdateUtil util) {
        this.util = util;
    }

    @Override
    public void onUpdateModeResult(boolean entered) {
        if (!entered) {
            if (util.uiUpdateListener != null) {
                util.uiUpdateListener.onUiUpdateFail(EUiUpdateError.INTO_UPDATE_MODE_FAIL);
            }
            return;
        }
        // An MTU value of 2 or less, including -1 for never changed, falls back to 20, giving
        // 18-byte blocks. A payload of 244 gives 242.
        int blockSize = (util.mtuValue > 2 ? util.mtuValue : 20) - 2;
        util.uiBlockSource = new UiBlockSource(util.fileBytes, blockSize);
        util.pendingBlockCount = util.uiBlockSource.getBlockCount();
        // The block count and file length go along with the clear request.
        UiUpdateUtil.startClearUi(util, util.pendingBlockCount, util.fileLength);
    }
}
