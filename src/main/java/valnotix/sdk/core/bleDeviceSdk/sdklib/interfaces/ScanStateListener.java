/*
 * Hooks around a scan's life: prepare and reset before scanning, stop it, then report the final
 * ScanResultEvent.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces;

import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.ScanResultEvent;

public interface ScanStateListener {
    /**
     * 扫描前的准备,可以复位扫描的结果数据
     */
    void startScan();

    /**
     * 停止扫描
     */
    void closeScan();

    void finish(ScanResultEvent resultEvent);
}
