/*
 * Builds a Host with a BLE watch that offers the protocol's service, connects VPOperateManager to
 * it, and registers a status listener, recorders for connect and notify, a breath listener and a
 * device-control listener, all writing into one heard list. It then injects five notification
 * frames through host.step and expects exactly two of them to reach a listener. The frames with no
 * listener registered for them add nothing.
 */
package com.evmero.protocol;

import static org.junit.Assert.assertEquals;

import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IBreathDataListener;
import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;

import io.dcloud.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The manager's dispatch of the watch's notifications to the core parsers. */
@RunWith(RobolectricTestRunner.class)
public class VPOperateManagerTest {

    @Test
    public void notificationsReachTheParserOfTheirHeaderAndFramesWithoutListenerAreDropped() throws Exception {
        Host host = new Host();
        String notify = "device ble " + Watch.MAC + " notify " + BaseProtocol.NOTIFY + " ";
        host.step("bluetooth on");
        host.step("device ble " + Watch.MAC + " service " + BaseProtocol.SERVICE + " write " + BaseProtocol.WRITE
                + " notify " + BaseProtocol.NOTIFY);
        List<String> heard = new ArrayList<>();
        VPOperateManager manager = VPOperateManager.getMangerInstance(host.activity);
        manager.registerConnectStatusListener(Watch.MAC, new IABleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String mac, int status) {
                heard.add("status " + status);
            }
        });
        manager.connectDevice(Watch.MAC, Watch.recorder(IConnectResponse.class, heard),
                Watch.recorder(INotifyResponse.class, heard));
        // Connection and notification setup complete asynchronously, so the test waits before
        // registering listeners.
        host.waitMs(30);
        IBreathDataListener breath = data -> heard.add(data.toString());
        manager.startBreath(null, breath);
        manager.setDeviceControlListener(Watch.recorder(IDeviceControlPhoneModelState.class, heard));
        for (String frame : new String[]{"8201020304", "8B04", "8401010000", "9603030000", "B2010101"}) {
            // Each frame is left-aligned in 40 characters and the spaces become zeros. For
            // example, 8B04 becomes 8B04 followed by 36 zeros, a 20-byte frame.
            host.step(notify + String.format("%-40s", frame).replace(' ', '0'));
        }
        host.waitMs(30);
        // The connect entry is cut at '@' because the profile's toString ends with an identity
        // hash that changes per run.
        assertEquals(Arrays.asList("status 16", "connectState [0, com.inuker.bluetooth.library.model.BleGattProfile@",
                "notifyState [0]", "BreathData{functionState=1, deviceState=2, progressValue=3, value=4}", "sos null"),
                Arrays.asList(heard.get(0), heard.get(1).substring(0, heard.get(1).indexOf('@') + 1), heard.get(2),
                        heard.get(3), heard.get(4)));
        // Three setup entries plus two frame entries: the other three frames must produce nothing.
        assertEquals(5, heard.size());
    }
}
