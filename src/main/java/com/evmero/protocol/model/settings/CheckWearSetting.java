/*
 * Carries one on/off request and has no setter; the no-argument constructor leaves open false,
 * which means off.
 */
package com.evmero.protocol.model.settings;

/**
 * Wear detection switch.
 */
public class CheckWearSetting {

    boolean open;

    public CheckWearSetting() {
    }

    public CheckWearSetting(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public String toString() {
        return "CheckWearSetting{" +
                "open=" + open +
                '}';
    }
}
