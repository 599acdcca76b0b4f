/*
 * Holds the shared state for incoming EEG, accelerometer and gyroscope data. That state is five
 * public static float buffers (raw EEG, accel, gyros, filtered EEG and body position), three
 * read-write locks, an iirj Butterworth filter, a DataListener, and counters for package loss,
 * battery, body position and patch wear. Every method body, the run loop included, passes its
 * receiver (or null for the static getInstance), its own arguments in order and two constants to
 * Utils.rL, then casts the returned Object to the declared type. What each method actually
 * computes therefore happens inside that call.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.storage;

import com.netease.nis.sdkwrapper.Utils;

import valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces.DataListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;

import uk.me.berndporr.iirj.Butterworth;

public class EEGHandlerRunnable implements Runnable{
    /**
     * Built from getSimpleName, so the tag follows the runtime class name rather than a fixed
     * string.
     */
    private String TAG = this.getClass().getSimpleName();
    private boolean isRunning = true;
    /**
     * One lock per data kind. None of the three has an initializer and the constructor sets
     * nothing, so they stay null until something assigns them.
     */
    private ReadWriteLock lockEEG;
    private ReadWriteLock lockAccel;
    private ReadWriteLock lockGyros;
    /**
     * These buffers are static, so they are shared by every instance and can be replaced by any
     * class. They start as zero-length arrays rather than null, so reading their length is safe
     * before the first packet.
     */
    public static float []buffer = new float[0]; // eeg 原始数据
    public static float []accelBuffer = new float[0]; // accel 原始数据
    public static float []gyrosBuffer = new float[0]; // gyros 原始数据
    public static float []butterworthBuffer = new float[0]; // 滤波后的数据
    public static float []bodyPositionBuffer = new float[0];
    /**
     * Public and starts at 0, so until a value is stored it reads as "never received".
     */
    public long lastReceiveTime = 0;
    private DecimalFormat df;
    /**
     * The filter and the two fields after it have no initializer, so they are null until set;
     * setFilteringParam and setFilterParam are the methods that take filter settings.
     */
    private Butterworth butterworth;
    private StringBuffer realTimeEEG; // save real time eeg
    private boolean isStartUnpack = false; // whether to start unpacking
    private int deviceType = 1; // device type
    private DataListener dataListener = null;
    private int bodyPosition = 0;
    private int battery = 0;

    // 用于计算丢包率
    private long lossRateStartTime = 0;
    private float packageLossRate = 0;
    private int secondUsefulDataNum = 0; // 1秒时间内有效数据计数
    // 是否戴了providePatch
    private int isWearPatch2 = -1; // -1：未知 0:没戴 1:戴了
    /**
     * Both loss fields are public and mutable, so outside code can read or reset them without
     * going through this class.
     */
    public List<Integer> lossData = new ArrayList<>();
    public int lossCount = 0;


    // 单例模式
    private static EEGHandlerRunnable instance;
    public static EEGHandlerRunnable getInstance() {
        // Null fills the receiver slot because this is static; the result is cast straight to
        // EEGHandlerRunnable.
        return (EEGHandlerRunnable) Utils.rL(new Object[]{null, 134, 1711963622379L});
    }

    /**
     * The constructor is private and empty, so every field keeps its declared initial value and
     * instances can only be made inside the class.
     */
    private EEGHandlerRunnable(){
    }

    private void init() {
        Utils.rL(new Object[]{this, 136, 1711963622381L});
    }

    // 设置滤波参数，低频（高通，移除低频），高频（低通，移除高频）
    private void setFilteringParam(int order, double ctf1, double ctf2, double samplingRate){
        Utils.rL(new Object[]{this, order, ctf1, ctf2, samplingRate, 137, 1711963622382L});
    }


    // 开始或停止解包
    public void startUnpack(boolean start, int type) {
        Utils.rL(new Object[]{this, start, type, 156, 1711963622401L});
    }


    private byte[] handleDataByDeviceDisconnect(byte[] dataByte, int deviceType) {
        return (byte[]) Utils.rL(new Object[]{this, dataByte, deviceType, 135, 1711963622380L});
    }

    private byte[] dataFillZero(byte[] dataEEG, int mtu) {
        return (byte[]) Utils.rL(new Object[]{this, dataEEG, mtu, 131, 1711963622376L});
    }

    // 判断provide是否佩戴
    private void analysisPatchWear(byte[] data) {
        Utils.rL(new Object[]{this, data, 128, 1711963622373L});
    }

    // 用于判断当前provide是否戴在身上
    private void checkPatchWear() {
        Utils.rL(new Object[]{this, 130, 1711963622375L});
    }

    // 佩戴状态改变时回调
    private void updateWearState(int state) {
        Utils.rL(new Object[]{this, state, 138, 1711963622383L});
    }

    // 计算丢包率
    private void dataLossRate(float[] result, int byteCount) {
        Utils.rL(new Object[]{this, result, byteCount, 132, 1711963622377L});
    }

    public int getBattery() {
        // The Integer is unboxed on return, so a null result from Utils.rL would throw
        // NullPointerException here; getBodyPosition, isHaveData and isWearPatch unbox the same
        // way.
        return (Integer) Utils.rL(new Object[]{this, 140, 1711963622385L});
    }

    public int getBodyPosition() {
        return (Integer) Utils.rL(new Object[]{this, 141, 1711963622386L});
    }

    /**
     * Returns a String even though the backing packageLossRate field is a float.
     */
    public String getPackageLossRate() {
        return (String) Utils.rL(new Object[]{this, 142, 1711963622387L});
    }


    // 根据算法传下来的PointStamp on点标签，取得对应的eeg数据
    public float []pickDataByPointStamp(int pickStamp) {
        return (float[]) Utils.rL(new Object[]{this, pickStamp, 146, 1711963622391L});
    }

    // 根据算法传下来的PointStamp on点标签，取得对应的滤波后eeg数据
    public float []pickDataByPointStampFilter(int pickStamp) {
        return (float[]) Utils.rL(new Object[]{this, pickStamp, 147, 1711963622392L});
    }


    // 根据算法传下来的PointStamp on点标签，取得对应的加速度数据
    public float []pickAccelDataByPointStamp(int pickStamp) {
        return (float[]) Utils.rL(new Object[]{this, pickStamp, 145, 1711963622390L});
    }

    // 根据算法传下来的PointStamp on点标签，取得对应的陀螺仪数据
    public float []pickGyrosDataByPointStamp(int pickStamp) {
        return (float[]) Utils.rL(new Object[]{this, pickStamp, 148, 1711963622393L});
    }

    // 保存原始eeg数据
    public void putDateToBuffer(byte[] dataBytes, int deviceType) {
        Utils.rL(new Object[]{this, dataBytes, deviceType, 150, 1711963622395L});
    }

    /**
     * Same parameters as putDateToBuffer: the raw bytes plus a device type, forwarded unchanged.
     */
    public void putDateToFilterBuffer(byte[] dataBytes, int deviceType) {
        Utils.rL(new Object[]{this, dataBytes, deviceType, 151, 1711963622396L});
    }


    private float [] filter(float[] dataResult) {
        return (float[]) Utils.rL(new Object[]{this, dataResult, 133, 1711963622378L});
    }

    // 保存加速度数据，输入的是原始数据
    public void putDateToAccelBuffer(byte[] dataBytes, int accelMin, int accelMax) {
        // The accel and gyro putters both forward a min and max bound with the raw bytes, the same
        // shape calculateBodyPosition takes.
        Utils.rL(new Object[]{this, dataBytes, accelMin, accelMax, 149, 1711963622394L});
    }

    // 保存陀螺仪数据，输入的是原始数据
    public void putDateToGyrosBuffer(byte dataBytes [], int gyrosMin, int gyrosMax) {
        Utils.rL(new Object[]{this, dataBytes, gyrosMin, gyrosMax, 152, 1711963622397L});
    }


    // 清空buffer数据
    public void clearBuffer() {
        Utils.rL(new Object[]{this, 139, 1711963622384L});
    }



    // 当前是否有数据
    public boolean isHaveData() {
        return (Boolean) Utils.rL(new Object[]{this, 143, 1711963622388L});
    }

    // 设置数据监听
    public void setDataListener(DataListener dataListener) {
        Utils.rL(new Object[]{this, dataListener, 154, 1711963622399L});
    }

    public void stopThread() {
        Utils.rL(new Object[]{this, 157, 1711963622402L});
    }

    // 设置滤波参数
    public void setFilterParam(double ctflow, double ctfhigh,int filterMode) {
        // The public filter setter takes two cutoffs and a mode, while the private
        // setFilteringParam takes an order, two cutoffs and a sampling rate.
        Utils.rL(new Object[]{this, ctflow, ctfhigh, filterMode, 155, 1711963622400L});
    }

    public boolean isWearPatch(){
        return (Boolean) Utils.rL(new Object[]{this, 144, 1711963622389L});
    }

    // 根据加速度数据计算身体位置
    private void calculateBodyPosition(byte [] accelData, int min, int max) {
        Utils.rL(new Object[]{this, accelData, min, max, 129, 1711963622374L});
    }



    @Override
    public void run() {
        // The Runnable entry point; stopThread is the public counterpart for ending it.
        Utils.rL(new Object[]{this, 153, 1711963622398L});
    }
}
