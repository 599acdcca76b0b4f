// Replacement of BluetoothKit's client (com.inuker.bluetooth.library, not served by any registry): only what the
// project calls, doing the work over android.bluetooth. Links are kept by MAC; all GATT operations of a link (CCCD
// writes, characteristic writes, MTU requests) go through one FIFO queue, each released by its own callback, and an
// operation may release the next from inside its call (a gatt may answer at once). Calls may come from any thread;
// all work and every callback happen on the main looper.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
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

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings({"deprecation", "MissingPermission"})
public class BluetoothClient {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothAdapter adapter;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private final Map<String, BleConnectStatusListener> statusListeners = new HashMap<>();
    private Search search;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
        adapter = ((BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Scans for LE devices for durationMs; a running search is canceled first. */
    public void search(int durationMs, SearchResponse response) {
        onMain(() -> {
            if (search != null) {
                search.end(true);
            }
            BluetoothLeScanner scanner = adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
            response.onSearchStarted();
            if (scanner == null) {
                response.onSearchStopped();
                return;
            }
            Search s = new Search(scanner, response);
            search = s;
            main.postDelayed(s.timeout, durationMs);
            scanner.startScan(s);
        });
    }

    /** Cancels the running search (onSearchCanceled); nothing when none runs. */
    public void stopSearch() {
        onMain(() -> {
            if (search != null) {
                search.end(true);
            }
        });
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        onMain(() -> statusListeners.put(mac, listener));
    }

    /** Opens a gatt and discovers its services: 0 and the profile, or -1 when the link fails first. */
    public void connect(String mac, BleConnectResponse response) {
        onMain(() -> {
            Link old = links.get(mac);
            if (old != null) {
                old.close();
            }
            if (!adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
                response.onResponse(-1, null);
                return;
            }
            Link link = new Link(mac, response);
            links.put(mac, link);
            // No timer is set here, unlike BluetoothKit, whose connect fails after its timeout, so
            // only the platform callback answers.
            BluetoothGatt gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, link);
            if (link.gatt == null) {
                link.gatt = gatt;
            }
            if (gatt == null) {
                link.fail();
            }
        });
    }

    /** Ends the link: the status listener hears STATUS_DISCONNECTED once. */
    public void disconnect(String mac) {
        onMain(() -> {
            Link link = links.get(mac);
            if (link != null) {
                if (link.gatt != null) {
                    link.gatt.disconnect();
                }
                link.close();
            }
        });
    }

    /** Switches notifications of one characteristic on (a queued CCCD write); each change then reaches onNotify. */
    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        onMain(() -> {
            Link link = ready(mac);
            BluetoothGattCharacteristic c = link == null ? null : link.characteristic(service, character);
            if (c == null || c.getDescriptor(CCCD) == null || !link.gatt.setCharacteristicNotification(c, true)) {
                response.onResponse(-1);
                return;
            }
            BluetoothGattDescriptor cccd = c.getDescriptor(CCCD);
            link.add(new Op() {
                @Override
                boolean begin() {
                    cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    return link.gatt.writeDescriptor(cccd);
                }

                @Override
                void done(int status, int value) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        link.notifying.put(character, response);
                    }
                    response.onResponse(status == BluetoothGatt.GATT_SUCCESS ? 0 : -1);
                }
            });
        });
    }

    /** Writes the value as it is, after the link's earlier operations; response may be null. */
    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        byte[] data = value.clone();
        onMain(() -> {
            Link link = ready(mac);
            BluetoothGattCharacteristic c = link == null ? null : link.characteristic(service, character);
            if (c == null) {
                if (response != null) {
                    response.onResponse(-1);
                }
                return;
            }
            link.add(new Op() {
                @Override
                boolean begin() {
                    c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    c.setValue(data);
                    return link.gatt.writeCharacteristic(c);
                }

                @Override
                void done(int status, int unused) {
                    if (response != null) {
                        // The GATT status is passed as it is, GATT_FAILURE when the write could
                        // not run; BluetoothKit answers a failed write with -1, REQUEST_FAILED.
                        response.onResponse(status);
                    }
                }
            });
        });
    }

    /** Asks for an MTU: 0 and the MTU granted, or the GATT status. */
    public void requestMtu(String mac, int mtu, BleMtuResponse response) {
        onMain(() -> {
            Link link = ready(mac);
            if (link == null) {
                response.onResponse(-1, 0);
                return;
            }
            link.add(new Op() {
                @Override
                boolean begin() {
                    return link.gatt.requestMtu(mtu);
                }

                @Override
                void done(int status, int granted) {
                    // The raw GATT status again, not BluetoothKit's -1 on failure.
                    response.onResponse(status, granted);
                }
            });
        });
    }

    private Link ready(String mac) {
        Link link = links.get(mac);
        return link != null && link.ready ? link : null;
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    private class Search extends ScanCallback {
        final BluetoothLeScanner scanner;
        final SearchResponse response;
        final Runnable timeout = () -> end(false);

        Search(BluetoothLeScanner scanner, SearchResponse response) {
            this.scanner = scanner;
            this.response = response;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onMain(() -> {
                if (search == this) {
                    response.onDeviceFounded(new SearchResult(result.getDevice(), result.getRssi()));
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            onMain(() -> end(false));
        }

        void end(boolean canceled) {
            if (search != this) {
                return;
            }
            search = null;
            main.removeCallbacks(timeout);
            try {
                scanner.stopScan(this);
            } catch (IllegalStateException adapterOff) {
                // the adapter went off: the scan is over anyway
            }
            if (canceled) {
                response.onSearchCanceled();
            } else {
                response.onSearchStopped();
            }
        }
    }

    /** One GATT operation of a link's queue. */
    private abstract static class Op {
        /** Issues the GATT call; false when it could not be issued. */
        abstract boolean begin();

        /** Reports the outcome: the GATT status, and the MTU for an MTU request. */
        abstract void done(int status, int value);
    }

    /** One connection, its status reports and its queue of operations. */
    private class Link extends BluetoothGattCallback {
        final String mac;
        final BleConnectResponse connectResponse;
        final ArrayDeque<Op> ops = new ArrayDeque<>();
        final Map<UUID, BleNotifyResponse> notifying = new HashMap<>();
        BluetoothGatt gatt;
        Op current;
        boolean up;      // STATUS_CONNECTED was reported, STATUS_DISCONNECTED not yet
        boolean ready;   // services discovered, connect answered 0
        boolean closed;

        Link(String mac, BleConnectResponse connectResponse) {
            this.mac = mac;
            this.connectResponse = connectResponse;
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
                        status(Constants.STATUS_CONNECTED);
                        if (!g.discoverServices()) {
                            fail();
                        }
                    }
                } else {
                    fail();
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
                    fail();
                    return;
                }
                ready = true;
                connectResponse.onResponse(0, new BleGattProfile(g.getServices()));
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            onMain(() -> released(status, 0));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            onMain(() -> released(status, 0));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            onMain(() -> released(status, mtu));
        }

        // Both platform forms are overridden; the newer one does not call the older, so each change arrives once.
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            changed(c, value.clone());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            byte[] value = c.getValue();
            changed(c, value == null ? new byte[0] : value.clone());
        }

        void changed(BluetoothGattCharacteristic c, byte[] value) {
            onMain(() -> {
                BleNotifyResponse r = closed ? null : notifying.get(c.getUuid());
                if (r != null) {
                    r.onNotify(c.getService() == null ? null : c.getService().getUuid(), c.getUuid(), value);
                }
            });
        }

        BluetoothGattCharacteristic characteristic(UUID service, UUID character) {
            BluetoothGattService s = gatt.getService(service);
            return s == null ? null : s.getCharacteristic(character);
        }

        void add(Op op) {
            ops.add(op);
            next();
        }

        /**
         * No operation times out in this stub. One whose callback never comes holds the queue
         * until close, whereas BluetoothKit ends it with REQUEST_TIMEDOUT.
         */
        void next() {
            while (current == null && !ops.isEmpty() && !closed) {
                Op op = ops.poll();
                current = op;
                if (!op.begin() && current == op) {
                    current = null;
                    op.done(BluetoothGatt.GATT_FAILURE, 0);
                }
            }
        }

        /** The current operation's callback came: report it, then start the next one. */
        void released(int status, int value) {
            Op op = current;
            if (op != null) {
                current = null;
                op.done(status, value);
                next();
            }
        }

        void status(int code) {
            BleConnectStatusListener l = statusListeners.get(mac);
            if (l != null) {
                l.onConnectStatusChanged(mac, code);
            }
        }

        /** The link went down or never came up: close it and answer the connect if it is still waiting. */
        void fail() {
            boolean answered = ready;
            close();
            if (!answered) {
                connectResponse.onResponse(-1, null);
            }
        }

        /** Closes the gatt, fails what waits in the queue, and reports STATUS_DISCONNECTED once per link. */
        void close() {
            if (closed) {
                return;
            }
            closed = true;
            links.remove(mac, this);
            if (gatt != null) {
                gatt.close();
            }
            Op op = current;
            current = null;
            if (op != null) {
                op.done(BluetoothGatt.GATT_FAILURE, 0);
            }
            while (!ops.isEmpty()) {
                ops.poll().done(BluetoothGatt.GATT_FAILURE, 0);
            }
            if (up) {
                up = false;
                status(Constants.STATUS_DISCONNECTED);
            }
        }
    }
}
