// Stand-in for the uni-app host (not served by any registry): plain host behaviour only.
package io.dcloud;

import android.content.Context;
import android.util.Log;

public class StatisticsManager {
    public static void sendEvent(Context ctx, String appId, String event, Object extra) {
        Log.d("io.dcloud", "StatisticsManager.sendEvent " + event);
    }
}
