package com.evmero.protocol.model.enums;

/**
 * Outcome of a text-alarm delete, read, setting or device report.
 */
public enum EMultiAlarmOprate {
    CLEAR_SUCCESS, CLEAR_FAIL,
    /**
     * All three READ_SUCCESS values are successful reads, so a success check must accept each of
     * them.
     */
    READ_SUCCESS_NULL, READ_SUCCESS_SAME_CRC, READ_SUCCESS_SAVE, READ_FAIL,
    SETTING_SUCCESS, SETTING_FAIL,
    ALARM_REPORT, ALARM_REPORT_DATE_ERROR,
    UNKONW
}
