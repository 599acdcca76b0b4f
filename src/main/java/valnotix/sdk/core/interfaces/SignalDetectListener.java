package valnotix.sdk.core.interfaces;

/**
 * Outcome of a signal quality check; bad carries the reason.
 */
public interface SignalDetectListener {
    /**
     * good takes no argument; only a failed check has anything to explain.
     */
    void good();

    void bad(String detail);
}
