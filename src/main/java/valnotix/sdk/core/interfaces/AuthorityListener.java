/*
 * Receives a string result from the native authorization call that
 * NativeInterface.authorizationFun starts.
 */
package valnotix.sdk.core.interfaces;

public interface AuthorityListener {
    /*
JNI 回调接口
 */

    void onCallback(String ret);
}
