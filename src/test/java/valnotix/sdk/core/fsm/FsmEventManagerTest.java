/*
 * Starts the SDK thread pool and calls UdpHandler.initUdp(40018), then feeds three frames to
 * FsmEventManager.onFsmEvent. A listener turns each callback into text in a queue. Only the
 * well-formed frame reaches it, as stage 2.
 */
package valnotix.sdk.core.fsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import valnotix.sdk.core.util.SdkThreadManager;

/** Frames the native state machine hands up, dispatched to the sleep staging listener. */
public class FsmEventManagerTest {
    @Test
    public void aStageFrameReachesTheListenerAndShortOrMisCheckedFramesAreDropped() throws Exception {
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        SdkThreadManager.getInstance().initThreadPool();
        UdpHandler.getInstance().initUdp(40018);
        UdpHandler.getInstance().setFsmSleepStageListener(new FsmSleepStageListener() {
            public void onlineCntN2(int cnt) { events.add("n2 " + cnt); }
            public void onlineCntN3(int cnt) { events.add("n3 " + cnt); }
            public void onlineCntWK(int cnt) { events.add("wk " + cnt); }
            public void onlineStage(int stage) { events.add("stage " + stage); }
            public void stableSleep() { events.add("stable"); }
            public void signalQuality(int quality) { events.add("quality " + quality); }
        });

        // Seven bytes, one fewer than the frames below; it must give no event.
        byte[] shortFrame = {0x00, 0x07, 0x02, 0x00, 0x00, 0x03, 0x00};
        FsmEventManager.onFsmEvent(shortFrame, shortFrame.length);
        // Differs from the accepted frame only in byte 5 (03 against 02), and must be dropped.
        byte[] badCrc = {0x00, 0x08, 0x01, 0x00, 0x00, 0x03, (byte) 0xE7, 0x61};
        FsmEventManager.onFsmEvent(badCrc, badCrc.length);
        byte[] stage = {0x00, 0x08, 0x01, 0x00, 0x00, 0x02, (byte) 0xE7, 0x61};
        FsmEventManager.onFsmEvent(stage, stage.length);

        // poll waits up to 5 s for the first event, which must be the stage; nothing more may
        // arrive in the next 100 ms.
        assertEquals("stage 2", events.poll(5, TimeUnit.SECONDS));
        assertNull(events.poll(100, TimeUnit.MILLISECONDS));
    }
}
