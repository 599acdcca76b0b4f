/*
 * Declares callbacks for the recording lifecycle: start with its file path, manual stop, automatic
 * stop, ongoing recording, and failure with a RecordEventCode.
 */
package valnotix.sdk.core.interfaces;

import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.RecordEventCode;

public interface RecordListener {
    void onStartRecord(String filePath) ;
    void onStopRecord() ;
    void onAutoStopRecord() ;

    void onRecording() ;

    void onRecordFailure(RecordEventCode recordEventCode) ;
}
