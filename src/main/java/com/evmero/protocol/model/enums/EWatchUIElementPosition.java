package com.evmero.protocol.model.enums;

/**
 * Where an element sits on a custom watch face.
 */
public enum EWatchUIElementPosition {
    /**
     * These seven positions are the map keys in UICustomSetData, so each position holds one
     * element.
     */
    CENTER_TOP, CENTER_CENTER, CENTER_BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
}
