/*
 * Starts the host's app activity with the extra appid=demo and checks every log line the start-up
 * writes, in exact order, as appStart prints them ("app -> tag: message", with LifecycleMonitor
 * lines left out).
 */
package io.dcloud;

import static org.junit.Assert.assertEquals;

import io.dcloud.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppInitTaskTest {
    @Test
    public void appStartRunsTheStartUpStepsInOrder() throws Exception {
        Host host = new Host();
        // Host.step skips the second word, start, so only appid=demo becomes an intent extra.
        host.step("app start appid=demo");
        assertEquals(Arrays.asList(
                "app -> io.dcloud: DeviceInfo.initPath",
                "app -> io.dcloud: ImageLoaderUtil.initImageLoader",
                "app -> io.dcloud: ImageLoaderUtil.initImageLoaderL",
                "app -> io.dcloud: StatisticsManager.sendEvent ba_pull",
                "app -> io.dcloud: SplashHelper.init Main_App",
                "app -> Main_Path_demo: onCreate appid=demo",
                "app -> io.dcloud: AppInterface.onForeground"), host.printed);
    }
}
