package com.evmero.protocol.model.datas;

/**
 * What the watch reports about its server dial slot: dial shape, bin protocol, the longest file
 * it takes, the CRC of the dial it holds (0..65535), and the length of the file to send.
 */
public class UIDataServer {

    int deviceAialShape;
    int binDataType;
    /**
     * The longest file the watch takes, held as an int. Widen it to long before comparing it with
     * dataFileLength.
     */
    int dataCanSendLength;
    /**
     * The CRC of the held dial, 0..65535, which an int holds without turning negative.
     */
    int imgCrcId;
    /**
     * A long, unlike dataCanSendLength, so the two fields have different ranges.
     */
    long dataFileLength;

    public int getDeviceAialShape() {
        return deviceAialShape;
    }

    public void setDeviceAialShape(int deviceAialShape) {
        this.deviceAialShape = deviceAialShape;
    }

    public int getBinDataType() {
        return binDataType;
    }

    public void setBinDataType(int binDataType) {
        this.binDataType = binDataType;
    }

    public int getDataCanSendLength() {
        return dataCanSendLength;
    }

    public void setDataCanSendLength(int dataCanSendLength) {
        this.dataCanSendLength = dataCanSendLength;
    }

    public int getImgCrcId() {
        return imgCrcId;
    }

    public void setImgCrcId(int imgCrcId) {
        this.imgCrcId = imgCrcId;
    }

    public long getDataFileLength() {
        return dataFileLength;
    }

    public void setDataFileLength(long dataFileLength) {
        this.dataFileLength = dataFileLength;
    }

    @Override
    public String toString() {
        return "UIDataServer{" +
                "deviceAialShape=" + deviceAialShape +
                ", binDataType=" + binDataType +
                ", dataCanSendLength=" + dataCanSendLength +
                ", imgCrcId=" + imgCrcId +
                ", dataFileLength=" + dataFileLength +
                '}';
    }
}
