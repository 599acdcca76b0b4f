/*
 * Receives UdpHandler's staging frames, types 1–6; each int argument is the signed byte at index
 * 5.
 */
package valnotix.sdk.core.fsm;

public interface FsmSleepStageListener {
    void onlineCntN2(int cnt_n2);
    void onlineCntN3(int cnt_n3);
    void onlineCntWK(int cnt_wk);
    void onlineStage(int stage);
    void stableSleep();

    void signalQuality(int signalQuality);
}
