/*
 * Delivers live sample arrays through two callbacks, one for raw data and one for filtered data.
 */
package valnotix.sdk.core.interfaces;

public interface RealTimeDataListener {
    void onRealTimeData(float[] data) ;
    void onRealTimeFilterData(float[] data) ;
}
