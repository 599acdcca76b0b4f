// Replacement of FastBle (com.clj.fastble, not served by any registry): only what the project calls.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

/** A device as a scan saw it: address, advertised name, rssi. */
public class BleDevice {
    private final String mac;
    private final String name;
    private final int rssi;

    public BleDevice(String mac, String name, int rssi) {
        this.mac = mac;
        this.name = name;
        this.rssi = rssi;
    }

    public static BleDevice of(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        // Advertised name first; FastBle's getName gives only BluetoothDevice's name.
        String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
        if (name == null) {
            try {
                name = device.getName();
            } catch (SecurityException noPermission) {
                name = null;
            }
        }
        return new BleDevice(device.getAddress(), name, result.getRssi());
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }
}
