package com.evmero.protocol.listener.oad;

/**
 * Progress and end of a file download.
 */
public interface OnDownLoadListener {
    /**
     * @param progress percentage received, 0..100
     */
    public void onProgress(int progress);

    /**
     * savePath is downloadFile's target, and the file is now fully written.
     */
    public void onFinish(String savePath);

    public void onFail(String msg);
}
