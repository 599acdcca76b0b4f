package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.UIDataCustom;

/**
 * What the watch reports about one of its UI slots.
 */
public interface IUIBaseInfoFormCustomListener extends IListener {
    /**
     * Called once per slot report carried as UIDataCustom.
     */
    public void onBaseUiInfoFormCustom(UIDataCustom data);
}
