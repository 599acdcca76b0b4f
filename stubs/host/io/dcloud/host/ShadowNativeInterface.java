// Stand-in for the native libraries behind NativeInterface (flexsleep, edfplus, signalQualityLib; not to be had):
// a Robolectric shadow, registered in src/test/resources/robolectric.properties. It loads no library and answers
// each native method plainly: nothing is computed or written and nothing calls back up, but the authorization,
// which always refuses.
package io.dcloud.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import valnotix.sdk.core.fsm.FSMType;
import valnotix.sdk.core.fsm.FSMrunningState;
import valnotix.sdk.core.interfaces.AuthorityListener;
import valnotix.sdk.core.natives.NativeInterface;

@Implements(NativeInterface.class)
public class ShadowNativeInterface {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static FSMrunningState nativeCheckFSM(FSMType fsmType) {
        return FSMrunningState.STOPPED;
    }

    @Implementation
    protected static int nativeStartFSM(FSMType fsmType, String versionName) {
        return 0;
    }

    @Implementation
    protected static void nativeFilterSetup(double fs, int notch, int channelNum, double lower, double higher, double w) {
    }

    @Implementation
    protected static int nativeStopFSM(FSMType fsmType) {
        return 0;
    }

    @Implementation
    protected static int nativeHoldFSM(FSMType fsmType) {
        return 0;
    }

    @Implementation
    protected static int nativeReleaseFSM() {
        return 0;
    }

    @Implementation
    protected static int nativeInputData(float[] data, int length) {
        return 0;
    }

    @Implementation
    protected static int nativeInitFSM(String fsmConfig, int sampleRate, int channelNum, String modelPath, String versionName) {
        return 0;
    }

    @Implementation
    protected static String nativeEegByteToString(byte[] buffer, int bufferLength, int bufferOffset) {
        return "";
    }

    @Implementation
    protected static String nativeImuByteToString(byte[] buffer, int bufferLength, int bufferOffset, int lengthPerPackage) {
        return "";
    }

    @Implementation
    protected static float[] nativeImuRectify(float[] data, int dataLength, int lsb, int imuCntMax) {
        return data;
    }

    @Implementation
    protected static float nativeDataConvertEEG(int rawEEG, int clipping) {
        return rawEEG;
    }

    @Implementation
    protected static float nativeDataConvertIMU(int rawIMU, int lsb, int imuCntMax) {
        return rawIMU;
    }

    @Implementation
    protected static double nativeFilter(double data, int group, int index) {
        return data;
    }

    @Implementation
    protected static int nativeSetAnnotationNumber(int number) {
        return 0;
    }

    @Implementation
    protected static boolean nativeSignalQuality(float[] data, int dataLength, float th, float th1) {
        return false;
    }

    @Implementation
    protected static String SignalQualityV2(float[] data, int length, int startIndex, String id) {
        return "";
    }

    @Implementation
    protected static int nativeSleepStage(float[] psg, int length) {
        return 0;
    }

    @Implementation
    protected static int nativeWriteFileHeader(String sFileName, int filterType, int[] channels, String[] scheme,
            String algoVersion, String version, int ecgFs, String userName, long scheduleBegin) {
        return 0;
    }

    @Implementation
    protected static int nativeWriteAnnotation(long timeBegin, long timeEnd, String annotation) {
        return 0;
    }

    @Implementation
    protected static int nativeWriteData(double[] data, int length) {
        return 0;
    }

    @Implementation
    protected static int nativeWriteShortData(short[] data, int length) {
        return 0;
    }

    @Implementation
    protected static int nativeCloseFile() {
        return 0;
    }

    /** The licence server's answer, at once and on the calling thread: always a refusal. */
    @Implementation
    protected static void nativeAuthorizationFun(String appId, String secretKey, String accessToken, AuthorityListener listener) {
        listener.onCallback("{\"code\":\"-1\",\"msg\":\"没有授权\",\"data\":null}");
    }

    @Implementation
    protected static boolean nativeLoadModel(String modelPath, String paramPath) {
        return false;
    }

    @Implementation
    protected static String nativeGetScanFSMStr() {
        return "";
    }

    @Implementation
    protected static String nativeGetConnectFSMStr() {
        return "";
    }
}
