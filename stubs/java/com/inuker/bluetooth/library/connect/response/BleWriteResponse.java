// Replacement of BluetoothKit (com.inuker.bluetooth.library): the outcome of a write (0 written, else the GATT status).
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
