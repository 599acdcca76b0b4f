/*
 * Result of opening, closing or reading the wear detection switch.
 */
package com.evmero.protocol.model.enums;

/**
 * Wear detection reply.
 */
public enum ECheckWear {
    UNKONW, OPEN_SUCCESS, OPEN_FAIL, CLOSE_SUCCESS, CLOSE_FAIL, READ_SUCCESS, READ_FAIL
}
