package com.evmero.protocol.sleep.parser;

import java.util.List;

/**
 * Turns one day's sleep packets into sleep records for the listener.
 */
public interface SleepPacketHandler {
    /**
     * day tells which day the packets belong to; the list holds only that day's packets.
     */
    void handlePackets(int day, List<byte[]> packets);
}
