// Replacement of the Realtek SDK's RtkDfu (com.realsil.sdk, not served by any registry): initialize only keeps
// its arguments; the project does no firmware update.
package com.realsil.sdk.dfu;

import android.content.Context;

public class RtkDfu {
    private static Context context;
    private static boolean debug;

    public static void initialize(Context context, boolean debug) {
        RtkDfu.context = context;
        RtkDfu.debug = debug;
    }
}
