package com.evmero.protocol.shareprence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads what VpSpSaveUtil keeps about the watch.
 */
public final class VpSpGetUtil {

    private static VpSpGetUtil instance;
    private final Context appContext;
    /**
     * Same file and the same key constants as VpSpSaveUtil, so a key renamed there is renamed here
     * too.
     */
    private final SharedPreferences sp;

    private VpSpGetUtil(Context context) {
        appContext = context.getApplicationContext();
        sp = appContext.getSharedPreferences(VpSpSaveUtil.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two threads asking at the same moment get one shared instance.
     */
    public static synchronized VpSpGetUtil getVpSpVariInstance(Context context) {
        // one per application: a new application (a new process) reads its own preferences
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new VpSpGetUtil(context);
        }
        return instance;
    }

    /**
     * The payload of one write, MTU - 3; -1 while the MTU was never changed.
     */
    public int getMtuValue() {
        return sp.getInt(VpSpSaveUtil.KEY_MTU, -1);
    }

    public int getBigTranType() {
        // 0 while saveBigTranType was never called.
        return sp.getInt(VpSpSaveUtil.KEY_BIG_TRAN_TYPE, 0);
    }

    /**
     * 0 while nothing was saved.
     */
    public int getWatchuiServer() {
        return sp.getInt(VpSpSaveUtil.KEY_WATCHUI_SERVER, 0);
    }

    public int getWatchuiCoustom() {
        return sp.getInt(VpSpSaveUtil.KEY_WATCHUI_CUSTOM, 0);
    }

    /**
     * False until saveSupportAGPS has stored a value.
     */
    public boolean isSupoortAGPS() {
        return sp.getBoolean(VpSpSaveUtil.KEY_SUPPORT_AGPS, false);
    }
}
