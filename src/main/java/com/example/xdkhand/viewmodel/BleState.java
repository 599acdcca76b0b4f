/*
 * The three link states reported through the connection callback contract.
 */
package com.example.xdkhand.viewmodel;

public enum BleState {
    DISCONNECTED,
    CONNECTED,
    CONNECTING

}
