package com.evmero.protocol.model.enums;

/**
 * Temperature unit; getValue() is the byte the watch uses.
 */
public enum ETemperatureUnit {
    /**
     * The bytes are fixed by the constructor argument, not by the ordinal, so reordering the
     * constants does not change them.
     */
    NONE(0), CELSIUS(1), FAHRENHEIT(2);

    private final int value;

    ETemperatureUnit(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
