/*
 * Mutable holder of one battery reply: the level is set by the parser and read back through the
 * getter.
 */
package com.evmero.protocol.model.datas;

/**
 * Battery level reply.
 */
public class BatteryData {

    int batteryLevel;  // 0..4

    public BatteryData() {
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Stores any int as given; nothing checks the documented range.
     */
    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    @Override
    public String toString() {
        return "BatteryData{" +
                "batteryLevel=" + batteryLevel +
                '}';
    }
}
