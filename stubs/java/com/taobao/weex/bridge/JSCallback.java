// Stand-in for the weex host (not served by any registry): plain host behaviour only.
package com.taobao.weex.bridge;

public interface JSCallback {
    /** One-shot: the host delivers no later call on this callback. */
    void invoke(Object data);

    /** Repeatable: the callback stays live. */
    void invokeAndKeepAlive(Object data);
}
