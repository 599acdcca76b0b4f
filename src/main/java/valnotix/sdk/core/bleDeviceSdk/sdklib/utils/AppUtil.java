/*
 * Static Android helpers with no shared state. They read the device's Android ID from system
 * settings, report whether GPS is enabled, report whether a GPS provider exists at all, and look
 * for a running service by class name.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;

public class AppUtil {
    /**
     * 获取本机的 ANDROID ID
     */
    public static String getAndroidID(Context context){
        // Reads the ANDROID_ID key through Settings.System using the context's content resolver;
        // Settings getString returns null when no value is stored.
        String id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id;
    }


    // 判断当前系统是否开启GPS
    public static boolean getGpsStatus(Context context) {
        // Only when a GPS provider exists is the enabled state actually asked for.
        if(hasGPSDevice(context)) {
            LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return true;
            }else{
                return false;
            }
        }
        // A device with no GPS provider is reported as enabled, so this returns false only when
        // GPS hardware exists and is switched off.
        return true;
    }

    //  判断当前是否有GPS模块
    public static  boolean hasGPSDevice(Context context){
        final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager or a null provider list both count as having no GPS.
        if ( mgr == null )
            return false;
        final List<String> providers = mgr.getAllProviders();
        if ( providers == null )
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER );
    }

    // 判断Service是否开启
    public static boolean isServiceRunning(Context mContext,String className) {
        // A null or empty class name returns false before any system service is queried.
        if(TextUtils.isEmpty(className)) return false;
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size()>0)) {
            return false;
        }
        for (int i=0; i<serviceList.size(); i++) {
            // Compares against ComponentName.getClassName, the fully qualified name, so passing a
            // simple class name will not match.
            if (className.equals(serviceList.get(i).service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


}
