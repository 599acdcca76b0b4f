package com.evmero.protocol.model.enums;

/**
 * SpO2 measurement state: OPEN while measuring.
 */
public enum ESPO2HStatus {
    /**
     * CLOSE means no measurement is running.
     */
    OPEN, CLOSE
}
