package com.evmero.protocol.model.datas;

/**
 * The watch's custom dial slot: the CRC of the dial it holds (0..65535), and the length of the
 * file to send.
 */
public class UIDataCustom {

    /**
     * An int rather than a short, so the full 0..65535 range stays non-negative. A short tops out
     * at 32767.
     */
    int crc;
    /**
     * A long, so file lengths above Integer.MAX_VALUE still fit.
     */
    long fileLength;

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

    @Override
    public String toString() {
        return "UIDataCustom{" +
                "crc=" + crc +
                ", fileLength=" + fileLength +
                '}';
    }
}
