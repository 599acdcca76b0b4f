package valnotix.sdk.core.bean;

/**
 * Sleep staging schemes; each value equals the FSMType value of the state machines it starts.
 */
public enum SleepSchemeType {
    /**
     * 0 is also the value of an unset SchemeInfoBean.sleepScheme.
     */
    SCHEME_ALL(0);

    private int value;
    SleepSchemeType(int value){
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
