/*
 * Callback that receives the remote camera state, as an ECameraStatus, from a camera reply.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.enums.ECameraStatus;

/**
 * Remote camera replies.
 */
public interface ICameraDataListener extends IListener {
    public void OnCameraDataChange(ECameraStatus cameraStatus);
}
