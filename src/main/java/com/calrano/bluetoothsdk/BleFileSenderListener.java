package com.calrano.bluetoothsdk;

public abstract class BleFileSenderListener {


    public abstract void onStart();

    /**
     * The file completes the last packet sending of the file, and the checksum can be performed.
     * Reply to the checksum of the file
     */
    public abstract void onSendComplete();

    /**
     * Start a checksum of the file
     */
    public abstract void onCheckSum();

    /**
     * Send file data
     */
    public abstract void onSend();

    /**
     * The device has finished receiving the file
     */
    public abstract void onSuccess();

    public abstract void onProgress(double progress);

    public abstract void onFailure(int errorCode);




}
