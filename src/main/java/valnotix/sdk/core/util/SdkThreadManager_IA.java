/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package valnotix.sdk.core.util;

public final class SdkThreadManager_IA {
}
