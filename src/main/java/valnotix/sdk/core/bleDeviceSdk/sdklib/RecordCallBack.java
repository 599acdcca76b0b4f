/*
 * Reports how a recording ended: an EDF file path on success, nothing on failure.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib;

public interface RecordCallBack {
    void onSuccessEdf(String edfPath);
    void onFailure();
}
