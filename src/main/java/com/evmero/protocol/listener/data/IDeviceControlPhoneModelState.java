package com.evmero.protocol.listener.data;

/**
 * Events raised from the watch (calls, SOS, knock, music and PTT keys).
 */
public interface IDeviceControlPhoneModelState {
    public void rejectPhone();

    public void cliencePhone();

    public void sos();

    /**
     * result carries the value the watch sends with the knock event.
     */
    public void knocknotify(int result);

    public void nextMusic();

    public void previousMusic();

    public void pauseAndPlayMusic();

    public void inPttModel();

    public void outPttModel();
}
