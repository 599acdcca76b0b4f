package valnotix.sdk.core.bleDeviceSdk.fsm.comon;

/**
 * A state machine described by an XML text: conditions and states are run by name.
 */
public interface BaseFSM {
    void release();

    String getFsmXml();

    /**
     * The boxed Boolean can be null; callers that unbox it need a value.
     */
    Boolean executeCondition(String condition);

    int executeState(String state);
}
