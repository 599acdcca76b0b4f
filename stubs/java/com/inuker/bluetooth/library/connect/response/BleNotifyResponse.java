// Replacement of BluetoothKit (com.inuker.bluetooth.library): notify switched on (0) or not, then each notification.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
