/*
 * Checks and requests the runtime permissions the BLE code needs from one Activity. It first
 * builds a fixed list: storage and location on every version, plus BLUETOOTH_SCAN,
 * BLUETOOTH_CONNECT and BLUETOOTH_ADVERTISE on Android 12 and later. It then collects the ones not
 * yet granted and asks for all of them in a single request. Both lists are shared static state, so
 * calls from several threads could interfere.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.ble;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: 提供基本的检测权限方式
 * </p>
 * <p>
 * Description:实现权限的申请
 * </p>
 */

public class PermissionManage {
    /**
     * The grant result reaches the activity's onRequestPermissionsResult with this code, so the
     * activity must match on 1001.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1001;
    //需要权限
    private static List<String> listPermissions = new ArrayList<>();
    // 系统需要申请的权限
    private static List<String> permissionsList = new ArrayList<>();

    /**
     * 检查需要权限，如果没有获取权限，就去申请
     * @param activity
     * @return
     */
    public static boolean checkRequiredPermission(Activity activity) {
        if(activity == null)
            return false;

        // Both static lists are cleared on each call, so repeated checks do not pile up duplicate
        // entries.
        listPermissions.clear();
        listPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        listPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        listPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        listPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // API 31 added the separate Bluetooth runtime permissions, so older versions only ask for
        // storage and location.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            listPermissions.add(Manifest.permission.BLUETOOTH_SCAN);
            listPermissions.add(Manifest.permission.BLUETOOTH_CONNECT);
            listPermissions.add(Manifest.permission.BLUETOOTH_ADVERTISE);
        }
        // 判断权限集合
        permissionsList.clear();
        // 判断是否为android6.0系统版本，如果是，需要动态添加权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            for (String permission : listPermissions) { // 循环添加需要的权限
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(permission);
                }
            }

            // 检测是否有权限未申请
            if (permissionsList.size() > 0) {
                String[] strings = new String[permissionsList.size()];
                permissionsList.toArray(strings);
                // 有权限未开启时，进行权限请求
                activity.requestPermissions(strings, REQUEST_CODE_ASK_PERMISSIONS);
            }
            else
            {
                return true;
            }
        }
        else {
            // Below API 23, Activity.checkSelfPermission does not exist, so the compat helpers are
            // used instead.
            for (String permission : listPermissions) {
                // 判断当前手机，对每个权限进行判断
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(permission);
                }
            }

            // 检测是否有权限未申请
            if (permissionsList.size() > 0) {
                String[] strings = new String[permissionsList.size()];
                permissionsList.toArray(strings);
                // 有权限未开启时，进行权限请求
                ActivityCompat.requestPermissions(activity, strings, REQUEST_CODE_ASK_PERMISSIONS);
            }
            else
            {
                return true;
            }
        }
        // False means a request was just sent and the answer arrives later. For example, if only
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are missing, a two-entry request goes out and the
        // method returns false.
        return false;
    }
}
