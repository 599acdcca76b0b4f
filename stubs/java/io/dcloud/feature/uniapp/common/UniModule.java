// Stand-in for the uni-app host (not served by any registry): plain host behaviour only.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

/** Base of a uni-app module; the host sets both instance fields to the same instance. */
public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;
    public com.taobao.weex.WXSDKInstance mWXSDKInstance;

    public UniModule() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
