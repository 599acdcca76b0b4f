package valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces;

/**
 * <p>
 * Title:定义状态的一些信息
 * </p>
 */
public interface StateListener {

    /**
     * 1.绑定服务
     * 绑定完成,返回一个绑定结果
     */
    void bindBleService();

    /**
     * 2.获取绑定的状态结果
     * @return
     */
    boolean getBindBleServiceResult();

    /**
     * 3.设置或重新查询设备
     */
    void findDevice();

    /**
     * 4.查询设备
     * @return
     */
    boolean getFindDeviceResult();

    /**
     * 5.连接设备
     */
    void connectDevice();

    /**
     * 获取设备是否已经连接
     * 每次连接完成后，会在回调中执行一次
     * @return
     */
    boolean isConnected();

    /**
     * 获取配置信息
     */
    void sendQueryCommand();

    /**
     * 获取流呼配置信息
     */
    void sendQueryCommandHyg();

    /**
     * 发送开始采集的命令
     */
    void sendPullCommand();

    /**
     * 判断是否可以接收到数据
     * 切记是状态开启的前提下，判断采集的状态
     * @return
     */
    boolean isReceivePullMessage();
    /**
     * 根据关闭的状态，判断是否可以接收到数据
     * 切记是状态开启的前提下，判断采集的状态
     * @return
     */
    boolean isReceiveMessage();

    /**
     *  停止查找设备
     */
    void closeFindDevice();

    /**
     *  On connect failure, and Disconnect device
     **/
    void connectFailure();

    /**
     *  On connect success, and device is connected
     **/
    void connectSuccess();

    /**
     * 解绑服务
     */
    void unbindBleService();

    /**
     * 断开设备
     */
    void closeDevice();

    /**
     * 获取开启采集状态的回调消息返回
     * @return1 成功
     *         2 设备停用
     *         3 低功耗状态
     *         4 采集中
     */
    int getPullResult();

    /**
     * 获取设备的供应商
     * @return
     */
    public String getDeviceManufacturer();

    /**
     * 获取设备当前所配对的设备类型
     * @return
     */
    public String getZYDeviceType();
}
