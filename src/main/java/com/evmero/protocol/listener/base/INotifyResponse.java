package com.evmero.protocol.listener.base;

/**
 * Result of enabling notifications.
 */
public interface INotifyResponse {
    /**
     * @param state 0 when notify is on
     */
    public void notifyState(int state);
}
