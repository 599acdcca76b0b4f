/*
 * Records the watch's G15 QR code image reply in util.uiDataG15QrCode, then hands it to the
 * optional caller listener.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.listener.data.IUIBaseInfoFormG15ImgListener;
import com.evmero.protocol.model.datas.UIDataG15Img;

/**
 * Keeps what the watch reported, for the transfer that follows, and passes it on.
 */
final class G15QrCodeWatchUiInfoCallback implements IUIBaseInfoFormG15ImgListener {
    final UiUpdateUtil util;
    final IUIBaseInfoFormG15ImgListener listener;

    G15QrCodeWatchUiInfoCallback(UiUpdateUtil util, IUIBaseInfoFormG15ImgListener listener) {
        this.util = util;
        this.listener = listener;
    }

    @Override
    public void onBaseUiInfoFormG15Img(UIDataG15Img data) {
        // The three G15 image callbacks share one interface; only this assignment decides which
        // util field the reply lands in.
        util.uiDataG15QrCode = data;
        if (listener != null) {
            listener.onBaseUiInfoFormG15Img(data);
        }
    }
}
