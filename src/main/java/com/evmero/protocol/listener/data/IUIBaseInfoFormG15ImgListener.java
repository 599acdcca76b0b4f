package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.UIDataG15Img;

/**
 * What the watch reports about one of its UI slots.
 */
public interface IUIBaseInfoFormG15ImgListener extends IListener {
    /**
     * Called once per slot report carried as UIDataG15Img.
     */
    public void onBaseUiInfoFormG15Img(UIDataG15Img data);
}
