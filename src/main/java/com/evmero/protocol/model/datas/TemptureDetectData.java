/*
 * Holds one spot temperature reply with three int codes and two float readings, all set by the
 * constructor. There are no accessors, so the values are seen only through toString.
 */
package com.evmero.protocol.model.datas;

/**
 * Spot temperature measurement reply.
 */
public class TemptureDetectData {

    int keepop;
    int temptureStatu;
    int errorStatu;
    float tempture;  // body, degrees
    float envTempture;  // environment, degrees

    /**
     * Takes the three int codes first and the two readings last; all three codes are int, so
     * passing them in the wrong order would still compile.
     */
    public TemptureDetectData(int keepop, int temptureStatu, int errorStatu, float tempture, float envTempture) {
        this.keepop = keepop;
        this.temptureStatu = temptureStatu;
        this.errorStatu = errorStatu;
        this.tempture = tempture;
        this.envTempture = envTempture;
    }

    @Override
    public String toString() {
        return "TemptureDetectData{" +
                "keepop=" + keepop +
                ", temptureStatu=" + temptureStatu +
                ", errorStatu=" + errorStatu +
                ", tempture=" + tempture +
                ", envTempture=" + envTempture +
                '}';
    }
}
