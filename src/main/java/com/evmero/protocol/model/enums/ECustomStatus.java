package com.evmero.protocol.model.enums;

/**
 * Custom setting reply kind.
 */
public enum ECustomStatus {
    /**
     * UNKNOW is the only value that is neither a read nor a setting success.
     */
    UNKNOW, READ_SUCCESS, SETTING_SUCCESS
}
