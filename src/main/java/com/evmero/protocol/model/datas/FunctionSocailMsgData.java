package com.evmero.protocol.model.datas;

/**
 * Social message types the watch supports, one bit each.
 */
public class FunctionSocailMsgData {

    /**
     * Kept as one int; toString prints it in decimal, not as separate bits.
     */
    int supportBits;

    public FunctionSocailMsgData(int supportBits) {
        this.supportBits = supportBits;
    }

    @Override
    public String toString() {
        return "FunctionSocailMsgData{" +
                "supportBits=" + supportBits +
                '}';
    }
}
