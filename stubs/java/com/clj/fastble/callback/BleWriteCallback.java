// Replacement of FastBle (com.clj.fastble, not served by any registry): only what the project calls.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/** The chunks of one write, on the main looper. */
public abstract class BleWriteCallback {
    /** current counts from 1. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
