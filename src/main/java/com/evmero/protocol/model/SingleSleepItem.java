package com.evmero.protocol.model;

/**
 * One normal sleep packet: its header bytes and payload as hex text.
 */
public class SingleSleepItem {

    int sleepCount;  // records (nights) in the day
    /**
     * sleepIndex and sleepValid are stored as the packet gives them, without checks.
     */
    int sleepIndex;
    int sleepValid;
    String content;  // 16 payload bytes as hex

    /**
     * content is 16 bytes as hex, so 32 characters. The constructor does not check its length.
     */
    public SingleSleepItem(int sleepCount, int sleepIndex, int sleepValid, String content) {
        this.sleepCount = sleepCount;
        this.sleepIndex = sleepIndex;
        this.sleepValid = sleepValid;
        this.content = content;
    }

    public int getSleepCount() {
        return sleepCount;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "SingleSleepItem{" +
                "sleepCount=" + sleepCount +
                ", sleepIndex=" + sleepIndex +
                ", sleepValid=" + sleepValid +
                ", content=" + content +
                '}';
    }
}
