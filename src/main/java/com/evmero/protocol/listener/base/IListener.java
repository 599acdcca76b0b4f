package com.evmero.protocol.listener.base;

/**
 * Marker for the listeners handed to the reply entries (onDataReceived, attachListener,
 * parseDetectData); each parser casts it to its own listener type.
 */
public interface IListener {
}
