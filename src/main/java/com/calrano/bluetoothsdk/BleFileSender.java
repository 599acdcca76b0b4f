/*
 * Splits a file into packets for sending to a device and tracks transfer progress in static
 * fields, so only one transfer can be in progress at a time and each init call replaces the
 * previous one. In full mode, initFile or initFileWithBackground loads the bytes, then the caller
 * takes sendFile slices while hasNext is true and calls onProgress after each packet, which asks
 * the listener for the next send. In diff mode the first 12 bytes are a header and the rest is
 * split into 4096-byte blocks; notifyDiff drives a checksum exchange and then sends only the
 * blocks the device reports as changed, through sendDiffChecksum and sendDiffFile.
 */
package com.calrano.bluetoothsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BleFileSender {

    /**
     * Slice size for full mode, minus sliceBuffer; dataSize is computed from it in initData, so
     * change it before loading a file.
     */
    public static int bufferSize = 2000;
    static int sliceBuffer = 0;
    static byte[] allFileData = new byte[0];
    static byte[] checksumData = new byte[0];
    /**
     * File offsets, header included, of the blocks the device marked as changed, in bitmap order;
     * checksumIndex walks this list.
     */
    static List<Integer> checksumInfo = new ArrayList<>();
    /**
     * Number of slices already taken by sendFile; it also drives hasNext and progress.
     */
    static int dataIndex = 0;
    static int dataSize = 0;
    static int checksumIndex = 0;
    /**
     * Index of the 4096-byte page of checksumData currently being sent.
     */
    static int checksumSendIndex = 0;
    static BleFileSenderListener fileSenderListener;


    public static String getSaveFileName(){
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/StarmaxDemo/images/";
    }

    /**
     * A null result from FileUtils becomes an empty array, which gives dataSize 0, so onProgress
     * reports 100 at once.
     */
    public static void initFile(InputStream in, BleFileSenderListener listener){
        byte[] fileBytes = FileUtils.inputStream2Bytes(in);
        if (fileBytes == null){
            fileBytes = new byte[0];
        }
        System.out.println("" + fileBytes.length);
        initData(fileBytes, listener);
    }

    public static void initFileWithBackground(InputStream in, int imgWidth, int imgHeight, InputStream imgIn, BleFileSenderListener listener){
        byte[] fileBytes = FileUtils.inputStream2Bytes(in);
        if (fileBytes == null){
            fileBytes = new byte[0];
        }

        // The image is scaled to imgWidth by imgHeight as a 16-bit BMP, and its pixel bytes,
        // without the header, are placed after the file bytes in one buffer.
        Bitmap bitmap = BitmapFactory.decodeStream(imgIn);
        byte[] imgBytes = BmpUtils.convert(bitmap, imgWidth, imgHeight);
        // Length is the BMP size minus its 54-byte header; each loop step writes one swapped pair.
        byte[] img2Bytes = new byte[imgBytes.length - 54];
        // swap the byte order of each 16-bit pixel, skipping the 54-byte header
        for (int i = 54; i < imgBytes.length; i += 2) {
            img2Bytes[i-54] = imgBytes[i + 1];
            img2Bytes[i + 1-54] = imgBytes[i];
        }

        System.out.println("" + fileBytes.length);
        System.out.println("" + imgBytes.length);
        System.out.println("" + img2Bytes.length);
        System.out.println("" + (fileBytes.length + img2Bytes.length));
        byte[] allFileData = new byte[fileBytes.length + img2Bytes.length];
        System.arraycopy(fileBytes, 0, allFileData, 0, fileBytes.length);
        System.arraycopy(img2Bytes, 0, allFileData, fileBytes.length, img2Bytes.length);
        initData(allFileData, listener);
    }

    private static void initData(byte[] allFileData, BleFileSenderListener fileSenderListener){
        BleFileSender.allFileData = allFileData;
        System.out.println("totalBytes:" + allFileData.length);
        BleFileSender.fileSenderListener = fileSenderListener;
        int packSize = bufferSize - sliceBuffer;
        // Rounds up: e.g. 4500 bytes with 2000-byte slices gives 3 slices of 2000, 2000 and 500
        // bytes.
        dataSize = BleFileSender.allFileData.length % packSize == 0 ? BleFileSender.allFileData.length / packSize : BleFileSender.allFileData.length / packSize + 1;
        dataIndex = 0;
    }

    public static void onStart(){
        if (fileSenderListener != null){
            fileSenderListener.onStart();
        }
    }

    public static void onSuccess(){
        if (fileSenderListener != null){
            fileSenderListener.onSuccess();
        }
    }

    /**
     * Reports dataIndex/dataSize as a percentage and, while slices remain, calls onSend so the
     * caller sends the next one; an empty file reports 100 and requests nothing.
     */
    public static void onProgress(){
        if (dataSize == 0){
            if (fileSenderListener != null){
                fileSenderListener.onProgress(100);
            }
        }else {
            if (fileSenderListener != null){
                fileSenderListener.onProgress((double) dataIndex / dataSize * 100);
            }
            if (hasNext() && fileSenderListener != null){
                fileSenderListener.onSend();
            }
        }
    }

    public static void onFailure(int errorCode){
        if (fileSenderListener != null){
            fileSenderListener.onFailure(errorCode);
        }
    }

    /**
     * Returns the slice at dataIndex and advances it; the last slice is shorter when the file size
     * is not a multiple of the slice size. Call only while hasNext() is true.
     */
    public static byte[] sendFile(){
        int realSize = bufferSize - sliceBuffer;
        int packSize;
        if (BleFileSender.allFileData.length < (dataIndex + 1) * realSize){
            packSize = BleFileSender.allFileData.length - dataIndex * realSize;
        }else {
            packSize = realSize;
        }
        int pos = dataIndex * realSize;
        int end = pos + packSize - 1;
        ++dataIndex;
        byte[] newdata = new byte[end-pos+1];
        System.arraycopy(BleFileSender.allFileData, pos, newdata, 0, packSize);
        return newdata;
    }

    public static boolean hasNext(){
        return (bufferSize-sliceBuffer) * dataIndex < BleFileSender.allFileData.length;
    }


    /**
     * Requires at least 12 bytes of file data; these bytes are left out of the checksum blocks and
     * the offsets sent below.
     */
    public static byte[] getDiffHeader(){
        byte[] headData = new byte[12];
        System.arraycopy(allFileData, 0, headData, 0, 12);
        return headData;
    }

    /**
     * Returns one 4096-byte page of checksumData prefixed by its page index as a single byte; the
     * last page may be shorter. It does not advance the page, which notifyDiff does.
     */
    public static byte[] sendDiffChecksum(){
        int packetSize = 4096;
        int pos = checksumSendIndex * packetSize;
        int size = Math.min((checksumSendIndex + 1) * packetSize, checksumData.length) - pos;
        byte[] newdata = new byte[size + 1];
        newdata[0] = (byte)checksumSendIndex;
        System.arraycopy(checksumData, pos, newdata, 1, size);
        return newdata;
    }

    /**
     * Sends the changed block at checksumIndex as a 4-byte offset counted from the end of the
     * 12-byte header, then up to 4096 data bytes; e.g. the block at file offset 8204 is sent with
     * offset 8192.
     */
    public static byte[] sendDiffFile(){
        int packetSize = 4096;
        int pos = checksumInfo.get(checksumIndex);
        int end = Math.min(pos + packetSize, allFileData.length);
        int payload = end - pos;
        byte[] newdata = new byte[payload + 4];
        System.arraycopy(Utils.int2byte(pos -  12, 4), 0, newdata, 0, 4);
        System.arraycopy(allFileData, pos, newdata, 4, payload);
        return newdata;
    }

    public static boolean hasDiffNext(){
        return checksumIndex < checksumInfo.size();
    }

    /**
     * Type 0 builds block checksums, type 1 handles the device's change bitmap or a request for
     * the next checksum page, type 2 moves to the next changed block, and type 3 reports success;
     * other types do nothing.
     */
    public static void notifyDiff(int notifyType, List<Integer> changeInfo){
        switch (notifyType){
            case 0:
                List<Byte> checksumBytes = new ArrayList<>();
                int packetSize = 1024 * 4;
                for (int i = 12; i < allFileData.length; i+=packetSize) {
                    // copyOfRange pads the last block with zeros to a full 4096 bytes, so every
                    // checksum covers the same block size.
                    byte[] data = Arrays.copyOfRange(allFileData, i, i + packetSize);
                    byte[] checksum = Utils.int2byte(new CrcCode().ble_core_calcu_checksum(data));
                    for (byte b : checksum) {
                        checksumBytes.add(b);
                    }
                }
                checksumData = new byte[checksumBytes.size()];
                for (int i = 0; i < checksumBytes.size(); i++) {
                    checksumData[i] = checksumBytes.get(i);
                }

                checksumIndex = 0;
                checksumSendIndex = 0;
                if (fileSenderListener != null) {
                    fileSenderListener.onCheckSum();
                }
                break;
            case 1:
                // A non-empty list is a bitmap of changed blocks; an empty list moves to the next
                // checksum page if one remains.
                if (changeInfo.size() > 0){
                    byte[] notifyData = new byte[changeInfo.size()];
                    for (int i = 0; i < changeInfo.size(); i++) {
                        notifyData[i] = changeInfo.get(i).byteValue();
                    }
                    Utils.p(notifyData);

                    checksumInfo = new ArrayList<>();
                    packetSize = 4096;
                    for (int i = 0; i < changeInfo.size(); i++) {
                        int data = changeInfo.get(i);
                        // Bit j of entry i marks block i*8+j; e.g. entry 0 equal to 0x05 selects
                        // blocks 0 and 2, at offsets 12 and 8204.
                        for (int j = 0; j < 8; j++) {
                            int bit = (data >> j) & 1;
                            if (bit == 1){
                                checksumInfo.add(i * 8 * packetSize + packetSize * j + 12);
                            }
                        }
                    }
                    // With no changed blocks there is nothing to send, so the transfer goes
                    // straight to onSendComplete.
                    if (checksumInfo.isEmpty()){
                        if (fileSenderListener != null) {
                            fileSenderListener.onSendComplete();
                        }
                    }else {
                        checksumIndex = 0;
                        if (fileSenderListener != null) {
                            fileSenderListener.onSend();
                        }
                    }
                }else {
                    packetSize = 4096;
                    // When the last page has already been sent, no listener method is called.
                    if ((checksumSendIndex + 1) * packetSize < checksumData.length){
                        ++checksumSendIndex;
                        if (fileSenderListener != null) {
                            fileSenderListener.onCheckSum();
                        }
                    }
                }
                break;
            case 2:
                // Progress in diff mode counts changed blocks sent, not bytes.
                ++checksumIndex;
                if (hasDiffNext()){
                    if (fileSenderListener != null) {
                        fileSenderListener.onProgress((double) checksumIndex / checksumInfo.size() * 100);
                        fileSenderListener.onSend();
                    }
                }else {
                    if (fileSenderListener != null) {
                        fileSenderListener.onSendComplete();
                    }
                }
                break;
            case 3:
                if (fileSenderListener != null) {
                    fileSenderListener.onSuccess();
                }
                break;
        }
    }


}
