// Stand-in for the uni-app host (not served by any registry): plain host behaviour only.
package io.dcloud.common.adapter.util;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
