package com.evmero.protocol.model.datas;

/**
 * The watch's AGPS file slot: the CRC of the file it holds (0..65535), and the length and timestamp of
 * the file to send.
 */
public class UIDataAGPS {

    /**
     * An int rather than a short, so the full 0..65535 range stays non-negative. A short tops out
     * at 32767.
     */
    int crc;
    /**
     * A long, so file lengths above Integer.MAX_VALUE still fit.
     */
    long fileLength;
    long timeStamp;

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "UIDataAGPS{" +
                "crc=" + crc +
                ", fileLength=" + fileLength +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
