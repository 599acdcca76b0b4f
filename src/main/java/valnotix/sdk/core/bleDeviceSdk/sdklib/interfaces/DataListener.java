package valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces;

/**
 * Both callbacks pass sample arrays whose length and channel layout are set by the caller.
 */
public interface DataListener {
    /*
     * 实时数据
     * 平台使用
     * @param: rawData  底层原始数据
     * */
    void onRealTimeData(float[] rawData);

    /*
     * 各部位经scnn滤波的数据
     * @param: filterData  滤波数据
     * */
    void onRealTimeFilterData(float[] filterData);


}
