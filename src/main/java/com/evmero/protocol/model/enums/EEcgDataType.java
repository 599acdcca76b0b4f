package com.evmero.protocol.model.enums;

/**
 * Which ECG records to read.
 */
public enum EEcgDataType {
    /**
     * ALL asks for both the MANUALLY and the AUTO records together.
     */
    ALL, MANUALLY, AUTO
}
