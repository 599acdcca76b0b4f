// Stand-in for the uni-app host (not served by any registry): plain host behaviour only.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    /** One-shot: the host delivers no later call on this callback. */
    void invoke(Object data);

    /** Repeatable: the callback stays live. */
    void invokeAndKeepAlive(Object data);
}
