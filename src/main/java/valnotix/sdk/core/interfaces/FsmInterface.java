/*
 * Declares control of state machines selected by FSMType: start with a test mode, stop, hold,
 * release, feed float samples, and query the running state.
 */
package valnotix.sdk.core.interfaces;

import valnotix.sdk.core.fsm.FSMType;
import valnotix.sdk.core.fsm.FSMrunningState;

public interface FsmInterface {

    int startFSM(FSMType fsmType, int testMode);

    int stopFSM(FSMType fsmType);

    int holdFSM(FSMType fsmType);

    int releaseFSM();

    int inputData(float[] data, int length);

    FSMrunningState checkFSM(FSMType fsmType);
}
