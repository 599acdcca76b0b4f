// The host runner's entry: `mvn -q -Phost test -Dscript=FILE` runs FILE's lines through Host, under Robolectric.
package io.dcloud.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class HostScript {
    @Test
    public void run() throws Exception {
        new Host().run(Files.readAllLines(Paths.get(System.getProperty("script"))));
    }
}
