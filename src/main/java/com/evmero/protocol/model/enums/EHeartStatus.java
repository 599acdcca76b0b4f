package com.evmero.protocol.model.enums;

/**
 * Heart rate reading state: a normal reading, or still measuring (any other status byte).
 */
public enum EHeartStatus {
    /**
     * Only STATE_HEART_NORMAL carries a finished reading. A DETECT value is not yet final.
     */
    STATE_HEART_NORMAL, STATE_HEART_DETECT
}
