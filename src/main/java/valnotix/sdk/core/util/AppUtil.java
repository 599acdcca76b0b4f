/*
 * Reports whether a list already holds a BleBean with the same MAC string, compared by equals
 * rather than identity. A null list or null bean gives false.
 */
package valnotix.sdk.core.util;

import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.BleBean;

import java.util.List;

public class AppUtil {

    public static boolean isExist(List<BleBean> bleBeans, BleBean bleBean) {
        if (bleBeans != null && bleBean != null) {
            for (BleBean newBean : bleBeans) {
                if (bleBean.getMac().equals(newBean.getMac())) {
                    return true;
                }
            }
        }


        return false;
    }
}
