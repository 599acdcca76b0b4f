package com.evmero.protocol;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

import io.dcloud.host.Host;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * A BluetoothClient linked to the runner's watch stand-in with notifications on, as
 * VPOperateManager links it: frames the code sends show as the stand-in's lines, and frames the
 * stand-in sends reach {@link #received}.
 */
public class Watch {
    public static final String MAC = "D0:11:22:33:44:55";
    public final Host host = new Host();
    public final BluetoothClient client = new BluetoothClient(host.activity);
    public Consumer<byte[]> received = v -> { };
    private int seen;

    public Watch() throws Exception {
        host.step("bluetooth on");
        host.step("device ble " + MAC + " service " + BaseProtocol.SERVICE + " write " + BaseProtocol.WRITE
                + " notify " + BaseProtocol.NOTIFY);
        client.connect(MAC, (code, profile) -> { });
        host.waitMs(30);
        client.notify(MAC, BaseProtocol.SERVICE, BaseProtocol.NOTIFY, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                received.accept(value);
            }

            @Override
            public void onResponse(int code) {
            }
        });
        host.waitMs(30);
    }

    /** VPOperateManager linked to this watch, as the app links it; from now on the watch's frames reach its dispatch. */
    public VPOperateManager manager() throws Exception {
        VPOperateManager manager = VPOperateManager.getMangerInstance(host.activity);
        manager.connectDevice(MAC, (code, profile, isOadModel) -> { }, state -> { });
        host.waitMs(30);
        return manager;
    }

    /** The watch sends these frames (hex, zero-padded to 20 bytes). */
    public void sends(String... frames) throws Exception {
        for (String hex : frames) {
            StringBuilder padded = new StringBuilder(hex.replace(" ", ""));
            while (padded.length() < 40) {
                padded.append('0');
            }
            host.step("device ble " + MAC + " notify " + BaseProtocol.NOTIFY + " " + padded);
        }
        host.waitMs(30);
    }

    /** The frames the watch received since the last call, as upper-case hex without trailing zeros. */
    public List<String> writes() throws Exception {
        host.waitMs(30);
        List<String> out = new ArrayList<>();
        String prefix = MAC + " <- " + BaseProtocol.WRITE + " ";
        for (String line : host.printed.subList(seen, host.printed.size())) {
            if (line.startsWith(prefix)) {
                out.add(line.substring(prefix.length()).replaceAll("(00)+$", ""));
            }
        }
        seen = host.printed.size();
        return out;
    }

    /** A listener of that type that notes each call as "method [arguments]". */
    public static <T> T recorder(Class<T> type, List<String> heard) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            heard.add(method.getName() + " " + Arrays.deepToString(args));
            return null;
        }));
    }
}
