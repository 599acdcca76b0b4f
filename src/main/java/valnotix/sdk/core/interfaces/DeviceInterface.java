/*
 * Declares the device-facing API: scanning for and connecting to a BLE device by MAC and name,
 * closing it, and reading its connection, wear, battery, RSSI, packet loss, package mode and body
 * position. It also covers changing filter cutoffs and notch, registering a RealTimeDataListener
 * for live samples, adding time-bounded text events and reading DeviceInfo. connectBleDevice,
 * isConnected and isWearPatch are the only members declared to throw NoAuthException.
 */
package valnotix.sdk.core.interfaces;

import android.app.Activity;

import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.DeviceInfo;
import valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces.ConnectListener;
import valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces.ScanListener;

import java.util.Date;

public interface DeviceInterface {

    int scanBleDevice(Activity activity,ScanListener scanListener) ;

    int stopScan();

    boolean connectBleDevice(Activity activity, String mac, String name, ConnectListener connectListener) throws NoAuthException;

    int closeDevice();

    boolean isConnected() throws NoAuthException;

    boolean isWearPatch() throws NoAuthException;

    int getBattery();

    String getPackageLossRate();

    int getDeviceRssi();

    int getPackageMode();

    int getBodyPosition() ;

    int setFilterParam(double lower_filter_freq, double higher_filter_freq, int notch) ;

    int setRealDataListener(RealTimeDataListener realTimeDataListener) ;

    int addEvent(Date timeStart, Date timeEnd, String eventString) ;

    DeviceInfo getDeviceInfo();
}
