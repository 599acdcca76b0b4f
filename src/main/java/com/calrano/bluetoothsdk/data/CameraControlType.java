/*
 * Pairs camera-control actions with their protocol codes and turns a received code back into an
 * action.
 */
package com.calrano.bluetoothsdk.data;

public enum CameraControlType {
    CameraIn(0x01),
    CameraExit(0x02),
    TakePhoto(0x03);

    private final int enumType;

    CameraControlType(int enumType) {
        this.enumType = enumType;
    }

    public int getEnumType() {
        return enumType;
    }

    /**
     * Unknown codes, such as 0x00, return CameraExit rather than null or an exception.
     */
    public static CameraControlType fromEnumType(int enumType) {
        for (CameraControlType type : CameraControlType.values()) {
            if (type.getEnumType() == enumType) {
                return type;
            }
        }
        return CameraExit;
    }
}
