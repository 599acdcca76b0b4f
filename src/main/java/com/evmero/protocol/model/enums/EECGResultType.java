package com.evmero.protocol.model.enums;

/**
 * Where an ECG record comes from: automatic or manual measurement.
 */
public enum EECGResultType {
    /**
     * There are only two values, so any record that is not DATA_FORM_AUTO is DATA_FORM_HANDLER.
     */
    DATA_FORM_AUTO, DATA_FORM_HANDLER
}
