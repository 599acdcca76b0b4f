package valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces;

import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.ConnectResultType;

/**
 * <p>
 * Title: 设备连接监听
 * </p>
 * <p>
 * Description:连接成功,失败会有对应的回调.如果遇到异常类型，请尝试修复设备后操作
 * </p>
 */
public interface ConnectListener {
    /**
     * Called once for each connection attempt result, whether it succeeded or failed.
     */
    void onConnectResult(ConnectResultType type);
}
