// Replacement of FastBle (com.clj.fastble, not served by any registry): only what the project calls.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/** Notifications of one characteristic, on the main looper. */
public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
