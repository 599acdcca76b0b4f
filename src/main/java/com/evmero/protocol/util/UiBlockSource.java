package com.evmero.protocol.util;

import java.util.Arrays;

/**
 * A UI file cut into blocks of one data frame each; the last block may be shorter.
 */
final class UiBlockSource {
    final byte[] data;
    final int blockSize;

    UiBlockSource(byte[] data, int blockSize) {
        this.data = data;
        this.blockSize = blockSize;
    }

    int getBlockCount() {
        // Ceiling division: 1000 bytes in blocks of 182 give 6 blocks, the last one holding 90
        // bytes.
        return (data.length + blockSize - 1) / blockSize;
    }

    /**
     * The i-th block, or null past the last one (sendUiBlock asks before it checks the index).
     */
    byte[] getBlock(int index) {
        if (index >= getBlockCount()) {
            return null;
        }
        // A fresh copy each call; the last block is cut at the end of the data.
        return Arrays.copyOfRange(data, index * blockSize, Math.min(data.length, (index + 1) * blockSize));
    }
}
