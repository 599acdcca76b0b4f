/*
 * Declares a signal quality check over a float sample array at a given rate, which may throw
 * NoAuthException.
 */
package valnotix.sdk.core.interfaces;

public interface AlgorithmInterface {
    boolean SignalQuality(float[] data, int freq) throws NoAuthException;
}
