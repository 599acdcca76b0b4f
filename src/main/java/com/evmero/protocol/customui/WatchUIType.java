package com.evmero.protocol.customui;

import android.content.Context;
import android.graphics.Bitmap;

import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIElementType;
import com.evmero.protocol.model.enums.EWatchUIType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Base of the custom watch-face layouts: the drawables of a type, the positions it supports, and
 * the bytes of a finished dial picture.
 * <p>
 * The layout hooks are package-private and concrete (identity, null or 0) because the types
 * override them as package-access final methods, rect types the first set, round types the
 * second. Nothing public calls them.
 */
public abstract class WatchUIType {

    // rect types
    Bitmap processBitmap(Context context, Bitmap bmpOrignal) {
        // Without an override the picture passes through unchanged, and a null background means
        // none is drawn.
        return bmpOrignal;
    }

    Bitmap loadBackground(Context context) {
        return null;
    }

    int getWidth() {
        return 0;
    }

    int getHeight() {
        return 0;
    }

    int getMargin() {
        return 0;
    }

    int getInnerWidth() {
        return 0;
    }

    int getInnerHeight() {
        return 0;
    }

    // round types
    Bitmap composeBitmap(Context context, Bitmap bitmap) {
        return bitmap;
    }

    Bitmap getBackgroundBitmap(Context context) {
        return null;
    }

    int getMinX() {
        return 0;
    }

    int getMinY() {
        return 0;
    }

    int getSpace() {
        return 0;
    }

    int getBoundWidth() {
        return 0;
    }

    int getBoundHeight() {
        return 0;
    }

    public boolean isSupportPosition(EWatchUIElementPosition position) {
        // getSupportPosition must not return null.
        return getSupportPosition().contains(position);
    }

    public abstract int getDefaultImg();

    /** 0 when the type has no image for that element and position. */
    public abstract int getElementImg(EWatchUIElementType eWatchUIElementType, EWatchUIElementPosition elementPosition);

    public abstract List<EWatchUIElementPosition> getSupportPosition();

    public abstract EWatchUIType getUIType();

    public InputStream getSendInputStream(Context context, Bitmap bmpFinal) {
        return getSendInputStream(context, bmpFinal, false);
    }

    /**
     * The dial bytes the watch takes: each pixel as RGB565, rows top to bottom, left to right.
     * highByteFirst false puts the low byte first; true (the QFN types) the high byte first.
     */
    InputStream getSendInputStream(Context context, Bitmap bmpFinal, boolean highByteFirst) {
        int width = bmpFinal.getWidth();
        int height = bmpFinal.getHeight();
        // One int per pixel. A 240x240 dial takes 57600 ints and gives 115200 bytes to send.
        int[] pixels = new int[width * height];
        bmpFinal.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 2];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Alpha is dropped, and the masks discard the sign bits that >> copies in. For
            // example, 0xFFFF8040 gives red 11111, green 100000 and blue 01000, so rgb565 is
            // 0xFC08.
            int rgb565 = ((p >> 8) & 0xF800) | ((p >> 5) & 0x07E0) | ((p >> 3) & 0x001F);
            byte high = (byte) (rgb565 >> 8);
            byte low = (byte) rgb565;
            // 0xFC08 goes out as 08 FC when highByteFirst is false, and as FC 08 when it is true.
            data[2 * i] = highByteFirst ? high : low;
            data[2 * i + 1] = highByteFirst ? low : high;
        }
        // The whole dial is held in memory before it is sent.
        return new ByteArrayInputStream(data);
    }
}
