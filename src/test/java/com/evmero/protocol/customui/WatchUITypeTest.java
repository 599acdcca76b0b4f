/*
 * Checks two custom watch-face behaviours under Robolectric: one layout lookup of a face type
 * returns a packaged drawable of the expected size, and two face types encode the same all-red
 * bitmap into bytes in opposite byte orders. The helpers bytes and read build the expected arrays
 * and drain the stream that getSendInputStream returns.
 */
package com.evmero.protocol.customui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.evmero.protocol.R;
import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/** Custom watch faces: the layout data of a type and the bytes of a finished dial picture. */
@RunWith(RobolectricTestRunner.class)
public class WatchUITypeTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rect240240LeftStepIsItsDrawableAndDecodes() {
        // The STEP element at LEFT_TOP must map to this exact resource id.
        int id = new Rect240240WatchUIType().getElementImg(EWatchUIElementType.STEP, EWatchUIElementPosition.LEFT_TOP);
        assertEquals(R.drawable.rect_240_240_left_step, id);
        // Decoding proves the id points at a real bitmap, 40 by 20 pixels.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), id);
        assertEquals(40, bmp.getWidth());
        assertEquals(20, bmp.getHeight());
    }

    @Test
    public void redIsLowByteFirstInRound360360AndHighByteFirstInRect80160QFN() throws Exception {
        // A 2×2 bitmap has four pixels. At two bytes each, the expected stream is 8 bytes.
        Bitmap red = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // Pure red in RGB565 is 0xF800. Round360360 writes each pixel as 00 F8 and Rect80160QFN as
        // F8 00.
        assertArrayEquals(bytes(0x00, 0xF8, 0x00, 0xF8, 0x00, 0xF8, 0x00, 0xF8),
                read(new Round360360WatchUIType().getSendInputStream(context, red)));
        assertArrayEquals(bytes(0xF8, 0x00, 0xF8, 0x00, 0xF8, 0x00, 0xF8, 0x00),
                read(new Rect80160QFNWatchUIType().getSendInputStream(context, red)));
    }

    static byte[] bytes(int... v) {
        // The narrowing cast lets values such as 0xF8 be written as they read.
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    static byte[] read(InputStream in) throws Exception {
        // Drains the whole stream to compare it with the expected array.
        return in.readAllBytes();
    }
}
