/*
 * Exposes the SDK version as a public string constant.
 */
package com.calrano.bluetoothsdk;

public class BleConstant {
    /** BleSdk's version */
    public static final String Version = "1.0.2";

}
