/*
 * Names the kinds of real-time sensor streams by their one-byte protocol codes.
 */
package com.calrano.bluetoothsdk.data;

public enum RealTimeType {
    Gsensor(0x01),
    Steps(0x02),
    HeartRate(0x03),
    BloodPressure(0x04),
    BloodOxygen(0x05),
    Temp(0x06),
    BloodSugar(0x07),
    ;

    private final int enumType;

    RealTimeType(int enumType) {
        this.enumType = enumType;
    }

    public int getEnumType() {
        return enumType;
    }

    /**
     * Any code outside 0x01 to 0x07 resolves to Gsensor, the first constant, instead of raising an
     * error.
     */
    public static RealTimeType fromEnumType(int enumType) {
        for (RealTimeType type : RealTimeType.values()) {
            if (type.getEnumType() == enumType) {
                return type;
            }
        }
        return Gsensor;
    }
}
