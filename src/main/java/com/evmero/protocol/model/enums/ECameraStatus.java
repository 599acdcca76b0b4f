package com.evmero.protocol.model.enums;

/**
 * Remote camera state: action (open, take photo, close) and its outcome.
 */
public enum ECameraStatus {
    /**
     * Constants are matched by name as spelled, OPEN_FALI included. Renaming one breaks valueOf
     * lookups.
     */
    OPEN_FALI, OPEN_SUCCESS, TAKEPHOTO_CAN_NOT, TAKEPHOTO_CAN, CLOSE_FAIL, CLOSE_SUCCESS, UNKONW
}
