/*
 * Holder of one wear detection reply: the parser sets the ECheckWear state, and only toString
 * shows it, as there is no getter.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ECheckWear;

/**
 * Wear detection reply.
 */
public class CheckWearData {

    /**
     * Null until setCheckWearState runs.
     */
    ECheckWear checkWearState;

    public CheckWearData() {
    }

    public void setCheckWearState(ECheckWear checkWearState) {
        this.checkWearState = checkWearState;
    }

    @Override
    public String toString() {
        return "CheckWearData{" +
                "checkWearState=" + checkWearState +
                '}';
    }
}
