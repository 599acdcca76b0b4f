package valnotix.sdk.core.bean;

/**
 * Sleep staging settings of a recording; sleepScheme holds a SleepSchemeType value.
 */
public class SchemeInfoBean {
    /**
     * startRecord starts the FSMType whose value equals this. With no match, it starts ALL.
     */
    private int sleepScheme;
    private int sleepCnt;

    public int getSleepScheme() {
        return sleepScheme;
    }

    public void setSleepScheme(int sleepScheme) {
        this.sleepScheme = sleepScheme;
    }

    public void setSleepCnt(int sleepCnt) {
        this.sleepCnt = sleepCnt;
    }
}
