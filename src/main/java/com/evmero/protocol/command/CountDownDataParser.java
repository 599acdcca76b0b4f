/*
 * Builds timer set and read commands and decodes timer replies into CountDownData. setCountDown
 * and readCountDown run their superclass hook and send a frame from buildCommand with the matching
 * order byte. onDataReceived stores the listener, then turns a 20-byte reply into a status, a
 * timer id, two second counts and two flags, and reports it.
 */
package com.evmero.protocol.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseProtocol;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 读取计时状态
 */
public final class CountDownDataParser extends BaseProtocol {

    ICountDownListener countDownListener;
    /**
     * Order values written to frame byte 1; buildCommand compares against them to decide whether
     * the setting fields are filled in.
     */
    byte START_OPERATE = (byte) 0x01;
    byte READ_ORDER = (byte) 0x02;
    byte STOP_ORDER = (byte) 0x00;

    /**
     * Returns a 20-byte frame headed 0xb2; read and stop frames, and a set frame with a null
     * setting, carry only the header and order byte.
     */
    private byte[] buildCommand(CountDownSetting countDownSetting, byte orderType) {
        byte[] value = new byte[20];
        value[0] = (byte) 0xb2;
        value[1] = orderType;
        if (orderType == READ_ORDER || orderType == STOP_ORDER) {
            return value;
        } else {
            if (countDownSetting == null) {
                return value;
            }
            value[2] = VpBleByteUtil.loUint16((short) countDownSetting.getCountDownID());
            int second = countDownSetting.getCountDownSecond();
            // Bytes 3 to 5 take elements 3, 2 and 1 of intToBytes(second), the reverse of the
            // order onDataReceived uses when it joins bytes 6, 5 and 4 into one hex number;
            // element 0 is not sent, so only three bytes of the count travel.
            value[3] = VpBleByteUtil.intToBytes(second)[3];
            value[4] = VpBleByteUtil.intToBytes(second)[2];
            value[5] = VpBleByteUtil.intToBytes(second)[1];
            // Byte 6 is 0x02 when the timer is not run by the watch, otherwise 0x01 or 0x00
            // depending on whether the watch UI should open.
            if (countDownSetting.isTestByWatch()) {
                if (countDownSetting.isOpenWatchUI()) {
                    value[6] = (byte) 0x01;
                } else {
                    value[6] = (byte) 0x00;
                }
            } else {
                value[6] = (byte) 0x02;
            }
            return value;
        }
    }

    /**
     * Description : 设置计时
     */
    @Override
    public final void setCountDown(BluetoothClient mClient, String mac, BleWriteResponse response, CountDownSetting setting) {

        super.setCountDown(mClient, mac, response, setting);
        super.send(buildCommand(setting, START_OPERATE), mClient, mac, response);
    }

    @Override
    public final void onDataReceived(byte[] data, IListener listener) {
        this.countDownListener = (ICountDownListener) listener;
        CountDownData countDownData = new CountDownData();
        // Replies shorter than 20 bytes reach the listener as an empty CountDownData.
        if (data.length >= 20) {
            // A zero in byte 2 marks failure and stops parsing; any other value counts as success.
            if (data[2] == 0x0) {
                countDownData.setOprateSuccess(false);
            } else {
                countDownData.setOprateSuccess(true);
                ECountDownStatus countDownStatus = null;
                if (data[1] == 0x01) {
                    countDownStatus = ECountDownStatus.COUNT_SETTING;
                } else if (data[1] == 0x02) {
                    countDownStatus = ECountDownStatus.COUNT_READ;
                } else if (data[1] == 0x03) {
                    countDownStatus = ECountDownStatus.COUNT_ING;
                } else if (data[1] == 0x04) {
                    countDownStatus = ECountDownStatus.COUNT_END;
                } else {
                    // Order bytes other than 0x01 to 0x04 are treated as a read.
                    countDownStatus = ECountDownStatus.COUNT_READ;
                }
                countDownData.setStatus(countDownStatus);
                // Byte 3, as an int, is the timer id echoed by the device.
                int countDownID = VpBleByteUtil.byte2HexToIntArr(data)[3];
                countDownData.setCountDownID(countDownID);
                int countDownSecondWatch;
                int countDownSecondApp;
                String[] strData = VpBleByteUtil.byte2HexToStrArr(data);
                // Each count is three bytes stored low byte first; joining their hex strings from
                // high to low and parsing base 16 rebuilds it, so bytes 4, 5, 6 of 0x2C, 0x01,
                // 0x00 give "00"+"01"+"2C", which is 0x12C or 300 seconds.
                String SetingSecondWatch = strData[6] + strData[5] + strData[4];
                String SetingSecondApp = strData[10] + strData[9] + strData[8];

                countDownSecondWatch = Integer.valueOf(SetingSecondWatch, 16);
                countDownSecondApp = Integer.valueOf(SetingSecondApp, 16);
                countDownData.setCountDownSecondWatch(countDownSecondWatch);
                countDownData.setCountDownSecondApp(countDownSecondApp);
                // Byte 7 counts as UI open for any non-zero value, while byte 11 must equal
                // exactly 1 to mark a watch-run timer.
                countDownData.setOpenWatchUI(data[7] != (byte) 0x0);
                countDownData.setCountDownByWatch(data[11] == (byte) 0x1);
            }
        }
        // Called on every reply, including short and failed ones, without a null check on the
        // listener.
        this.countDownListener.OnCountDownDataChange(countDownData);
    }

    /**
     * Description : 读取计时状态
     */
    @Override
    public final void readCountDown(BluetoothClient mClient, String mac, BleWriteResponse response) {
        super.readCountDown(mClient, mac, response);
        super.send(buildCommand(null, READ_ORDER), mClient, mac, response);
    }


}
