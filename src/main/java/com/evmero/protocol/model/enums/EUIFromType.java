package com.evmero.protocol.model.enums;

/**
 * Where a UI file comes from; frames carry the ordinal, so the order is fixed.
 */
public enum EUIFromType {
    /**
     * Append new sources at the end only. Inserting a constant shifts every later ordinal sent to
     * the watch, for example G15_IMG_PROFILE is sent as 5.
     */
    SERVER,
    CUSTOM,
    A_GPS,
    G15_IMG_THEME_1,
    G15_IMG_THEME_2,
    G15_IMG_PROFILE,
    G15_IMG_QR_CODE_APP_DOWNLOAD
}
