/*
 * An unchecked exception with a message, declared by the algorithm and device calls that need
 * authorization.
 */
package valnotix.sdk.core.interfaces;

public class NoAuthException extends RuntimeException {
    public NoAuthException(String message) {
        super(message);
    }
}
