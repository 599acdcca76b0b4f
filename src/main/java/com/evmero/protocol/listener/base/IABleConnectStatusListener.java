package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;

/**
 * Connection status listener; a subclass of the client's own type so it can be handed to the
 * client as is. onConnectStatusChanged(String mac, int status) is inherited.
 */
public abstract class IABleConnectStatusListener extends BleConnectStatusListener {
}
