package com.calrano.bluetoothsdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Reads the stream to its end; null for a null stream or a read error.
     */
    public static byte[] inputStream2Bytes(InputStream in) {
        if (in == null) {
            return null;
        }
        // The stream is never closed here; it stays open after the read.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            // read may fill less than the buffer; only the n bytes read are copied.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
