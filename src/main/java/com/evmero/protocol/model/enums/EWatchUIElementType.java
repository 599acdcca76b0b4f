package com.evmero.protocol.model.enums;

/**
 * What an element of a custom watch face shows.
 */
public enum EWatchUIElementType {
    /**
     * Only positions are map keys, so the same type may sit at several positions.
     */
    KCAL, DISTANCE, STEP, HEART, SLEEP, BLUETOOTH_BATTERY, DATE_STYLE_1, DATE_STYLE_2
}
