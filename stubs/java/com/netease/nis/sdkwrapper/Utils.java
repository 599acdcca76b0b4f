// Stand-in for the code protector's entry point (its hidden method bodies are not to be had): every method that
// hands its body to rL ends here in an UnsupportedOperationException. No body is decoded or guessed.
package com.netease.nis.sdkwrapper;

public class Utils {
    public static Object rL(Object[] args) {
        throw new UnsupportedOperationException("protected body not available");
    }
}
