/*
 * Callback contract through which connection code reports a device's link state by address.
 */
package com.example.xdkhand.CommonInterface;

import com.example.xdkhand.viewmodel.BleState;

public interface BleConnectInterface {
    void connectState(String mac, BleState status);
}
