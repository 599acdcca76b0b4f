package valnotix.sdk.core.fsm;

/**
 * Whether a state machine is running, as the native library reports it.
 */
public enum FSMrunningState {
    STOPPED(0,"未运行"),
    RUNNING(1,"运行中");

    /**
     * Map native codes by value, not by ordinal, so that reordering the constants stays harmless.
     */
    private int value;
    private String message;
    FSMrunningState(int nCode, String sMessage){
        this.value = nCode;
        this.message = sMessage;
    }

    public String getMessage() {
        return this.message;
    }

    public int getValue() {
        return this.value;
    }

}
