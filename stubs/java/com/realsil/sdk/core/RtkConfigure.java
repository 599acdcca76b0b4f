// Replacement of the Realtek SDK's RtkConfigure (com.realsil.sdk, not served by any registry): it only keeps the
// settings the callers give; the project reads nothing back.
package com.realsil.sdk.core;

public class RtkConfigure {
    private final boolean debugEnabled;
    private final boolean printLog;
    private final String logTag;

    RtkConfigure(boolean debugEnabled, boolean printLog, String logTag) {
        this.debugEnabled = debugEnabled;
        this.printLog = printLog;
        this.logTag = logTag;
    }

    public static class Builder {
        private boolean debugEnabled;
        private boolean printLog;
        private String logTag;

        public Builder debugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public Builder printLog(boolean printLog) {
            this.printLog = printLog;
            return this;
        }

        public Builder logTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public RtkConfigure build() {
            return new RtkConfigure(debugEnabled, printLog, logTag);
        }
    }
}
