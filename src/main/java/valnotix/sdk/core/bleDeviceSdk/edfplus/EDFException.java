package valnotix.sdk.core.bleDeviceSdk.edfplus;

/**
 * An EDF file that cannot be written or read as asked. Not an IOException, so callers catch the
 * two apart.
 */
public class EDFException extends Exception {
    /**
     * It carries only a message; what failed is written into the text.
     */
    public EDFException(String message) {
        super(message);
    }
}
