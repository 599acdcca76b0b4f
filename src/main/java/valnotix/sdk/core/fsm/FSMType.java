/*
 * Lists state machine kinds, each with an int code and a description; ALL is 0, and WAKEN, code 4,
 * has an empty description.
 */
package valnotix.sdk.core.fsm;

public enum FSMType {
    ALL(0,"所有状态机"),
    STATE_CALCULATION(1,"分期状态机"),
    FADEOUT(2,"睡前状态机"),
    DEEP(3,"深睡状态机"),
    WAKEN(4,"");

    private int value;
    private String message;
    FSMType(int nCode, String sMessage){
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
