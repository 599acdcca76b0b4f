/*
 * Creates the TestText component, sets its tel prop, then calls its clearTel method, and checks
 * the URL its WebView last loaded after each of the three steps.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;

import io.dcloud.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TestTextTest {
    @Test
    public void showsThePageThenTheTelUrlThenBlankAfterClearTel() throws Exception {
        Host host = new Host();
        host.run(Arrays.asList(
                "component TestText create",
                "component TestText prop tel https://x.example/a",
                "call TestText clearTel"));
        // The filter drops the "> " echo lines Host.run prints before each script line, leaving
        // one view line per step.
        assertEquals(Arrays.asList(
                "TestText view -> https://static-host.example/app/index.html",
                "TestText view -> https://x.example/a",
                "TestText view -> about:blank"), host.printed.stream().filter(l -> !l.startsWith(">")).toList());
    }
}
