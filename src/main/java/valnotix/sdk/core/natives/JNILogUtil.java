/*
 * Holds static helpers placed beside the native bindings. The class has no fields, and getString
 * returns the same constant string on every call.
 */
package valnotix.sdk.core.natives;

import java.util.Arrays;

public class JNILogUtil {

    private static final String TAG = "JNILogUtil";

    public static void onFsmEvent(byte[] buff, int length) {
        StringBuilder s = new StringBuilder();
        s.append("onFsmEvent: ").append(Arrays.toString(buff)).append(" length: ").append(length);

    }

    public static String getString() {
        return "huwei_String";
    }

    public static void printLog(String prefix, String log) {
    }
}
