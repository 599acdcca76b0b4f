/*
 * Declares a callback pair reporting authorization success, or failure with an error message.
 */
package valnotix.sdk.core.interfaces;

public interface AuthorityInterface {
    void onAuthSuccess();

    void onAuthFailure(String err_msg);
}
