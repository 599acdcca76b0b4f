package com.evmero.protocol.model.enums;

/**
 * Countdown reply kind.
 */
public enum ECountDownStatus {
    /**
     * One value per reply kind. A switch over this enum must handle all four.
     */
    COUNT_SETTING, COUNT_READ, COUNT_ING, COUNT_END
}
