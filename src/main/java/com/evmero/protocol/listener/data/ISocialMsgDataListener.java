/*
 * Callback receiving the social message types the watch supports.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.FunctionSocailMsgData;

/**
 * Social message types the watch supports.
 */
public interface ISocialMsgDataListener {
    /**
     * Both methods hand over a FunctionSocailMsgData.
     */
    public void onSocialMsgSupportDataChange(FunctionSocailMsgData socailMsgData);

    public void onSocialMsgSupportDataChange2(FunctionSocailMsgData socailMsgData);
}
