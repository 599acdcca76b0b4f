/*
 * Runs the mxjAK AirKiss module on a scripted Host. A simulated device on UDP port 10000 replies
 * from port 24333, and the tests check the summary of the sent datagrams and the JSON result
 * delivered to the callback.
 */
package com.fenrafen.mxjairkiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrafen.mxjairkiss.model.AirKissEncoder;

import io.dcloud.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class mxjAKTest {
    @Test
    public void sendsTheEncodedLengthsAndReportsTheDevicesReply() throws Exception {
        Host host = new Host();
        // The device sends back 0A0B from port 24333. The module reports those bytes as hex in msg
        // with code "0".
        host.step("device udp 10000 reply 24333 0A0B");
        host.step("call mxjAK startAirkiss {\"ssid\":\"a\",\"pwd\":\"\"}");
        String result = "mxjAK.startAirkiss -> {\"msg\":\"0A0B\",\"code\":\"0\"}";
        // Polls for up to 100 × 200 ms of host time, then ends the host, so a missing reply fails
        // the assert instead of hanging.
        for (int i = 0; i < 100 && !host.printed.contains(result); i++) {
            host.waitMs(200);
        }
        host.end();
        assertEquals(result, host.printed.get(host.printed.size() - 1));
        int[] expected = new AirKissEncoder("a", "").getEncodedData();
        String datagrams = host.printed.get(0);
        // Sent datagram i has payload length expected[i], and the count matches the encoder's
        // array. The lengths open with 1,2,3,4, as in AirKissEncoderTest.
        assertTrue(datagrams, datagrams.startsWith("udp:10000 <- " + expected.length + " datagrams; lengths 1,2,3,4,"));
    }

    @Test
    public void aSecondCallEndsTheWaitingReceiverAndGetsTheReplyItself() throws Exception {
        Host host = new Host();
        host.step("device udp 10000 reply 24333 0A0B");
        host.step("call mxjAK startAirkiss {\"ssid\":\"a\",\"pwd\":\"\"}");
        // The second call arrives while the first is still waiting. The first call ends with code
        // "3" and the second call receives the reply.
        host.step("call mxjAK startAirkiss {\"ssid\":\"b\",\"pwd\":\"\"}");
        String result = "mxjAK.startAirkiss -> {\"msg\":\"0A0B\",\"code\":\"0\"}";
        for (int i = 0; i < 100 && !host.printed.contains(result); i++) {
            host.waitMs(200);
        }
        host.end();
        // Drops the UDP send summaries, so only the two callback results remain in order.
        host.printed.removeIf(line -> line.startsWith("udp:"));
        assertEquals(Arrays.asList("mxjAK.startAirkiss -> {\"msg\":\"接收指令失败\",\"code\":\"3\"}", result), host.printed);
    }

    @Test
    public void emptySsidIsAnsweredWithCodeOneAtOnce() throws Exception {
        Host host = new Host();
        host.step("call mxjAK startAirkiss {\"ssid\":\"\",\"pwd\":\"x\"}");
        // An empty ssid is answered at once with code "1", before anything is sent.
        assertEquals("mxjAK.startAirkiss -> {\"msg\":\"wifi名称不能为空\",\"code\":\"1\"}", host.printed.get(0));
    }
}
