// Stand-in for the uni-app host (not served by any registry): plain host behaviour only.
package io.dcloud.common.adapter.util;

import android.content.Context;
import android.util.Log;

public class DeviceInfo {
    public static void initPath(Context context) {
        Log.d("io.dcloud", "DeviceInfo.initPath");
    }
}
