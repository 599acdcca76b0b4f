// Replacement of the Realtek SDK's RtkCore (com.realsil.sdk, not served by any registry): initialize only keeps
// its arguments; the project does no firmware update.
package com.realsil.sdk.core;

import android.content.Context;

public class RtkCore {
    private static Context context;
    private static RtkConfigure configure;

    public static void initialize(Context context, RtkConfigure configure) {
        RtkCore.context = context;
        RtkCore.configure = configure;
    }
}
