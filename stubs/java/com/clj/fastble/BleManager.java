// Replacement of FastBle (com.clj.fastble, not served by any registry): only what the project calls, doing the work
// over android.bluetooth. Links are kept by MAC; the GATT steps of a link (notify, MTU, writes) run one at a time, and
// a step may start the next from inside its own callback (a gatt may answer within the call). Calls may come from any
// thread; all work and every callback happen on the main looper.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class BleManager {
    private static final String TAG = "FastBle";
    /** How long a scan runs; the callers set none. */
    private static final long SCAN_TIME = 10000;
    /** Chunk size of writes until setSplitWriteNum; writes use WRITE_TYPE_DEFAULT. */
    private static final int DEFAULT_SPLIT_WRITE_NUM = 20;
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static BleManager instance;

    private Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private BluetoothManager manager;
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;
    private int splitWriteNum = DEFAULT_SPLIT_WRITE_NUM;
    private Scan scan;
    private final Map<String, Link> links = new HashMap<>();

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Application application) {
        if (context != application) { // another application: nothing of the last one's scan or links is kept
            main = new Handler(Looper.getMainLooper());
            scan = null;
            links.clear();
        }
        context = application;
        manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    private BluetoothAdapter adapter() {
        return manager == null ? null : manager.getAdapter();
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    /** Kept only: the callers pass 0, no automatic reconnect. */
    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) {
            splitWriteNum = num;
        }
        return this;
    }

    public void enableBluetooth() {
        if (adapter() != null && !adapter().isEnabled()) {
            adapter().enable();
        }
    }

    public boolean isBlueEnable() {
        return adapter() != null && adapter().isEnabled();
    }

    public void scan(BleScanCallback callback) {
        onMain(() -> {
            BluetoothLeScanner scanner = isBlueEnable() ? adapter().getBluetoothLeScanner() : null;
            if (scanner == null || scan != null) {
                log("scan not started");
                callback.onScanStarted(false);
                return;
            }
            Scan s = new Scan(scanner, callback);
            scan = s;
            main.postDelayed(s.timeout, SCAN_TIME);
            callback.onScanStarted(true);
            if (scan == s) {
                scanner.startScan(s);
            }
        });
    }

    /** Ends the running scan with onScanFinished; nothing when none runs. */
    public void cancelScan() {
        onMain(() -> {
            if (scan != null) {
                scan.finish();
            }
        });
    }

    public void connect(String mac, BleGattCallback callback) {
        onMain(() -> {
            callback.onStartConnect();
            if (!isBlueEnable() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
                callback.onConnectFail(new BleDevice(mac, null, 0), new BleException("蓝牙未打开或地址无效: " + mac));
                return;
            }
            Link old = links.get(mac);
            if (old != null) {
                old.active = true;
                old.down(BluetoothGatt.GATT_SUCCESS, "重新连接");
            }
            Link link = new Link(new BleDevice(mac, null, 0), callback);
            links.put(mac, link);
            main.postDelayed(link.overTime, connectOverTime);
            log("connect " + mac);
            BluetoothGatt gatt = adapter().getRemoteDevice(mac).connectGatt(context, false, link);
            if (link.gatt == null) {
                link.gatt = gatt;
            }
            if (gatt == null) {
                link.down(BluetoothGatt.GATT_FAILURE, "connectGatt failed");
            }
        });
    }

    public void notify(BleDevice device, String serviceUuid, String charUuid, BleNotifyCallback callback) {
        onMain(() -> {
            Link link = ready(device);
            if (link == null) {
                callback.onNotifyFailure(new BleException("设备未连接"));
            } else {
                link.add(link.new NotifyStep(UUID.fromString(serviceUuid), UUID.fromString(charUuid), callback));
            }
        });
    }

    public void write(BleDevice device, String serviceUuid, String charUuid, byte[] data, BleWriteCallback callback) {
        onMain(() -> {
            Link link = ready(device);
            if (link == null || data == null || data.length == 0) {
                callback.onWriteFailure(new BleException(link == null ? "设备未连接" : "数据为空"));
                return;
            }
            List<byte[]> chunks = new ArrayList<>();
            for (int i = 0; i < data.length; i += splitWriteNum) {
                chunks.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + splitWriteNum)));
            }
            link.add(link.new WriteStep(UUID.fromString(serviceUuid), UUID.fromString(charUuid), chunks, callback));
        });
    }

    /**
     * Any mtu goes straight to requestMtu in this stub, unlike FastBle, which answers
     * onSetMTUFailure without a request when mtu is above 512 or below 23.
     */
    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        onMain(() -> {
            Link link = ready(device);
            if (link == null) {
                callback.onSetMTUFailure(new BleException("设备未连接"));
            } else {
                link.add(link.new MtuStep(mtu, callback));
            }
        });
    }

    /** Ends the link; onDisConnected(true, ...) follows once it is down. */
    public void disconnect(BleDevice device) {
        onMain(() -> {
            Link link = device == null ? null : links.get(device.getMac());
            if (link == null) {
                return;
            }
            link.active = true;
            if (link.up) {
                link.gatt.disconnect();
            } else {
                link.down(BluetoothGatt.GATT_SUCCESS, "连接已取消");
            }
        });
    }

    private Link ready(BleDevice device) {
        Link link = device == null ? null : links.get(device.getMac());
        return link != null && link.ready ? link : null;
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    private void log(String msg) {
        if (log) {
            Log.i(TAG, msg);
        }
    }

    private class Scan extends ScanCallback {
        final BluetoothLeScanner scanner;
        final BleScanCallback callback;
        final Map<String, BleDevice> found = new LinkedHashMap<>();
        final Runnable timeout = this::finish;

        Scan(BluetoothLeScanner scanner, BleScanCallback callback) {
            this.scanner = scanner;
            this.callback = callback;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onMain(() -> {
                if (scan == this) {
                    BleDevice device = BleDevice.of(result);
                    found.put(device.getMac(), device);
                    callback.onScanning(device);
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            log("scan failed " + errorCode);
            onMain(this::finish);
        }

        void finish() {
            if (scan != this) {
                return;
            }
            scan = null;
            main.removeCallbacks(timeout);
            try {
                scanner.stopScan(this);
            } catch (IllegalStateException adapterOff) {
                log("stopScan: " + adapterOff.getMessage());
            }
            callback.onScanFinished(new ArrayList<>(found.values()));
        }
    }

    /** One connection and its queue of GATT steps. */
    private class Link extends BluetoothGattCallback {
        final BleDevice bleDevice;
        final BleGattCallback callback;
        final Runnable overTime = () -> down(BluetoothGatt.GATT_FAILURE, "连接超时");
        final ArrayDeque<Step> steps = new ArrayDeque<>();
        final Map<UUID, BleNotifyCallback> notifying = new HashMap<>();
        BluetoothGatt gatt;
        Step current;
        boolean up;      // the gatt reported CONNECTED
        boolean ready;   // services discovered, onConnectSuccess given
        boolean active;  // disconnect() was asked
        boolean closed;

        Link(BleDevice bleDevice, BleGattCallback callback) {
            this.bleDevice = bleDevice;
            this.callback = callback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            onMain(() -> {
                if (closed) {
                    return;
                }
                gatt = g;
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (!up) {
                        up = true;
                        if (!g.discoverServices()) {
                            down(status, "discoverServices failed");
                        }
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    up = newState != BluetoothProfile.STATE_DISCONNECTED && up;
                    down(status, "连接断开 " + status);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            onMain(() -> {
                if (closed || ready) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    down(status, "服务发现失败 " + status);
                    return;
                }
                ready = true;
                main.removeCallbacks(overTime);
                callback.onConnectSuccess(bleDevice, g, status);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            onMain(() -> {
                if (current instanceof NotifyStep && ((NotifyStep) current).cccd == descriptor) {
                    NotifyStep n = (NotifyStep) current;
                    end(n, () -> {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            notifying.put(n.ch, n.callback);
                            n.callback.onNotifySuccess();
                        } else {
                            n.callback.onNotifyFailure(new BleException("CCCD写入失败 " + status));
                        }
                    });
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            onMain(() -> {
                if (current instanceof WriteStep && ((WriteStep) current).characteristic == characteristic) {
                    ((WriteStep) current).written(status);
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            onMain(() -> {
                if (current instanceof MtuStep) {
                    MtuStep m = (MtuStep) current;
                    end(m, () -> {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            m.callback.onMtuChanged(mtu);
                        } else {
                            m.callback.onSetMTUFailure(new BleException("MTU设置失败 " + status));
                        }
                    });
                }
            });
        }

        // Both platform forms are overridden; the newer one does not call the older, so each change arrives once.
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            changed(characteristic.getUuid(), value.clone());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            changed(characteristic.getUuid(), value == null ? new byte[0] : value.clone());
        }

        void changed(UUID uuid, byte[] value) {
            onMain(() -> {
                BleNotifyCallback cb = closed ? null : notifying.get(uuid);
                if (cb != null) {
                    cb.onCharacteristicChanged(value);
                }
            });
        }

        /** The link is gone (or never came): close it, fail what waits, and tell the connect callback once. */
        void down(int status, String reason) {
            if (closed) {
                return;
            }
            closed = true;
            links.remove(bleDevice.getMac(), this);
            main.removeCallbacks(overTime);
            if (gatt != null) {
                if (up) {
                    gatt.disconnect();
                }
                gatt.close();
            }
            log(bleDevice.getMac() + " down: " + reason);
            BleException e = new BleException(reason);
            List<Step> pending = new ArrayList<>();
            if (current != null) {
                main.removeCallbacks(current.timeout);
                pending.add(current);
                current = null;
            }
            pending.addAll(steps);
            steps.clear();
            for (Step s : pending) {
                s.fail(e);
            }
            if (ready) {
                callback.onDisConnected(active, bleDevice, gatt, status);
            } else {
                callback.onConnectFail(bleDevice, e);
            }
        }

        void add(Step s) {
            steps.add(s);
            next();
        }

        void next() {
            while (current == null && !steps.isEmpty() && !closed) {
                Step s = steps.poll();
                current = s;
                main.postDelayed(s.timeout, operateTimeout);
                if (!s.begin()) {
                    end(s, () -> s.fail(new BleException("操作未能发出")));
                }
            }
        }

        /** Ends the current step s, then reports its outcome, then starts the next step. */
        void end(Step s, Runnable report) {
            if (current != s) {
                return;
            }
            current = null;
            main.removeCallbacks(s.timeout);
            report.run();
            next();
        }

        BluetoothGattCharacteristic characteristic(UUID service, UUID ch) {
            BluetoothGattService s = gatt.getService(service);
            return s == null ? null : s.getCharacteristic(ch);
        }

        abstract class Step {
            final Runnable timeout = () -> end(this, () -> fail(new BleException("操作超时")));

            /** Issues this step's GATT call; false when it could not be issued. */
            abstract boolean begin();

            abstract void fail(BleException e);
        }

        class NotifyStep extends Step {
            final UUID service;
            final UUID ch;
            final BleNotifyCallback callback;
            BluetoothGattDescriptor cccd;

            NotifyStep(UUID service, UUID ch, BleNotifyCallback callback) {
                this.service = service;
                this.ch = ch;
                this.callback = callback;
            }

            @Override
            boolean begin() {
                BluetoothGattCharacteristic c = characteristic(service, ch);
                if (c == null || !gatt.setCharacteristicNotification(c, true) || c.getDescriptor(CCCD) == null) {
                    return false;
                }
                cccd = c.getDescriptor(CCCD);
                cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(cccd);
            }

            @Override
            void fail(BleException e) {
                callback.onNotifyFailure(e);
            }
        }

        class MtuStep extends Step {
            final int mtu;
            final BleMtuChangedCallback callback;

            MtuStep(int mtu, BleMtuChangedCallback callback) {
                this.mtu = mtu;
                this.callback = callback;
            }

            @Override
            boolean begin() {
                return gatt.requestMtu(mtu);
            }

            @Override
            void fail(BleException e) {
                callback.onSetMTUFailure(e);
            }
        }

        /** All chunks of one write, each sent after the previous one's onCharacteristicWrite. */
        class WriteStep extends Step {
            final UUID service;
            final UUID ch;
            final List<byte[]> chunks;
            final BleWriteCallback callback;
            BluetoothGattCharacteristic characteristic;
            int index;

            WriteStep(UUID service, UUID ch, List<byte[]> chunks, BleWriteCallback callback) {
                this.service = service;
                this.ch = ch;
                this.chunks = chunks;
                this.callback = callback;
            }

            @Override
            boolean begin() {
                characteristic = characteristic(service, ch);
                if (characteristic == null) {
                    return false;
                }
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                characteristic.setValue(chunks.get(index));
                return gatt.writeCharacteristic(characteristic);
            }

            void written(int status) {
                byte[] chunk = chunks.get(index);
                int total = chunks.size();
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    end(this, () -> fail(new BleException("写入失败 " + status)));
                } else if (index + 1 == total) {
                    end(this, () -> callback.onWriteSuccess(total, total, chunk));
                } else {
                    index++;
                    callback.onWriteSuccess(index, total, chunk);
                    if (current == this) {
                        main.removeCallbacks(timeout);
                        main.postDelayed(timeout, operateTimeout);
                        if (!begin()) {
                            end(this, () -> fail(new BleException("写入失败")));
                        }
                    }
                }
            }

            @Override
            void fail(BleException e) {
                callback.onWriteFailure(e);
            }
        }
    }
}
