/*
 * Provides a static Java bridge to three native libraries, which are loaded when the class
 * initializes. Nearly every public method passes its arguments unchanged to a private native
 * method and returns that result. The calls cover filter setup and per-sample filtering, raw EEG
 * and IMU conversion, byte-buffer rendering, state machine control and data input, file header,
 * annotation and sample writing, model loading, signal quality and authorization. The class has no
 * fields, so anything a call depends on from earlier calls is kept by the native libraries.
 */
package valnotix.sdk.core.natives;

import valnotix.sdk.core.fsm.FSMType;
import valnotix.sdk.core.fsm.FSMrunningState;
import valnotix.sdk.core.interfaces.AuthorityListener;

public class NativeInterface  {
    static {
        // Runs once, on first use of the class. If any library cannot be found, System.loadLibrary
        // throws UnsatisfiedLinkError, the class fails to initialize, and none of its methods can
        // be called.
        System.loadLibrary("flexsleep");
        System.loadLibrary("edfplus");
        System.loadLibrary("signalQualityLib");
    }



    /**
     * The FSMrunningState object is built and returned by native code.
     */
    private static native FSMrunningState nativeCheckFSM(FSMType fsmType);

    private static native int nativeStartFSM(FSMType fsmType, String versionName);

    private static native void nativeFilterSetup(double fs, int notch, int channel_num, double lower_filter_freq, double higher_filter_freq, double w);

    private static native int nativeStopFSM(FSMType fsmType);

    private static native int nativeHoldFSM(FSMType fsmType);

    private static native int nativeReleaseFSM();

    private static native int nativeInputData(float[] data, int length);

    private static native int nativeInitFSM(String fsmConfig, int sampleRate, int channelNum, String modelPath, String versionName);

    private static native String nativeEegByteToString(byte[] buffer, int bufferLength, int bufferOffset) ;

    private static native String nativeImuByteToString(byte[] buffer, int bufferLength, int bufferOffset, int lengthPerPackage) ;

    private static native float[] nativeImuRectify(float[] data, int dataLength, int lsb,int IMU_cnt_max);

    private static native float nativeDataConvertEEG(int rawEEG, int clipping);

    private static native float nativeDataConvertIMU(int rawIMU, int lsb, int IMU_cnt_max);

    private static native double nativeFilter(double data, int group, int index) ;

    private static native int nativeSetAnnotationNumber( int number );

    private static native boolean nativeSignalQuality( float[] ppgData, int dataLength,float th,float th1 );

    /**
     * This is the only public native method. Callers reach the library directly, with a start
     * index and an id, and get a String back rather than a boolean.
     */
    public static native String SignalQualityV2(float[] data, int length, int startIndex, String id);

    /**
     * Takes four arguments, unlike AlgorithmInterface.SignalQuality(data, freq). This class does
     * not implement that interface.
     */
    public static boolean SignalQuality(float[] data, int length, float th, float th1)
    {
        return nativeSignalQuality(data,length,th,th1);
    }

    private static  native int nativeSleepStage(float[] psg, int length);

    private static native  int nativeWriteFileHeader(String sFileName, int filerType, int[] channels, String[] scheme, String algo_version, String version, int ecgFs, String userName, long scheduleBegin);

    private static native  int nativeWriteAnnotation(long timeBegin, long timeEnd, String annotation);

    private static native int nativeWriteData(double[] data,int length);

    private static  native int nativeWriteShortData(short[] data, int length);

    private static  native int nativeCloseFile();

    private static native void nativeAuthorizationFun(String app_id , String secret_key, String access_token, AuthorityListener listener);

    private static native boolean nativeLoadModel(String ModelPath, String ParamPath);

    private static native String nativeGetScanFSMStr();

    private static native String nativeGetConnectFSMStr();


    /**
     * Has the same signature as CommonInterface.dataConvertEEG but is static, so it can be called
     * without an instance.
     */
    public static float dataConvertEEG(int rawEEG, int clipping) {
        return nativeDataConvertEEG(rawEEG, clipping);
    }

    /**
     * Returns whatever string the native side builds for the scan state machine.
     */
    public static String getScanFSMStr()
    {
        return nativeGetScanFSMStr();
    }

    public static String getConnectFSMStr()
    {
        return nativeGetConnectFSMStr();
    }

    /**
     * Arguments are passed by position. The second argument reaches the native lsb parameter and
     * the third reaches IMU_cnt_max, the order that CommonInterface.dataConvertIMU declares.
     */
    public static float dataConvertIMU(int rawIMU, int clipping, int lsb) {
        return nativeDataConvertIMU(rawIMU, clipping, lsb);
    }

    /**
     * Filters one sample per call. group and index are passed through as given, and the only
     * filter configuration exposed here is filterSetup.
     */
    public static double filter(double data, int group, int index) {
        return nativeFilter(data, group, index);
    }

    public static void filterSetup(double fs, int notch, int channel_num, double lower_filter_freq, double higher_filter_freq, double w) {
        nativeFilterSetup(fs, notch, channel_num, lower_filter_freq, higher_filter_freq, w);
    }

    /**
     * No Java-side check compares bufferOffset and bufferLength with buffer.length before the
     * native call.
     */
    public static String eegByteToString(byte[] buffer, int bufferLength, int bufferOffset) {
        return nativeEegByteToString(buffer, bufferLength, bufferOffset);
    }

    public static String imuByteToString(byte[] buffer, int bufferLength, int bufferOffset, int lengthPerPackage) {
        return nativeImuByteToString(buffer, bufferLength, bufferOffset, lengthPerPackage);
    }



    public static FSMrunningState checkFSM(FSMType fsmType) {
        return nativeCheckFSM(fsmType);
    }

    /**
     * Sample rate, channel count, model path and version name all go to native code in one call.
     * The int it returns is passed back unchanged.
     */
    public static int initFSM(String fsmConfig, int sampleRate, int channelNum, String modelPath, String versionName) {
        return nativeInitFSM(fsmConfig, sampleRate, channelNum, modelPath, versionName);
    }

    /**
     * Takes a version name, whereas FsmInterface.startFSM takes an int testMode. The two
     * signatures do not line up.
     */
    public static int startFSM(FSMType fsmType,String versionName) {
        return nativeStartFSM(fsmType,versionName);
    }

    public static int stopFSM(FSMType fsmType) {
        return nativeStopFSM(fsmType);
    }

    public static int holdFSM(FSMType fsmType) {
        return nativeHoldFSM(fsmType);
    }

    public static int releaseFSM() {
        return nativeReleaseFSM();
    }

    /**
     * length is passed separately from data, so the native side reads as many values as length
     * says, not data.length.
     */
    public static int inputData(float[] data, int length) {
        return nativeInputData(data, length);
    }



    /**
     * EdfInterface.writeAnnotation names its first two longs onset and duration. Here they are
     * named timeBegin and timeEnd and are forwarded in the same positions.
     */
    public static int writeAnnotation(long timeBegin, long timeEnd, String annotation) {
        return nativeWriteAnnotation(timeBegin, timeEnd, annotation);
    }

    /**
     * All nine header values are forwarded in order. channels and scheme are passed as arrays
     * whose meaning is set by native code.
     */
    public static int writeFileHeader(String sFileName, int filterType, int[] channels, String[] scheme, String algo_version, String version, int ecgFs, String userName, long scheduleBegin) {
        return nativeWriteFileHeader(sFileName,filterType,channels,scheme,algo_version,version,ecgFs,userName,scheduleBegin);
    }

    public static int closeFile(){
        return nativeCloseFile();
    }

    public static int writeShortData( short[] data,int length ) {
        return nativeWriteShortData(data,length);
    }

    /**
     * The native call returns void, so the 1 returned here carries no result. The only channel
     * shown for the outcome is the onCallback string on call_back.
     */
    public static int  authorizationFun( String app_id , String secret_key, String access_token,AuthorityListener call_back){
        nativeAuthorizationFun(app_id,secret_key,access_token,call_back);
        return 1 ;
    }

    /**
     * Returns the native boolean unchanged for the given model and parameter paths.
     */
    public static boolean loadModel(String ModelPath, String ParamPath)
    {
        return nativeLoadModel(ModelPath, ParamPath);
    }
}
