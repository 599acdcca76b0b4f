/*
 * Holds the raw sub-blocks of one precise-sleep record: parseSleepBlocks fills it by tag, and
 * handlePackets reads it back. Each block stays null when its tag never appeared in the record,
 * and the decoders check for null or for length.
 */
package com.evmero.protocol.sleep.parser;

public final class SleepRawBlocks {
    private byte[] crcBlock = null;
    private byte[] sleepInfoBlock = null;
    private byte[] insomniaV1Block = null;
    private byte[] insomniaV2Block = null;
    private byte[] curveBlock = null;

    public byte[] getCrcBlock() {
        return this.crcBlock;
    }

    public byte[] getSleepInfoBlock() {
        return this.sleepInfoBlock;
    }

    public byte[] getInsomniaV1Block() {
        return this.insomniaV1Block;
    }

    public byte[] getCurveBlock() {
        return this.curveBlock;
    }

    public void setCrcBlock(byte[] crcBlock) {
        this.crcBlock = crcBlock;
    }

    public void setSleepInfoBlock(byte[] sleepInfoBlock) {
        this.sleepInfoBlock = sleepInfoBlock;
    }

    public void setInsomniaV1Block(byte[] insomniaV1Block) {
        this.insomniaV1Block = insomniaV1Block;
    }

    public void setCurveBlock(byte[] curveBlock) {
        this.curveBlock = curveBlock;
    }

    public byte[] getInsomniaV2Block() {
        return insomniaV2Block;
    }

    public void setInsomniaV2Block(byte[] insomniaV2Block) {
        this.insomniaV2Block = insomniaV2Block;
    }

    /**
     * Defaults of 0 and 1 remain when the 0xA6 block is absent or shorter than two bytes.
     */
    private int lastSleep = 0;
    private int nextSleep = 1;

    public int getLastSleep() {
        return lastSleep;
    }

    public void setLastSleep(int lastSleep) {
        this.lastSleep = lastSleep;
    }

    public int getNextSleep() {
        return nextSleep;
    }

    public void setNextSleep(int nextSleep) {
        this.nextSleep = nextSleep;
    }
}
