package com.evmero.protocol.listener.data;

/**
 * Listener of a text-alarm read; the read outcomes reach it as the current text-alarm listener.
 */
public interface ITextAlarmDataReadListener extends ITextAlarmDataListener {
}
