// Replacement of FastBle (com.clj.fastble, not served by any registry): only what the project calls.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/** Scan results, on the main looper. */
public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    /** After the scan time or cancelScan; one entry per device found. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
