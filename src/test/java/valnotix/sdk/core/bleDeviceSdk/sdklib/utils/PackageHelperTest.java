/*
 * Checks several SDK helpers, one fixed input each. It covers unpacking a device package into EEG
 * values, a CRC, conversions from bytes to PPG and float values, probing a UDP port, and two file
 * writers.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import valnotix.sdk.core.fsm.CRC;
import valnotix.sdk.core.util.FileUtil;

/** The SDK's helpers for device packages and files. */
@RunWith(RobolectricTestRunner.class)
public class PackageHelperTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aPackageGivesItsEegAndShortPackagesSkipTheBlocksTheyLack() {
        // Bytes 3 to 5 hold FF FF FB, read as -5, and byte 8 holds 7. These become the first two
        // EEG values and the other four stay 0.
        byte[] pulseFlagged = new byte[32];
        pulseFlagged[3] = (byte) 0xFF;
        pulseFlagged[4] = (byte) 0xFF;
        pulseFlagged[5] = (byte) 0xFB; // -5
        pulseFlagged[8] = 0x07;
        pulseFlagged[21] = 1;
        assertArrayEquals(new float[] {-5, 7, 0, 0, 0, 0}, PackageHelper.unpack(pulseFlagged, 0).getEeg(), 0);
        byte[] oxygenType = new byte[40];
        // A 40-byte package with byte 2 set to 0x30 still yields six EEG values.
        oxygenType[2] = 0x30;
        assertEquals(6, PackageHelper.unpack(oxygenType, 0).getEeg().length);
    }

    @Test
    public void utilitiesConvertCheckAndWrite() throws Exception {
        assertEquals(0x4B37, new CRC().crc("123456789".getBytes(StandardCharsets.US_ASCII)));
        // Each pair of bytes is one signed big-endian value: FF 10 is 65296 − 65536 = -240, and 00
        // 05 is 5.
        assertArrayEquals(new float[] {-240, 5}, PPGDataHelper.ppgByteToFloatArray(new byte[] {(byte) 0xFF, 0x10, 0x00, 0x05}), 0);
        // The bytes are read little-endian as the IEEE 754 bits 0x3F800000, which is 1.0.
        assertEquals(1.0f, valnotix.sdk.core.util.ByteUtil.getFloat(new byte[] {0, 0, (byte) 0x80, 0x3F}), 0);
        // A port that this socket holds must be reported as taken; try-with-resources frees it
        // afterwards.
        try (DatagramSocket taken = new DatagramSocket(0)) {
            assertFalse(UdpUtil.isPortAvailable(taken.getLocalPort()));
        }
        File f = new File(dir.getRoot(), "note.txt");
        FileUtil.writeContentToFile(f.getPath(), "睡眠");
        // writeContentToFile ends the text with the platform line separator.
        assertEquals("睡眠" + System.lineSeparator(), Files.readString(f.toPath()));
        File copy = new File(dir.getRoot(), "copy.bin");
        FileUtil.writeFileByStream(new ByteArrayInputStream(new byte[] {1, 2}), copy);
        assertArrayEquals(new byte[] {1, 2}, Files.readAllBytes(copy.toPath()));
        // Lists this process's open descriptors through /proc/self/fd, which exists on Linux, and
        // checks that none of them resolves to the copy.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(copy.getCanonicalPath(), fd.getCanonicalPath()); // the copy's file is closed
        }
    }
}
