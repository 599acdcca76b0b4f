/*
 * A single callback that delivers an online sleep stage result as an int.
 */
package valnotix.sdk.core.fsm;

public interface SleepStageListener {
    void onlineStage(int result);
}
