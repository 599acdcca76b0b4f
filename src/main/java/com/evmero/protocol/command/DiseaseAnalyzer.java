package com.evmero.protocol.command;

/**
 * Picks the disease result of an ECG record from its eight result levels.
 */
final class DiseaseAnalyzer {

    /**
     * 0 when every level is 0, else the 1-based index of the highest level (the first on a tie).
     */
    int analyze(int[] eightLevels) {
        int result = 0;
        int highest = 0;
        for (int i = 0; i < eightLevels.length; i++) {
            // Strict > keeps the first index on a tie, and levels of 0 or less never win: {0,3,3}
            // gives 2.
            if (eightLevels[i] > highest) {
                highest = eightLevels[i];
                result = i + 1;
            }
        }
        return result;
    }
}
