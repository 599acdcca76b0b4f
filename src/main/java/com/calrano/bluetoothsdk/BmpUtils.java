/*
 * Produces a 16-bit BMP image from an Android Bitmap: convert scales it to the requested size, and
 * saveBmp writes a 54-byte header followed by one two-byte RGB565 value per pixel. The result is
 * returned as a byte array, not written to a file.
 */
package com.calrano.bluetoothsdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BmpUtils {

    public static byte[] convert(Bitmap bitmap, int w, int h){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        // Scaling by target size over source size resizes the bitmap to the requested w by h.
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        return saveBmp(resizeBmp);
    }

    private static byte[] saveBmp(Bitmap bitmap){
        int wid = bitmap.getWidth();
        int hig = bitmap.getHeight();

        // Each row takes exactly two bytes per pixel, with no extra bytes added.
        int w = wid * 2;

        int h = hig;
        long size = w * h;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            int totalsize = (int) (size + 54);
            // Header fields are written low byte first, so 0x4D42 yields the BMP signature "BM".
            // The 14-byte file header ends with the pixel offset 54, followed by a 40-byte info
            // header with 1 plane and 16 bits per pixel.
            writeWord(out, 0x4D42);
            writeDword(out, totalsize);
            writeWord(out, 0);
            writeWord(out, 0);
            size = 54;
            writeDword(out, size);
            size = 40;
            writeDword(out, size);
            writeLong(out, wid);
            writeLong(out, hig);
            writeWord(out, 1);
            writeWord(out, 16);
            size = 0;
            writeDword(out, size);
            writeDword(out, size);
            size = 0;
            writeLong(out, size);
            size = 0;
            writeLong(out, size);
            writeDword(out, size);
            writeDword(out, size);
            int height = hig;
            byte[] src = new byte[w * h];
            int index = 0;
            int i = 0;
            // rows are stored bottom-up
            for (int j = (height - 1) * w; i < height; j -= w) {
                for (int k = 0; k < wid; k++) {
                    int pixel = bitmap.getPixel(k, i);
                    int b = Color.blue(pixel);
                    int g = Color.green(pixel);
                    int r = Color.red(pixel);
                    int result = bmp24to16(b, g, r);
                    byte[] bytes = Utils.int2byte(result, 2);
                    src[(index + j)] = bytes[0];
                    src[(index + j + 1)] = bytes[1];
                    index += 2;
                }
                index = 0;
                i++;
            }
            out.write(src);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * writeDword and writeLong both write the four low bytes of n, least significant first.
     */
    private static void writeDword(ByteArrayOutputStream result, long n) throws IOException {
        result.write(new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)});
    }

    private static void writeLong(ByteArrayOutputStream result, long n) throws IOException {
        result.write(new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)});
    }
    private static void writeWord(ByteArrayOutputStream result, int n) throws IOException {
        result.write(new byte[]{(byte) n, (byte) (n >> 8)});
    }

    /**
     * Packs 8-bit channels into RGB565 by keeping the top 5, 6 and 5 bits; e.g. R=255, G=128, B=64
     * gives 0xF800 | 0x400 | 0x8 = 0xFC08.
     */
    public static int bmp24to16(int B, int G, int R){
        int r = R, g = G, b = B, color = 0;
        r >>= 3;
        r <<= 11;
        r &= 0xf800;
        color |= r;
        g >>= 2;
        g <<= 5;
        g &= 0x7e0;
        color |= g;
        b >>= 3;
        b &= 0x1f;
        color |= b;
        return color;
    }
}
