package com.evmero.protocol.model.enums;

/**
 * Why a UI file transfer stopped.
 */
public enum EUiUpdateError {
    /**
     * Constants are matched by name as spelled, LISTENTER_IS_NULL included. Renaming one breaks
     * valueOf lookups.
     */
    LISTENTER_IS_NULL,
    FILE_UNEXIST,
    NEED_READ_BASE_INFO,
    APP_CRC_SAME_DEVICE_CRC,
    LOW_BATTERY,
    INTO_UPDATE_MODE_FAIL,
    SEND_DATA_FAIL,
    CHECK_CRC_FAIL
}
