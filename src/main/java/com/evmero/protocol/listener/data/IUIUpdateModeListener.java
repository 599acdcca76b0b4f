package com.evmero.protocol.listener.data;

/**
 * Whether the watch entered the update mode for a UI file.
 */
public interface IUIUpdateModeListener {
    /**
     * entered is false when the watch did not switch modes.
     */
    public void onUpdateModeResult(boolean entered);
}
