/*
 * Static helpers that store and read single strings in the same preferences file VpSpSaveUtil
 * uses, so keys here share one namespace with its keys.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;

/**
 * Strings kept in the SDK's SharedPreferences.
 */
public final class SpUtil {

    private SpUtil() {
    }

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(VpSpSaveUtil.SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(VpSpSaveUtil.SP_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
