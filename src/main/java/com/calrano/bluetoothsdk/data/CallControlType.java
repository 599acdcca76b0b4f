/*
 * Maps each call-control action to its one-byte protocol code and back again.
 */
package com.calrano.bluetoothsdk.data;

public enum CallControlType {
    HangUp(0x01),
    Answer(0x02),
    Incoming(0x03),
    Exit(0x04);

    private final int enumType;

    CallControlType(int enumType) {
        this.enumType = enumType;
    }

    public int getEnumType() {
        return enumType;
    }

    /**
     * Searches values() in order, and any code without a match, such as 0x00 or 0x05, falls back
     * to HangUp instead of failing.
     */
    public static CallControlType fromEnumType(int enumType) {
        for (CallControlType type : CallControlType.values()) {
            if (type.getEnumType() == enumType) {
                return type;
            }
        }
        return HangUp;
    }
}
