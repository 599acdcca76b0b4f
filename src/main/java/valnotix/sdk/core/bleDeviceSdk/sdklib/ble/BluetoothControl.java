package valnotix.sdk.core.bleDeviceSdk.sdklib.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The Class BlueToothControl.
 * 
 */
public class BluetoothControl {
	/**
	 * Only compared in onRequestResult; a result with any other request code is ignored there.
	 */
	private static final int REQUEST_CODE = 1;
	private static final String TAG = "BluetoothControl"; //$NON-NLS-1
	
	/**
	 * How long a scan runs, in ms, before runnableStopScanning stops it.
	 */
	private static int SCAN_TIME = 5000;
	private Context context = null;
	private BluetoothAdapter bleAdapter = null;
	private BluetoothLeScanner mScanner = null;
	private android.os.Handler handler = null;
	private boolean isScanning = false;
	private RFStarManageListener listener = null;
	private BluetoothDevice device = null;
	private String currentDeviceName = null;

	public static final UUID eegUUID = UUID.fromString("86530001-43e6-47b7-9cb0-5fc21d4ae340");

	public static final UUID pillowUUID = UUID.fromString("00001812-0000-1000-8000-00805f9b34fb");
/**
     * The Runnable run stop scanning.
     */
    private Runnable runnableStopScanning = new Runnable() {
		public void run() 
		{
			stopScanBluetoothDevice();
		}
	}; 
	
    /**
     * The Scan callback device.
     * 
     */
	public ScanCallback scanCallback = new ScanCallback(){
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			super.onScanResult(callbackType, result);

			// With a target name set, only advertisements whose device name equals it exactly
			// reach the listener; a device with no name never matches.
			if(!TextUtils.isEmpty(currentDeviceName))
			{
				if(!currentDeviceName.equals(result.getDevice().getName()))
				{
					return;
				}
			}
			if(listener != null) {
				listener.RFStartBLEManageListener(result);
			}

				// The latest accepted result overwrites the previous one, so getDevice returns the
				// last device seen, not the first.
				device = result.getDevice();
		}
	};

	/**
	 * Instantiates a new blue tooth control.
	 *
	 * @param context
	 *            the context
	 */
	public BluetoothControl(Context context) 
	{
		this.context = context;	
		// Bound to the main looper, so anything posted through it runs on the UI thread.
		this.handler = new android.os.Handler(this.context.getMainLooper());
		
		if (!hasBLE())
		{// 本机没有找到蓝牙硬件或驱动
			Toast.makeText(this.context, "您的设备不支持蓝牙低功耗", Toast.LENGTH_SHORT).show();
			// Leaves bleAdapter null, which makes the open, close and enabled checks return false.
			return;
		}		
		// 获取本地蓝牙适配器
		BluetoothManager bluetoothManager = (BluetoothManager) this.context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		bleAdapter = bluetoothManager.getAdapter();
	}

	/**
	 * Close blue.
	 * 
	 * @return true, if successful
	 */
	public boolean closeBlue() {
		if (this.bleAdapter == null) {
			return false;
		}
		
		return this.bleAdapter.disable();
	}

	/**
	 * Open blue.
	 * 
	 * @return true, if successful
	 */
	public boolean openBlue() {
		if (this.bleAdapter == null) 
		{
			return false;
		}
		return this.bleAdapter.enable();
	}

	/**
	 * Checks if is blue enabled.
	 * 
	 * @return true, if is blue enabled
	 */
	public boolean isBlueEnabled() 
	{
		if (this.bleAdapter == null) 
		{
			return false;
		}
		
		return this.bleAdapter.isEnabled();
	}

	/**
	 * Checks for ble in the device.
	 * 
	 * @return true, if successful
	 */
	public boolean hasBLE() 
	{
		/* 判断是否支持蓝牙BLE */
			if (!this.context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				return false;
			}
		// API level 18 is where BLE first appears in the Android platform.
		return android.os.Build.VERSION.SDK_INT >= 18;

	}

	/**
	 * On request result.
	 * 
	 * @param requestCode
	 *            the request code
	 * @param resultCode
	 *            the result code
	 * @param data
	 *            the data
	 */
	public void onRequestResult(int requestCode, int resultCode, Intent data) 
	{
		// Only a cancelled request with code 1 finishes the host, which assumes the context is an
		// Activity; any other context type would throw a ClassCastException.
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) 
		{
			((Activity) this.context).finish();
		}
	}

	/**
	 * Start scan bluetooth device.
	 */
	public void startScanBluetoothDevice() 
	{
		// Clears the name filter and the last device so results from an earlier named scan do not
		// leak into this one.
		device = null;
		currentDeviceName = null;
		// bleAdapter is null when BLE is missing, and an adapter that is off gives no scanner, so
		// then the scan does not start either.
		if(!isBlueEnabled()) return;
		if(mScanner == null)
		{
			// BluetoothLeScanner exists from Lollipop onwards; on older versions the scan silently
			// does not start and no listener is told.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
			mScanner = bleAdapter.getBluetoothLeScanner();
		}
		isScanning = true;
		// An empty filter list means every advertisement is delivered and filtering happens in the
		// callback.
		List<ScanFilter> scanFilterList = new ArrayList<>();

		ScanSettings scanSettings = new ScanSettings.Builder()
				.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
		mScanner.startScan(scanFilterList, scanSettings, scanCallback);
		handler.postDelayed(runnableStopScanning, SCAN_TIME);
		if(listener != null) {
			listener.RFStartBLEManageStartScan();
		}
	}


	public void startScanBluetoothDevice(String deviceName)
	{
		device = null;
		// A null or empty name disables the name filter, the same as the no-argument overload.
		this.currentDeviceName = deviceName;
		if(!isBlueEnabled()) return;
		if(mScanner == null)
		{
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
			mScanner = bleAdapter.getBluetoothLeScanner();
		}
		isScanning = true;
		List<ScanFilter> scanFilterList = new ArrayList<>();

		ScanSettings scanSettings = new ScanSettings.Builder()
				.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
		mScanner.startScan(scanFilterList, scanSettings, scanCallback);
		handler.postDelayed(runnableStopScanning, SCAN_TIME);
		if(listener != null)
		{
			listener.RFStartBLEManageStartScan();
		}
	}

	/**
	 * Stop scan bluetooth device.
	 */
	public void stopScanBluetoothDevice() 
	{
		isScanning = false;
		handler.removeCallbacks(runnableStopScanning);
		// Stopping is skipped when the adapter is off, but isScanning is still cleared and the
		// listener is still told the scan stopped.
		if(Build.VERSION.SDK_INT >= 18 && this.isBlueEnabled() && mScanner != null) 
		{
			mScanner.stopScan(scanCallback);
		}
		if(listener != null) {
			listener.RFStartBLEManageStopScan();
		}
	}

	/**
	 * Checks if is scanning.
	 * 
	 * @return true, if is scanning
	 */
	public boolean isScanning()
	{
		return isScanning;
	}
	
	public void setRFStartBLEManagerListener(RFStarManageListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * 扫描结果与扫描状态回调
	 */
	public interface RFStarManageListener
	{
		/**
		 * Rf star ble manage listener.
		 * 
		 * @param result
		 *            the result
		 */
		void RFStartBLEManageListener(ScanResult result);
		
		/**
		 * Rf star ble manage start scan.
		 */
		void RFStartBLEManageStartScan();
		
		/**
		 * Rf star ble manage stop scan.
		 */
		void RFStartBLEManageStopScan();
	}
	
	public BluetoothAdapter getBleAdapter()
	{
		return bleAdapter;
	}

	
	public BluetoothDevice getDevice() 
	{
		if(device == null)
		{
			return null;
		}
		return device;
	}
}
