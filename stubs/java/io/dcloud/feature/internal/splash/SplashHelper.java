// Stand-in for the uni-app host (not served by any registry): plain host behaviour only.
package io.dcloud.feature.internal.splash;

import android.util.Log;

public class SplashHelper {
    public static void init(String name) {
        Log.d("io.dcloud", "SplashHelper.init " + name);
    }
}
