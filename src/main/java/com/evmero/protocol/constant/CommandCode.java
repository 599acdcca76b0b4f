package com.evmero.protocol.constant;

/**
 * Fixed 20-byte command frames: header, order, argument, zero-padded. Headers in use: 82-85,
 * 87-89, 8A-8D, 96, 97, B2, B8, B9, D0-D3, DF.
 */
public final class CommandCode {

    /**
     * 83: battery. 01 reads the level once; 02 switches its notifications on (01) or off (00).
     */
    public static final byte[] READ_BATTERY = frame(0x83, 0x01, 0x00);
    /**
     * For order 02, the argument byte switches notifications: 01 on, 00 off.
     */
    public static final byte[] ENABLE_BATTERY_NOTIFY = frame(0x83, 0x02, 0x01);
    public static final byte[] DISABLE_BATTERY_NOTIFY = frame(0x83, 0x02, 0x00);

    /**
     * 84: remote camera, open (01) or close (00).
     */
    public static final byte[] OPEN_CAMERA = frame(0x84, 0x01, 0x01);
    public static final byte[] CLOSE_CAMERA = frame(0x84, 0x01, 0x00);

    /**
     * 85: wear detection, open (01) or close (00).
     */
    public static final byte[] OPEN_CHECK_WEAR = frame(0x85, 0x01, 0x01);
    public static final byte[] CLOSE_CHECK_WEAR = frame(0x85, 0x01, 0x00);

    /**
     * B8 order 02: read the custom settings.
     */
    public static final byte[] READ_CUSTOM_SETTING = frame(0xB8, 0x02, 0x00);

    /**
     * D1 heart rate and D2 blood oxygen: 01 starts a measurement, 02 stops it.
     */
    public static final byte[] START_HEART = frame(0xD1, 0x01, 0x00);
    /**
     * Stopping uses the measurement's own header with order 02 and argument 0.
     */
    public static final byte[] STOP_HEART = frame(0xD1, 0x02, 0x00);
    public static final byte[] START_SPO2H = frame(0xD2, 0x01, 0x00);
    public static final byte[] STOP_SPO2H = frame(0xD2, 0x02, 0x00);

    private CommandCode() {
    }

    /**
     * Only bytes 0..2 are set. Java zeroes the new array, so the other 17 bytes go out as zero
     * padding.
     */
    private static byte[] frame(int header, int order, int arg) {
        byte[] value = new byte[20];
        value[0] = (byte) header;
        value[1] = (byte) order;
        value[2] = (byte) arg;
        return value;
    }
}
