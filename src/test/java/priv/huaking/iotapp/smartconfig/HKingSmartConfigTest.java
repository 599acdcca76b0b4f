/*
 * Drives the HKingSmartConfig module through Host script lines and compares everything Host
 * printed. Wifi facts come from the shadowed WifiManager, and smart-config runs either against a
 * UDP device on port 10001 or against no device at all.
 */
package priv.huaking.iotapp.smartconfig;

import static org.junit.Assert.assertEquals;

import io.dcloud.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HKingSmartConfigTest {
    @Test
    public void reportsTheConnectedWifiNameAndBssid() throws Exception {
        Host host = new Host();
        // Sets the connected network to SSID lab and BSSID aa:bb:cc:dd:ee:ff through
        // ShadowWifiInfo.
        host.step("wifi lab aa:bb:cc:dd:ee:ff");
        host.step("call HKingSmartConfig getWifiSsid");
        host.step("call HKingSmartConfig getWifiBssid");
        assertEquals(Arrays.asList("HKingSmartConfig.getWifiSsid -> {\"apSsid\":\"lab\"}",
                "HKingSmartConfig.getWifiBssid -> {\"apBssid\":\"aa:bb:cc:dd:ee:ff\"}"), host.printed);
    }

    @Test
    public void smartConfigIsAnsweredByTheDevice() throws Exception {
        Host host = new Host();
        // Host.device takes port 10001, the number 24334, the reply bytes 6F6B and after 2 from
        // this line and hands them to UdpDevice.
        host.step("device udp 10001 reply 24334 6F6B after 2");
        host.step("call HKingSmartConfig startSmaerConfig lab 12345678");
        // Passes 600 ms of real and main-looper time in 10 ms steps, so the module's threads and
        // the device can exchange datagrams before end closes the device.
        host.waitMs(600);
        host.end();
        // payload: ssid length, "lab", password length, "12345678", blink 0
        assertEquals(Arrays.asList("udp:10001 <- 2 datagrams; lengths 14,14; first 036C616208313233343536373800",
                "HKingSmartConfig.startSmaerConfig -> {\"code\":0,\"message\":\"ok\"}"), host.printed);
    }

    @Test
    public void smartConfigTimesOutWithoutADeviceAndSaysNothingAfterAStop() throws Exception {
        Host host = new Host();
        // No device line precedes this call, so nothing answers and the callback gets code 1,
        // timeout.
        host.step("call HKingSmartConfig startUdpSmartConfig lab pw 300 1");
        host.waitMs(600);
        // A second run is started and stopped at once; the single expected line shows that neither
        // it nor anything else prints within the next 300 ms.
        host.step("call HKingSmartConfig startSmaerConfig lab pw");
        host.step("call HKingSmartConfig stopSmartConfig");
        host.waitMs(300);
        assertEquals(Arrays.asList("HKingSmartConfig.startUdpSmartConfig -> {\"code\":1,\"message\":\"timeout\"}"), host.printed);
    }
}
