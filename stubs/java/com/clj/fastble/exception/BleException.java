// Replacement of FastBle (com.clj.fastble, not served by any registry): only what the project calls.
package com.clj.fastble.exception;

/** Why a step failed; the message is for logs. */
public class BleException extends Exception {
    /**
     * Only a message here; FastBle's BleException carries a code and a description.
     */
    public BleException(String message) {
        super(message);
    }
}
