/*
 * Sends the wear-detection on or off command and decodes the device's reply into a CheckWearData
 * state. setCheckWear picks one of two fixed command arrays from the setting and sends it after
 * the superclass hook. onDataReceived classifies the reply by byte 2 and byte 1 and passes the
 * result straight to the listener given with that call, keeping no state between calls.
 */
package com.evmero.protocol.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseProtocol;
import com.evmero.protocol.constant.CommandCode;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.model.datas.CheckWearData;
import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.settings.CheckWearSetting;

/**
 * 佩戴检测
 */
public final class CheckWearDataParser extends BaseProtocol {

    /**
     * Description : 设置佩戴检测
     */
    @Override
    public final void setCheckWear(BluetoothClient mClient, String mac, BleWriteResponse response, CheckWearSetting setting) {
        // The command is chosen before the superclass hook runs; setting is read here first, so a
        // null setting fails at this point.
        byte[] value;
        if (setting.isOpen()) {
            value = CommandCode.OPEN_CHECK_WEAR;
        } else {
            value = CommandCode.CLOSE_CHECK_WEAR;
        }
        super.setCheckWear(mClient, mac, response, setting);
        super.send(value, mClient, mac, response);
    }

    @Override
    public final void onDataReceived(byte[] data, IListener listener) {
        // Runs the base handler directly, as this class has no handler override of its own.
        super.handler(data);
        ICheckWearDataListener checkWearLisneter = (ICheckWearDataListener) listener;
        CheckWearData checkWearData = new CheckWearData();
        ECheckWear checkWear;
        // Replies shorter than 20 bytes are reported as UNKONW without being parsed.
        if (data.length < 20) {
            checkWear = ECheckWear.UNKONW;
        } else {
            // Byte 2 gives the operation and byte 1 the result; any byte 2 other than 0 or 1 is
            // treated as a read, so byte 2 = 0x02 with byte 1 = 0x01 gives READ_SUCCESS.
            if (data[2] == 0x1) {
                if (data[1] == 0x1) {
                    checkWear = ECheckWear.OPEN_SUCCESS;
                } else {
                    checkWear = ECheckWear.OPEN_FAIL;
                }
            } else if (data[2] == 0x0) {
                if (data[1] == 0x1) {
                    checkWear = ECheckWear.CLOSE_SUCCESS;
                } else {
                    checkWear = ECheckWear.CLOSE_FAIL;
                }
            } else {
                if (data[1] == 0x1) {
                    checkWear = ECheckWear.READ_SUCCESS;
                } else {
                    checkWear = ECheckWear.READ_FAIL;
                }
            }
        }
        checkWearData.setCheckWearState(checkWear);
        checkWearLisneter.onCheckWearDataChange(checkWearData);
    }


}
