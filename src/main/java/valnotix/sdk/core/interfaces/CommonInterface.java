/*
 * Declares the shared signal helpers: filter setup and per-sample filtering, conversion of raw EEG
 * and IMU integers to floats, rendering of byte buffers as strings, and the scan and connect FSM
 * status strings. NativeInterface has static methods with the same names and parameter lists.
 */
package valnotix.sdk.core.interfaces;

public interface CommonInterface {


    void filterSetup(double fs, int notch, int channel_num, double lower_filter_freq, double higher_filter_freq, double w);

    String eegByteToString(byte[] buffer, int bufferLength, int bufferOffset) ;

    String imuByteToString(byte[] buffer, int bufferLength, int bufferOffset, int lengthPerPackage) ;

    float dataConvertEEG(int rawEEG, int clipping);

    float dataConvertIMU(int rawIMU, int lsb,int IMU_cnt_max);

    double filter(double data, int group, int index) ;

    String getScanFSMStr();

    String getConnectFSMStr();

}
