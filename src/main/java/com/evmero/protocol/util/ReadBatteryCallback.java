/*
 * Stands between the battery read and the update-mode request of a UI transfer: the constructor
 * fixes the file type and CRC, and onDataChange either reports a failure or calls the UiUpdateUtil
 * method that asks the watch into the mode for that type.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.model.datas.BatteryData;
import com.evmero.protocol.model.enums.EUIFromType;
import com.evmero.protocol.model.enums.EUiUpdateError;

/**
 * A UI transfer starts only with some battery left: then the watch is asked into the update mode
 * of the file's type.
 */
final class ReadBatteryCallback implements IBatteryDataListener {
    final UiUpdateUtil util;
    final EUIFromType type;
    /**
     * Used only by the A_GPS branch, which passes it to enterAgpsUpdateMode.
     */
    final int crc;

    ReadBatteryCallback(UiUpdateUtil util, EUIFromType type, int crc) {
        this.util = util;
        this.type = type;
        this.crc = crc;
    }

    @Override
    public void onDataChange(BatteryData batteryData) {
        // Only a level of exactly 0 stops the transfer; 1 and above go on.
        if (batteryData.getBatteryLevel() == 0) {
            // Without a listener the stop is silent.
            if (util.uiUpdateListener != null) {
                util.uiUpdateListener.onUiUpdateFail(EUiUpdateError.LOW_BATTERY);
            }
            return;
        }
        switch (type) {
            case CUSTOM:
                UiUpdateUtil.enterCustomUpdateMode(util);
                break;
            case SERVER:
                UiUpdateUtil.enterServerUpdateMode(util);
                break;
            case A_GPS:
                UiUpdateUtil.enterAgpsUpdateMode(util, crc);
                break;
            case G15_IMG_THEME_1:
                UiUpdateUtil.enterG15Theme1UpdateMode(util);
                break;
            case G15_IMG_THEME_2:
                UiUpdateUtil.enterG15Theme2UpdateMode(util);
                break;
            case G15_IMG_PROFILE:
                UiUpdateUtil.enterG15ProfileUpdateMode(util);
                break;
            case G15_IMG_QR_CODE_APP_DOWNLOAD:
                UiUpdateUtil.enterG15QrCodeUpdateMode(util);
                break;
            // A type with no case sends nothing and tells no listener.
            default:
                break;
        }
    }
}
