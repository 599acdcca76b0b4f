package com.evmero.protocol.listener.data;

/**
 * The watch's notifications during a UI file transfer (cleared, ready, ended, CRC result).
 */
public interface IUIDataNotifyListener {
    /**
     * value holds the notification's raw bytes; the listener reads them itself.
     */
    public void onUiDataNotify(byte[] value);
}
