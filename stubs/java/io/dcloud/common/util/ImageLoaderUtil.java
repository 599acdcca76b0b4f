// Stand-in for the uni-app host (not served by any registry): plain host behaviour only.
package io.dcloud.common.util;

import android.content.Context;
import android.util.Log;

public class ImageLoaderUtil {
    public static void initImageLoader(Context context) {
        Log.d("io.dcloud", "ImageLoaderUtil.initImageLoader");
    }

    public static void initImageLoaderL(Context context) {
        Log.d("io.dcloud", "ImageLoaderUtil.initImageLoaderL");
    }
}
