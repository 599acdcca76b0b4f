// Stand-in for BLE devices in host runs and tests (no real device is to be had), through Robolectric's Bluetooth
// shadows: a device seen in scans, its GATT services, the notifications the script makes it send. It prints what it
// receives and answers nothing by itself (no protocol logic). Script lines: see README.md.
package io.dcloud.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

@SuppressWarnings("deprecation")
public class BleDevices {
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Consumer<String> out;
    private final Map<String, Device> devices = new HashMap<>();

    public BleDevices(Consumer<String> out) {
        this.out = out;
        // the phone has Bluetooth LE
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** One `device ble <mac> ...` line, given from the mac on. */
    public void step(List<String> w) {
        Device d = devices.computeIfAbsent(w.get(0).toUpperCase(Locale.ROOT), Device::new);
        switch (w.get(1)) {
            case "name": // name <name> rssi <rssi>
                String name = w.get(2).startsWith("\"") ? (String) JSON.parse(w.get(2)) : w.get(2);
                d.advertise(name, Integer.parseInt(w.get(4)));
                break;
            case "service": // service <uuid> (write|notify <uuid>)...
                d.services.add(w.subList(2, w.size()));
                break;
            case "notify": // notify <characteristic uuid> <hex>
                d.notify(UUID.fromString(w.get(2)), Host.bytes(w.get(3)));
                break;
            default:
                throw new IllegalArgumentException("unknown device ble line: " + w);
        }
    }

    /** `bluetooth on|off`: the adapter's state; off also takes every link down. */
    public void bluetooth(boolean on) {
        if (on) {
            adapter().enable();
            return;
        }
        adapter().disable();
        for (Device d : devices.values()) {
            if (d.gatt != null && shadowOf(d.gatt).isConnected()) {
                shadowOf(d.gatt).notifyDisconnection(d.mac);
            }
        }
    }

    class Device {
        final String mac;
        final BluetoothDevice device;
        final List<List<String>> services = new ArrayList<>();
        BluetoothGatt gatt;

        Device(String mac) {
            this.mac = mac;
            device = adapter().getRemoteDevice(mac);
            shadowOf(device).setGattConnectionInterceptor(this::connecting);
        }

        /** Seen by scans from now on: stored for scans that start later, handed to the ones running. */
        void advertise(String name, int rssi) {
            shadowOf(device).setName(name); // the phone knows a device by the name it advertises
            ByteArrayOutputStream adv = new ByteArrayOutputStream();
            adv.writeBytes(new byte[] {2, 0x01, 0x06}); // flags: LE general discoverable, no BR/EDR
            byte[] n = name.getBytes(StandardCharsets.UTF_8);
            adv.write(n.length + 1);
            adv.write(0x09); // complete local name
            adv.writeBytes(n);
            ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv.toByteArray()), rssi,
                    SystemClock.elapsedRealtimeNanos());
            BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
            ShadowBluetoothLeScanner shadow = shadowOf(scanner);
            shadow.addScanResult(result);
            for (ShadowBluetoothLeScanner.ScanParams p : shadow.getActiveScans()) {
                if (p.scanCallback() != null
                        && (p.scanFilters().isEmpty() || p.scanFilters().stream().anyMatch(f -> f.matches(result)))) {
                    p.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
        }

        /** A client opens a gatt: it gets the services, a wire that shows what it sends, then the link comes up. */
        void connecting(BluetoothGatt g) {
            gatt = g;
            ShadowBluetoothGatt shadow = shadowOf(g);
            for (List<String> spec : services) {
                BluetoothGattService service =
                        new BluetoothGattService(UUID.fromString(spec.get(0)), BluetoothGattService.SERVICE_TYPE_PRIMARY);
                for (int i = 1; i + 1 < spec.size(); i += 2) {
                    UUID uuid = UUID.fromString(spec.get(i + 1));
                    BluetoothGattCharacteristic c;
                    if (spec.get(i).equals("write")) {
                        c = new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                                BluetoothGattCharacteristic.PERMISSION_WRITE);
                    } else if (spec.get(i).equals("notify")) {
                        c = new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                                BluetoothGattCharacteristic.PERMISSION_READ);
                        c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
                        shadow.allowCharacteristicNotification(c);
                    } else {
                        throw new IllegalArgumentException("a characteristic is write or notify: " + spec);
                    }
                    service.addCharacteristic(c);
                }
                shadow.addDiscoverableService(service);
            }
            shadow.setGattCallback(new Wire(shadow.getGattCallback()));
            // In this stub the link always comes up on the next main-looper pass and never with an
            // error status; a real connection attempt can fail or time out.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!shadow.isClosed()) {
                    shadow.notifyConnection(mac);
                }
            });
        }

        /** Sends a notification on the link, if the client has switched notifications of that characteristic on. */
        void notify(UUID uuid, byte[] value) {
            BluetoothGattCharacteristic c = null;
            if (gatt != null && shadowOf(gatt).isConnected()) {
                for (BluetoothGattService s : gatt.getServices()) {
                    c = c != null ? c : s.getCharacteristic(uuid);
                }
            }
            BluetoothGattDescriptor cccd = c == null ? null : c.getDescriptor(CCCD);
            // The stub judges the subscription by the descriptor value held on the phone's side,
            // as the client last set it; a real peripheral goes by the descriptor value it has
            // received.
            if (cccd == null || !(Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                    || Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE))) {
                out.accept(mac + " -> " + uuid + " not sent: " + (c == null ? "no link" : "not subscribed"));
                return;
            }
            c.setValue(value);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c, value);
        }

        /** Between the gatt and the client's callback: prints what the device receives, passes everything on. */
        class Wire extends BluetoothGattCallback {
            final BluetoothGattCallback client;
            int state = BluetoothProfile.STATE_DISCONNECTED;

            Wire(BluetoothGattCallback client) {
                this.client = client;
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState != state) {
                    state = newState;
                    out.accept(mac + (newState == BluetoothProfile.STATE_CONNECTED ? " connected" : " disconnected"));
                }
                client.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                client.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                out.accept(mac + " <- " + c.getUuid() + " " + Host.hex(c.getValue()));
                client.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                out.accept(mac + " <- " + d.getUuid() + " " + Host.hex(d.getValue()));
                client.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                out.accept(mac + " mtu " + mtu);
                client.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
                client.onCharacteristicChanged(g, c, value);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                client.onCharacteristicChanged(g, c);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                client.onCharacteristicRead(g, c, value, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                client.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] value) {
                client.onDescriptorRead(g, d, status, value);
            }

            @Override
            public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                client.onDescriptorRead(g, d, status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
                client.onReadRemoteRssi(g, rssi, status);
            }

            @Override
            public void onReliableWriteCompleted(BluetoothGatt g, int status) {
                client.onReliableWriteCompleted(g, status);
            }

            @Override
            public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
                client.onPhyUpdate(g, txPhy, rxPhy, status);
            }

            @Override
            public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
                client.onPhyRead(g, txPhy, rxPhy, status);
            }

            @Override
            public void onServiceChanged(BluetoothGatt g) {
                client.onServiceChanged(g);
            }
        }
    }
}
