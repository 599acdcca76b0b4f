package com.evmero.protocol.listener.data;

/**
 * The payload one write may carry after an MTU request.
 */
public interface IMtuChangeListener {
    /**
     * payload counts data bytes per write, which is what the MTU change allows.
     */
    public void onChangeMtuLength(int payload);
}
