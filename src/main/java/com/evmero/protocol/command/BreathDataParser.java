/*
 * Decodes breathing-training packets into BreathData and builds the start and stop commands for
 * it. onDataReceived copies bytes 1 to 4 of the converted packet into the model and notifies the
 * listener. startBreath and stopBreath each run the superclass hook and then send a frame from
 * buildCommand.
 */
package com.evmero.protocol.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseProtocol;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBreathDataListener;
import com.evmero.protocol.model.datas.BreathData;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 呼吸训练
 */
public final class BreathDataParser extends BaseProtocol {

    IBreathDataListener breathListener;

    /**
     * Builds a 20-byte frame with header 0x82 and the sub-command in byte 1, all other bytes zero;
     * start passes 0x01 and stop 0x02.
     */
    private static byte[] buildCommand(byte commandCode) {
        byte[] value = new byte[20];
        value[0] = (byte) 0x82;
        value[1] = commandCode;
        return value;
    }

    @Override
    public final void onDataReceived(byte[] data, IListener listener) {
        this.breathListener = (IBreathDataListener) listener;
        BreathData bData = new BreathData();
        // Short packets skip parsing, so the listener gets a BreathData with default values.
        if (data.length >= 5) {
            // Fields are taken from the converted int array rather than from the raw signed bytes.
            int[] intData = VpBleByteUtil.byte2HexToIntArr(data);
            bData.setFunctionState(intData[1]);
            bData.setDeviceState(intData[2]);
            bData.setProgressValue(intData[3]);
            bData.setValue(intData[4]);
        }
        // A null listener is tolerated here: the packet is parsed and then dropped.
        if (breathListener != null) {
            breathListener.onDataChange(bData);
        }
    }


    /**
     * Description : 开始测试呼吸训练
     */
    @Override
    public final void startBreath(BluetoothClient mClient, String mac, BleWriteResponse response) {
        super.startBreath(mClient, mac, response);
        super.send(buildCommand((byte) 0x01), mClient, mac, response);
    }


    /**
     * Description : 关闭测试呼吸训练
     */
    @Override
    public final void stopBreath(BluetoothClient mClient, String mac, BleWriteResponse response) {
        super.stopBreath(mClient, mac, response);
        super.send(buildCommand((byte) 0x02), mClient, mac, response);
    }
}
