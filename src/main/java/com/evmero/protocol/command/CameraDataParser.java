/*
 * Maps camera-control replies to an ECameraStatus and sends the open and close camera commands.
 * onDataReceived stores the listener and then calls handler, which picks the status from byte 2,
 * the operation, and byte 1, the result, and reports it. Both command methods run the superclass
 * hook before writing a fixed CommandCode array.
 */
package com.evmero.protocol.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseProtocol;
import com.evmero.protocol.constant.CommandCode;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.model.enums.ECameraStatus;

/**
 * 遥控拍照
 */
public final class CameraDataParser extends BaseProtocol {

    /**
     * Stored on each onDataReceived call and used by handler without a null check.
     */
    private ICameraDataListener cameraListener;

    @Override
    public final void onDataReceived(byte[] data, IListener listener) {
        this.cameraListener = (ICameraDataListener) listener;
        handler(data);
    }

    @Override
    public final void handler(byte[] value) {
        super.handler(value);
        ECameraStatus status;
        // Byte 2 selects the operation (1 open, 2 photo readiness, 0 close) and byte 1 the outcome
        // (1 success, 0 failure); for example byte 1 = 0x01 with byte 2 = 0x02 gives
        // TAKEPHOTO_CAN.
        if (value.length >= 3) {
            if (value[2] == 0x01 && value[1] == 0x0) {
                status = ECameraStatus.OPEN_FALI;
            } else if (value[2] == 0x01 && value[1] == 0x01) {
                status = ECameraStatus.OPEN_SUCCESS;
            } else if (value[2] == 0x02 && value[1] == 0x0) {
                status = ECameraStatus.TAKEPHOTO_CAN_NOT;
            } else if (value[2] == 0x02 && value[1] == 0x01) {
                status = ECameraStatus.TAKEPHOTO_CAN;
            } else if (value[2] == 0x0 && value[1] == 0x0) {
                status = ECameraStatus.CLOSE_FAIL;
            } else if (value[2] == 0x0 && value[1] == 0x01) {
                status = ECameraStatus.CLOSE_SUCCESS;
            } else {
                status = ECameraStatus.UNKONW;
            }
        } else {
            // Packets under three bytes cannot hold both fields, so they are reported as UNKONW.
            status = ECameraStatus.UNKONW;
        }
        this.cameraListener.OnCameraDataChange(status);
    }

    /**
     * Description : 打开摄像头
     */
    @Override
    public final void openCamera(BluetoothClient mClient, String mac, BleWriteResponse response) {
        super.openCamera(mClient, mac, response);
        // The superclass hook has already run; the fixed open command is then written with the
        // caller's response callback.
        super.send(CommandCode.OPEN_CAMERA, mClient, mac, response);
    }

    /**
     * Description : 关闭摄像头
     */
    @Override
    public final void closeCamera(BluetoothClient mClient, String mac, BleWriteResponse response) {
        super.closeCamera(mClient, mac, response);
        super.send(CommandCode.CLOSE_CAMERA, mClient, mac, response);
    }
}
