package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.settings.CustomSettingData;

/**
 * Custom setting replies; called after every frame.
 */
public interface ICustomSettingDataListener extends IListener {
    /**
     * Fires once per frame, so one read may call it several times.
     */
    public void OnSettingDataChange(CustomSettingData customSettingData);
}
