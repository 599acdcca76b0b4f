// Replacement of BluetoothKit (com.inuker.bluetooth.library): the outcome of a connect (0 connected, -1 failed).
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile profile);
}
