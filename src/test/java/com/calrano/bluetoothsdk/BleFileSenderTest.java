/*
 * Drives BleFileSender's static upload state by feeding reply frames to a MapStarmaxNotify and
 * recording what the sender tells its listener. An upload begins with initFile or
 * initFileWithBackground, which take the input stream and the listener. Each later reply moves the
 * upload on, and whenever onSend fires the Recorder pulls the next chunk with sendFile or
 * sendDiffFile, so the bytes it gathers can be compared with the input. bufferSize is static, so
 * each test that relies on a chunk size sets it before initFile instead of inheriting an earlier
 * test's value.
 */
package com.calrano.bluetoothsdk;

import static com.calrano.bluetoothsdk.StarmaxNotifyTest.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BleFileSenderTest {
    /** Records the listener calls; on onSend it takes the next chunk, as a caller writes it. */
    static class Recorder extends BleFileSenderListener {
        final List<String> events = new ArrayList<>();
        /**
         * Collects every chunk in call order; writeBytes appends the whole array, so the result is
         * the uploaded data joined back together.
         */
        final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        final boolean diff;

        Recorder(boolean diff) { this.diff = diff; }
        @Override public void onStart() { events.add("start"); }
        @Override public void onSendComplete() { events.add("complete"); }
        @Override public void onCheckSum() { events.add("checksum"); }
        @Override public void onSend() {
            events.add("send");
            // Fetching the chunk inside onSend mirrors a caller that writes each chunk when told
            // to; diff picks the diff-upload chunk source instead of the plain one.
            sent.writeBytes(diff ? BleFileSender.sendDiffFile() : BleFileSender.sendFile());
        }
        @Override public void onSuccess() { events.add("success"); }
        @Override public void onProgress(double progress) { events.add("p" + (int) progress); }
        @Override public void onFailure(int errorCode) { events.add("fail" + errorCode); }
    }

    @Test
    public void fileUploadFollowsTheReplies() {
        byte[] file = "0123456789".getBytes();
        // With 4-byte chunks the 10 bytes go out as 4, 4 and 2, so three sends are expected.
        BleFileSender.bufferSize = 4;
        Recorder r = new Recorder(false);
        BleFileSender.initFile(new ByteArrayInputStream(file), r);
        MapStarmaxNotify notify = new MapStarmaxNotify();
        // The EA reply with status 0 starts the upload and sends the first chunk; each EB reply
        // with status 0 then sends the next one, and the EB after the last chunk gives p100 and
        // success.
        notify.notify(frame(0xEA, 0));
        for (int i = 0; i < 3; i++) {
            notify.notify(frame(0xEB, 0));
        }
        // A nonzero status in an EB reply reaches onFailure as the error code, here 2.
        notify.notify(frame(0xEB, 2));
        // Progress is cast to int, so 1/3 and 2/3 show as 33 and 66, and each progress value comes
        // just before its send.
        assertEquals(Arrays.asList("start", "p0", "send", "p33", "send", "p66", "send", "p100", "success", "fail2"),
                r.events);
        assertArrayEquals(file, r.sent.toByteArray());
    }

    @Test
    public void diffUploadSendsChecksumsThenTheChangedShortLastBlock() {
        // The first 12 bytes are the diff header; the 5000-byte body splits into a full 4096-byte
        // block and a short 904-byte block.
        byte[] file = new byte[12 + 5000];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i * 7);
        }
        Recorder r = new Recorder(true);
        BleFileSender.initFile(new ByteArrayInputStream(file), r);
        assertArrayEquals(Arrays.copyOf(file, 12), BleFileSender.getDiffHeader());
        MapStarmaxNotify notify = new MapStarmaxNotify();
        notify.notify(frame(0xF3, 0, 0));
        CrcCode crc = new CrcCode();
        // The second range runs past the end of the 5012-byte file, and copyOfRange fills the
        // missing 3192 bytes with zeros, so the short last block is checksummed as if padded to
        // 4096.
        byte[] sums = Utils.mergeBytes(
                Utils.int2byte(crc.ble_core_calcu_checksum(Arrays.copyOfRange(file, 12, 4108))),
                Utils.int2byte(crc.ble_core_calcu_checksum(Arrays.copyOfRange(file, 4108, 8204))));
        // The checksum packet is a leading 0 followed by both checksums in block order.
        assertArrayEquals(Utils.mergeBytes(new byte[]{0}, sums), BleFileSender.sendDiffChecksum());
        notify.notify(frame(0xF3, 0, 1)); // after the only checksum packet: nothing more to send
        // A second call returns the same packet: a reply with no changed-block bits after the only
        // packet brings no new packet and no listener event.
        assertArrayEquals(Utils.mergeBytes(new byte[]{0}, sums), BleFileSender.sendDiffChecksum());
        notify.notify(frame(0xF3, 0, 1, 0x02)); // block 1 changed
        notify.notify(frame(0xF3, 0, 2));
        notify.notify(frame(0xF3, 0, 3));
        assertEquals(Arrays.asList("checksum", "send", "complete", "success"), r.events);
        // Only the changed block is sent, after four prefix bytes, and it stops at the real end of
        // the file, 904 bytes rather than a padded 4096.
        assertArrayEquals(Utils.mergeBytes(new byte[]{0, 0x10, 0, 0}, Arrays.copyOfRange(file, 4108, file.length)),
                r.sent.toByteArray());
    }

    @Test
    public void aSecondDiffUploadStartsAtTheFirstChecksumPacket() {
        Recorder r = new Recorder(true);
        // 2049 zero blocks give one checksum each, and each reply asking for the next checksum
        // packet raises another onCheckSum.
        BleFileSender.initFile(new ByteArrayInputStream(new byte[12 + 2049 * 4096]), r);
        MapStarmaxNotify notify = new MapStarmaxNotify();
        notify.notify(frame(0xF3, 0, 0));
        notify.notify(frame(0xF3, 0, 1)); // 4098 checksum bytes: the second packet holds the last 2
        assertEquals(Arrays.asList("checksum", "checksum"), r.events);
        // That last packet is the leading byte plus the single remaining checksum.
        assertEquals(3, BleFileSender.sendDiffChecksum().length);
        // A fresh initFile resets the packet position, so the next request starts again at packet
        // 0, holding the checksum of one zero block.
        BleFileSender.initFile(new ByteArrayInputStream(new byte[12 + 4096]), r);
        notify.notify(frame(0xF3, 0, 0));
        assertArrayEquals(Utils.mergeBytes(new byte[]{0},
                Utils.int2byte(new CrcCode().ble_core_calcu_checksum(new byte[4096]))), BleFileSender.sendDiffChecksum());
    }

    @Test
    public void bmpHeaderAndBackgroundPixelsAppendedToTheFile() {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.RED);
        bitmap.setPixel(2, 1, Color.BLUE);
        byte[] bmp = BmpUtils.convert(bitmap, 3, 2);
        // RGB565 takes 2 bytes per pixel: 3 by 2 pixels make 12 bytes after the 54-byte header,
        // and the 6-byte rows get no padding to a multiple of 4.
        assertEquals(54 + 12, bmp.length);
        // In BMP layout: BM, file size 66 as 42000000 low byte first, pixel data at offset 0x36 =
        // 54, a 40-byte info header, width 3, height 2, one plane, 16 bits per pixel and
        // compression 0.
        assertEquals("424D4200000000000000360000002800000003000000020000000100100000000000",
                Utils.bytesToHex(Arrays.copyOf(bmp, 34)));
        // rows bottom-up, RGB565 little-endian
        assertEquals("000000001F0000F800000000", Utils.bytesToHex(Arrays.copyOfRange(bmp, 54, 66)));

        // The background reaches initFileWithBackground as a PNG stream, which the sender decodes
        // at the 3 by 2 size it is given.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        BleFileSender.bufferSize = 100;
        Recorder r = new Recorder(false);
        BleFileSender.initFileWithBackground(new ByteArrayInputStream("ab".getBytes()), 3, 2,
                new ByteArrayInputStream(png.toByteArray()), r);
        // The 100-byte buffer takes all 14 bytes in one chunk: the file bytes ab, then the same
        // pixels as the BMP body, bottom row first, with each pixel's two bytes swapped, so blue
        // 1F00 becomes 001F.
        assertEquals("6162" + "00000000001F" + "F80000000000", Utils.bytesToHex(BleFileSender.sendFile()));
    }
}
