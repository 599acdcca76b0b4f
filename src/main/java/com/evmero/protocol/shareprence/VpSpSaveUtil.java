/*
 * Persists facts about the watch in one private SharedPreferences file, one key per fact, through
 * a singleton tied to the application context. Each save edits a single key and calls apply(),
 * which updates the in-memory store at once and writes to disk later, so a later read sees the
 * value before the disk write ends. VpSpGetUtil and SpUtil open the same file by SP_NAME and read
 * these keys, falling back to their own defaults when a key was never saved.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmero.protocol.model.settings.CustomSettingData;
import com.google.gson.Gson;

/**
 * Writes what the SDK keeps about the watch into its SharedPreferences.
 */
public final class VpSpSaveUtil {

    /**
     * Package-private so VpSpGetUtil and SpUtil open the same file.
     */
    static final String SP_NAME = "vp_sp_vari";
    static final String KEY_DEVICE_FUNCTION_B8 = "device_function_b8";
    static final String KEY_MTU = "mtu_value";
    static final String KEY_BIG_TRAN_TYPE = "big_tran_type";
    static final String KEY_WATCHUI_SERVER = "watchui_server";
    static final String KEY_WATCHUI_CUSTOM = "watchui_custom";
    static final String KEY_SUPPORT_AGPS = "support_agps";

    private static VpSpSaveUtil instance;
    private final Context appContext;
    private final SharedPreferences sp;

    private VpSpSaveUtil(Context context) {
        appContext = context.getApplicationContext();
        sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized VpSpSaveUtil getVpSpVariInstance(Context context) {
        // one per application: a new application (a new process) reads its own preferences
        if (instance == null || instance.appContext != context.getApplicationContext()) {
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

    /**
     * Read back by VpSpGetUtil.getMtuValue, which returns -1 while this was never called.
     */
    public void saveMtuValue(int mtuValue) {
        sp.edit().putInt(KEY_MTU, mtuValue).apply();
    }

    public void saveBigTranType(int bigTranType) {
        sp.edit().putInt(KEY_BIG_TRAN_TYPE, bigTranType).apply();
    }

    public void saveWatchuiServer(int count) {
        sp.edit().putInt(KEY_WATCHUI_SERVER, count).apply();
    }

    public void saveWatchuiCoustom(int count) {
        sp.edit().putInt(KEY_WATCHUI_CUSTOM, count).apply();
    }

    public void saveSupportAGPS(boolean support) {
        sp.edit().putBoolean(KEY_SUPPORT_AGPS, support).apply();
    }
}
