package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.enums.EUiUpdateError;

/**
 * Progress and outcome of a UI file transfer.
 */
public interface IUiUpdateListener {
    /**
     * @param sent    blocks sent, this one included
     * @param total   blocks of the file
     * @param percent sent * 100 / total, truncated
     */
    public void onUiUpdateProgress(int sent, int total, int percent);

    /**
     * For progress, 7 of 30 blocks gives percent 23. error names the failure.
     */
    public void onUiUpdateFail(EUiUpdateError error);

    public void onUiUpdateSuccess();
}
