/*
 * Turns battery packets from the device into a BatteryData level for a listener, and sends the
 * commands that switch battery notifications on and off. onDataReceived stores the listener in a
 * field and then calls handler, which reads the level from byte 4 and reports it. The two notify
 * methods write fixed CommandCode arrays through send.
 */
package com.evmero.protocol.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseProtocol;
import com.evmero.protocol.constant.CommandCode;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.model.datas.BatteryData;

/**
 * 获取电量
 */
public final class BatteryDataParser extends BaseProtocol {

    /**
     * Set on each onDataReceived call; handler calls it without a null check, so handler only
     * works after onDataReceived has stored a listener.
     */
    private IBatteryDataListener batteryListener;

    @Override
    public final void onDataReceived(byte[] data, IListener listener) {
        this.batteryListener = (IBatteryDataListener) listener;
        handler(data);
    }

    @Override
    public final void handler(byte[] value) {
        super.handler(value);
        BatteryData data = new BatteryData();
        // Packets shorter than five bytes are still reported, as a BatteryData left at its
        // defaults.
        if (value.length >= 5) {
            // Only byte values 0 to 4 map to a level; any other value, such as 0x07, leaves level
            // at 0.
            int level = 0;
            if (value[4] == 0x0) {
                level = 0;
            } else if (value[4] == 0x1) {
                level = 1;
            } else if (value[4] == 0x2) {
                level = 2;
            } else if (value[4] == 0x3) {
                level = 3;
            } else if (value[4] == 0x4) {
                level = 4;
            }
            data.setBatteryLevel(level);
        }
        this.batteryListener.onDataChange(data);
    }

    /**
     * Description : 开启电量notify
     */
    @Override
    public final void enableBatteryNotify(BluetoothClient mClient, String mac, BleWriteResponse response) {
        // The superclass hook runs before the fixed enable command is written.
        super.enableBatteryNotify(mClient, mac, response);
        super.send(CommandCode.ENABLE_BATTERY_NOTIFY, mClient, mac, response);
    }

    /**
     * Description : 关闭电量notify
     */
    @Override
    public final void disableBatteryNotify(BluetoothClient mClient, String mac, BleWriteResponse response) {
        super.send(CommandCode.DISABLE_BATTERY_NOTIFY, mClient, mac, response);
    }
}
