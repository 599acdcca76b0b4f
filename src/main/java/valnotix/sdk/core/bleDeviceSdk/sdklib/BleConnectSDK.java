/*
 * A single shared object runs BLE scanning and, as the connection state machine's StateListener,
 * carries out each connection step: binding the adapter, finding the device by name, opening GATT,
 * sending one-byte requests and reporting the outcome. The state machine starts it in
 * connectBleDevice and then calls the step methods and polls the result methods. A request and its
 * reply travel through the request and reply fields. send sets request and clears reply, and the
 * GATT callback fills reply through received. Requests need discovered services, since the write
 * characteristic is only chosen in onServicesDiscovered. Notifications that are not an awaited
 * reply go to the EEG message queue.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;

import valnotix.sdk.core.bleDeviceSdk.sdklib.ble.BleConnectFSM;
import valnotix.sdk.core.bleDeviceSdk.sdklib.ble.BluetoothControl;
import valnotix.sdk.core.bleDeviceSdk.sdklib.ble.CommandParse;
import valnotix.sdk.core.bleDeviceSdk.sdklib.ble.PermissionManage;
import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.BleBean;
import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.ConnectResultType;
import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.DataPackageBean;
import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.DeviceInfo;
import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.ScanResultEvent;
import valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces.ConnectListener;
import valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces.ScanListener;
import valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces.StateListener;
import valnotix.sdk.core.bleDeviceSdk.sdklib.storage.EEGHandlerRunnable;
import valnotix.sdk.core.bleDeviceSdk.sdklib.storage.MessageEEGQueue;
import valnotix.sdk.core.bleDeviceSdk.sdklib.utils.EEGDataHelper;

import java.util.UUID;

/**
 * The BLE side of the SDK: scanning through BluetoothControl, and the steps of a connection,
 * which the connection state machine (BleConnectFSM) runs through StateListener.
 */
public class BleConnectSDK implements StateListener {
    /**
     * Requests, one byte each, written to the first writable characteristic of the eegUUID
     * service: query 0x01, query HGY 0x02, start pull 0x03.
     */
    private static final byte[] QUERY_COMMAND = {0x01};
    private static final byte[] QUERY_HGY_COMMAND = {0x02};
    private static final byte[] PULL_COMMAND = {0x03};
    /**
     * Standard Client Characteristic Configuration descriptor; writing the enable value to it asks
     * the device to send notifications.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static BleConnectSDK instance;

    private Activity activity;
    private BluetoothControl control;
    private boolean isBind = false;
    private String mac;
    private String name;
    private ConnectListener connectListener;
    private int deviceType = 0;
    private int rssi = 0;
    private DeviceInfo deviceInfo;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Set by the GATT connection callback and cleared by closeDevice.
     */
    private boolean isConnected = false;
    /**
     * The last request sent, and the first notification after it: its reply.
     */
    private byte[] request;
    private byte[] reply;

    private BleConnectSDK() {
    }

    public static BleConnectSDK getInstance() {
        if (instance == null) {
            instance = new BleConnectSDK();
        }
        return instance;
    }

    /**
     * Scans for every device; each result goes to scanListener, and the end of the scan as
     * EVENT_4. A scan that cannot start is ended at once with the reason, whose value is returned.
     */
    public int scanBleDevice(Activity activity, ScanListener scanListener) {
        // NULL means nothing blocks the scan; the checks run in order (no activity, missing
        // permission, Bluetooth off, already scanning), and the first that fails gives the reason.
        ScanResultEvent event = ScanResultEvent.NULL;
        if (activity == null) {
            event = ScanResultEvent.EVENT_6;
        } else if (!PermissionManage.checkRequiredPermission(activity)) {
            event = ScanResultEvent.EVENT_1;
        } else {
            // The control is built once, with the first activity given; later scans reuse it.
            if (control == null) {
                this.activity = activity;
                control = new BluetoothControl(activity);
            }
            if (!control.isBlueEnabled()) {
                event = ScanResultEvent.EVENT_3;
            } else if (control.isScanning()) {
                event = ScanResultEvent.EVENT_5;
            }
        }
        if (event != ScanResultEvent.NULL) {
            scanListener.onScanFinish(event);
            return event.getValue();
        }
        control.setRFStartBLEManagerListener(new BluetoothControl.RFStarManageListener() {
            @Override
            public void RFStartBLEManageListener(ScanResult result) {
                // Updated for every result, so the value is the last device seen, not necessarily
                // the one later connected.
                rssi = result.getRssi();
                scanListener.onScanResult(new BleBean(result.getDevice().getName(), result.getDevice().getAddress()));
            }

            @Override
            public void RFStartBLEManageStartScan() {
            }

            @Override
            public void RFStartBLEManageStopScan() {
                scanListener.onScanFinish(ScanResultEvent.EVENT_4);
            }
        });
        // 0 means the scan was started; results arrive through the listener above.
        control.startScanBluetoothDevice();
        return 0;
    }

    /**
     * -1 if no scan was ever started.
     */
    public int stopScan() {
        if (control == null) {
            return -1;
        }
        control.stopScanBluetoothDevice();
        return 0;
    }

    /**
     * Hands the connection to the state machine, which runs the steps below.
     */
    public boolean connectBleDevice(Activity activity, String mac, String name, ConnectListener connectListener) {
        this.activity = activity;
        this.mac = mac;
        this.name = name;
        this.connectListener = connectListener;
        // The type derived from the name is reported as the package mode and tags every data
        // package queued in received.
        deviceType = EEGDataHelper.getDeviceTypeByDeviceName(name);
        // The state machine calls back into this object for each step, starting from its "init"
        // state.
        BleConnectFSM.getInstance().setStateListener(this);
        BleConnectFSM.getInstance().executeState("init");
        return true;
    }

    public boolean isWearPatch() {
        return EEGHandlerRunnable.getInstance().isWearPatch();
    }

    /**
     * The last scan result's RSSI, or the connected device's once a read of it has come back.
     */
    public int getRssi() {
        if (gatt != null && isConnected) {
            // The read is asynchronous and lands in onReadRemoteRssi, so this call returns the
            // previous value and the fresh one shows on a later call.
            gatt.readRemoteRssi();
        }
        return rssi;
    }

    /**
     * Null until the device has answered the query command.
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public int getPackageMode() {
        return deviceType;
    }

    @Override
    public void bindBleService() {
        if (control == null) {
            control = new BluetoothControl(activity);
        }
        // Bound only when an adapter is available.
        isBind = control.getBleAdapter() != null;
    }

    @Override
    public boolean getBindBleServiceResult() {
        return isBind;
    }

    @Override
    public void findDevice() {
        // The scan looks for the name; getFindDeviceResult then requires the found device's
        // address to match mac, ignoring case.
        control.startScanBluetoothDevice(name);
    }

    @Override
    public boolean getFindDeviceResult() {
        BluetoothDevice device = control.getDevice();
        return device != null && device.getAddress().equalsIgnoreCase(mac);
    }

    @Override
    public void connectDevice() {
        // Cleared so that a reply or characteristic left from an earlier connection does not count
        // for this one.
        request = null;
        reply = null;
        writeCharacteristic = null;
        // autoConnect false makes a direct connection attempt; results come to gattCallback.
        gatt = control.getBleAdapter().getRemoteDevice(mac).connectGatt(activity, false, gattCallback);
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public void sendQueryCommand() {
        send(QUERY_COMMAND);
    }

    @Override
    public void sendQueryCommandHyg() {
        send(QUERY_HGY_COMMAND);
    }

    @Override
    public void sendPullCommand() {
        send(PULL_COMMAND);
    }

    @Override
    public boolean isReceivePullMessage() {
        // Compared by identity: send stores the PULL_COMMAND array itself, so this is true only
        // for a reply to a pull request.
        return request == PULL_COMMAND && reply != null;
    }

    @Override
    public boolean isReceiveMessage() {
        return reply != null;
    }

    @Override
    public void closeFindDevice() {
        control.stopScanBluetoothDevice();
    }

    @Override
    public void connectFailure() {
        connectListener.onConnectResult(ConnectResultType.FAILURE);
    }

    @Override
    public void connectSuccess() {
        connectListener.onConnectResult(ConnectResultType.SUCCESS);
    }

    @Override
    public void unbindBleService() {
        // Only the flag is cleared; the control and its adapter are kept.
        isBind = false;
    }

    @Override
    public void closeDevice() {
        // Disconnect and close release the connection; gatt is nulled so a later getRssi or close
        // skips it.
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        isConnected = false;
    }

    @Override
    public int getPullResult() {
        // Reads the reply kept by received for the pull request.
        return CommandParse.parseStartPull(reply);
    }

    @Override
    public String getDeviceManufacturer() {
        return name;
    }

    @Override
    public String getZYDeviceType() {
        return String.valueOf(deviceType);
    }

    private void send(byte[] command) {
        // Reply is cleared with the new request so that the next notification is taken as this
        // request's answer.
        request = command;
        reply = null;
        writeCharacteristic.setValue(command);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    /**
     * The awaited reply is kept (a query's answer fills the device info); everything else is
     * device data for the EEG queue.
     */
    private void received(byte[] value) {
        // Only the first notification after a request is its reply. For example, after a query the
        // first notification fills deviceInfo and a second one goes to the queue; before any
        // request, every notification goes to the queue.
        if (request != null && reply == null) {
            reply = value;
            if (request != PULL_COMMAND) {
                // Any request other than pull is one of the two queries and is parsed by its
                // matching parser.
                DeviceInfo info = request == QUERY_COMMAND ? CommandParse.parseQueryCommand(value)
                        : CommandParse.parseQueryCommandHGY(value);
                info.setName(name);
                info.setMac(mac);
                deviceInfo = info;
            }
        } else {
            MessageEEGQueue.getInstance().put(new DataPackageBean(deviceType, value));
        }
    }

    /**
     * The one-argument setValue, getValue and two-argument onCharacteristicChanged forms are
     * deprecated on newer Android versions.
     */
    @SuppressWarnings("deprecation")
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Any state other than connected, such as a disconnect, clears the flag.
            isConnected = newState == BluetoothProfile.STATE_CONNECTED;
            if (isConnected) {
                // Service discovery leads to onServicesDiscovered, which picks the characteristics
                // that send and received depend on.
                g.discoverServices();
            }
        }

        /** Writes go to the first writable characteristic; notifications come from the first notifying one. */
        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(BluetoothControl.eegUUID);
            // Without the eegUUID service no write or notify characteristic is chosen.
            if (service == null) {
                return;
            }
            BluetoothGattCharacteristic notify = null;
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                int properties = c.getProperties();
                // The null check keeps the first writable characteristic; connectDevice clears it,
                // so each connection picks again.
                if (writeCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    writeCharacteristic = c;
                }
                if (notify == null && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    notify = c;
                }
            }
            if (notify != null) {
                // This only enables delivery on the phone side; the descriptor write below asks
                // the device to notify.
                g.setCharacteristicNotification(notify, true);
                BluetoothGattDescriptor cccd = notify.getDescriptor(CCCD);
                if (cccd != null) {
                    cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    g.writeDescriptor(cccd);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // Every notification, reply or data, goes through received.
            received(c.getValue());
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int value, int status) {
            // Stored for the next getRssi call.
            rssi = value;
        }
    };
}
