// Stand-in for the weex host (not served by any registry): plain host behaviour only.
package com.taobao.weex;

public class WXSDKEngine {
    public static abstract class DestroyableModule {
        public WXSDKInstance mWXSDKInstance;

        public DestroyableModule() {
        }

        public abstract void destroy();
    }
}
