package valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces;

import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.RecordEventCode;

/**
 * <p>
 * Title:存储状态监听
 * </p>
 */

public interface StorageListener {
    /**
     * 开始录制事件
     * @param startTime 录制开始时间
     */
    void onStartRecord(String startTime);

    /**
     * 正在录制事件
     * 多次回调
     */
    void onRecording();

    /**
     * 停止录制时间
     */
    void onStopRecord();

    /**
     * 自动停止并保存数据事件
     */
    void onAutoStopRecord();

    /**
     * 录制或保存失败事件
     * @param type
     */
    void onRecordFailure(RecordEventCode type);

}
