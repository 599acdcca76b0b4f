// Replacement of BluetoothKit (com.inuker.bluetooth.library): the outcome of an MTU request (0 granted, with the MTU).
package com.inuker.bluetooth.library.connect.response;

public interface BleMtuResponse {
    void onResponse(int code, int mtu);
}
