/*
 * Decides whether a method name is allowed by searching for an exact, case-sensitive match in the
 * role list of parsed authorization info. A null name, info, data or role list is logged and
 * counts as no permission.
 */
package valnotix.sdk.core.util;

import android.util.Log;

import valnotix.sdk.core.AppSDK;
import valnotix.sdk.core.bean.AuthInfo;

import java.util.List;

public class AuthUtil {
    private static final String TAG = "AuthUtil";

    /**
     * 判断是否有权限调用
     */
    public static boolean isHaveAuth(AuthInfo authInfo, String methodName) {
        AppSDK.getInstance();

        if (methodName == null) {
            Log.e(TAG, "method_name is null ");
            return false;
        }

        if (authInfo == null) {
            Log.e(TAG, "authInfo is null , method_name = " + methodName);
            return false;
        }

        if (authInfo.getData() == null) {
            Log.e(TAG, "authInfo.getData() is null , method_name = " + methodName);
            return false;
        }

        if (authInfo.getData().getRoleList() == null) {
            Log.e(TAG, "authInfo.getRoleList() is null , method_name = " + methodName);
            return false;
        }

        List<String> roleList = authInfo.getData().getRoleList();

        // This is a linear scan, so duplicate roles change nothing. An empty role list falls
        // through to the logged false.
        for (int i = 0; i < roleList.size(); i++) {
            if (methodName.equals(roleList.get(i))) {
                return true;
            }
        }

        Log.e(TAG, "method_name没有权限 " + methodName);
        return false;
    }


}
