/*
 * Receives UdpHandler's pre-sleep frames, types 17–20, on its consumer thread.
 */
package valnotix.sdk.core.fsm;

public interface FsmSleepBeforeListener {
    void pValue(float filterPValue);
    void vValue(float filterVValue);
    void totalRunningTime(int time);
    void timeout(int type, String detail);
}
