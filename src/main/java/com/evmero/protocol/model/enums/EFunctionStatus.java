package com.evmero.protocol.model.enums;

/**
 * Support and switch state of one watch function.
 */
public enum EFunctionStatus {
    /**
     * SUPPORT_OPEN and SUPPORT_CLOSE also mean supported. To test for support, compare against
     * UNSUPPORT, not SUPPORT.
     */
    UNSUPPORT, SUPPORT, SUPPORT_OPEN, SUPPORT_CLOSE, UNKONW
}
