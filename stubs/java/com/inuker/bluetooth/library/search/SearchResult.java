// Replacement of BluetoothKit (com.inuker.bluetooth.library): one device seen by a search.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {
    public BluetoothDevice device;
    public int rssi;

    public SearchResult(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public String getAddress() {
        return device.getAddress();
    }

    @SuppressWarnings("MissingPermission")
    public String getName() {
        return device.getName();
    }
}
