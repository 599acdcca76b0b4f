package com.evmero.protocol.shareprence;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmero.protocol.model.settings.CustomSettingData;
import com.google.gson.Gson;

/**
 * Writes what the SDK keeps about the watch into its SharedPreferences.
 */
public final class VpSpSaveUtil {

    static final String SP_NAME = "vp_sp_vari";
    static final String KEY_DEVICE_FUNCTION_B8 = "device_function_b8";

    private static VpSpSaveUtil instance;
    private final SharedPreferences sp;

    private VpSpSaveUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized VpSpSaveUtil getVpSpVariInstance(Context context) {
        if (instance == null) {
            instance = new VpSpSaveUtil(context);
        }
        return instance;
    }

    /**
     * The last custom settings the watch reported (0xB8), as JSON.
     */
    public void saveDeviceFuctionB8(CustomSettingData data) {
        sp.edit().putString(KEY_DEVICE_FUNCTION_B8, new Gson().toJson(data)).apply();
    }
}
