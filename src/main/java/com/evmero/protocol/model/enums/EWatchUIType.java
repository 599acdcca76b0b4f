package com.evmero.protocol.model.enums;

/**
 * Shape and size of a custom watch face; each customui type returns one from getUIType().
 */
public enum EWatchUIType {
    /**
     * The names give shape and size. For example, ROUND_360_360 is a round face at 360 by 360.
     */
    RECT_240_240, RECT_240_280, RECT_240_280_QFN, RECT_240_284_QFN, RECT_240_286_QFN, RECT_240_295,
    RECT_320_380_QFN, RECT_80_160, ROUND_240_240, ROUND_360_360
}
