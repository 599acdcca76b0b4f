/*
 * Declares writing a text annotation, given an onset and a duration, to a recording.
 */
package valnotix.sdk.core.interfaces;

public interface EdfInterface {

    int writeAnnotation(long onset, long duration, String description) ;
}
