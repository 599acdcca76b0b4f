// Replacement of BluetoothKit (com.inuker.bluetooth.library, not served by any registry): the link status codes the
// connect-status listeners receive.
package com.inuker.bluetooth.library;

public class Constants {
    public static final int STATUS_CONNECTED = 0x10;
    public static final int STATUS_DISCONNECTED = 0x20;
}
