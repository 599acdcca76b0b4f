/*
 * Receives UdpHandler's deep-sleep frames, types 33–36, with values read from byte 5.
 */
package valnotix.sdk.core.fsm;

public interface FsmSleepDeepListener {
    void arousal();
    void arousalCnt(int arousalCnt);
    void sleepDepth(float stimulateSleepDepth);
    void stimulateVolume(float simulateVolume);
}
