/*
 * Callback contract for a device scan: onScanResult gets a found device as a BleBean, and
 * onScanFinish gets the closing ScanResultEvent.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces;

import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.BleBean;
import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.ScanResultEvent;

public interface ScanListener {
    /**
     * 扫描到的设备
     * @param device
     */
    void onScanResult(BleBean device);

    /**
     * 扫描设备的结果
     * @param resultEvent
     */
    void onScanFinish(ScanResultEvent resultEvent);
}
