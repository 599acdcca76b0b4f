// Replacement of BluetoothKit (com.inuker.bluetooth.library): told of each link change (Constants.STATUS_*).
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
