/*
 * Maps music-playback commands to protocol codes, starting at 0x00 for Play.
 */
package com.calrano.bluetoothsdk.data;

public enum MusicControlType {
    Play(0x00),
    Stop(0x01),
    Continue(0x02),
    Next(0x03),
    Previous(0x04),
    AddVol(0x05),
    SubVol(0x06);

    private final int enumType;

    MusicControlType(int enumType) {
        this.enumType = enumType;
    }

    public int getEnumType() {
        return enumType;
    }

    /**
     * A code with no matching constant, such as 0x07, resolves to Stop, so callers never get null.
     */
    public static MusicControlType fromEnumType(int enumType) {
        for (MusicControlType type : MusicControlType.values()) {
            if (type.getEnumType() == enumType) {
                return type;
            }
        }
        return Stop;
    }
}
