// Stand-in for the weex host (not served by any registry): plain host behaviour only.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
