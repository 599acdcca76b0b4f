/*
 * Stateless conversions between bytes, hex text, integers, floats and dates, plus helpers that
 * concatenate byte, float and double arrays. The 2- and 3-byte integer readers are big-endian.
 * byte2float reads little-endian, and float2byte writes the matching little-endian order. Several
 * methods return null or an empty string on null input, while others throw.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.utils;

import java.util.Calendar;
import java.util.Date;

public class ByteUtil {
    /**
     * Lower-case digits, so every hex string produced here is lower case.
     */
    private static final String[] hexDigits = {
        "0", "1", "2", "3", "4", "5", "6", "7",
        "8", "9", "a", "b", "c", "d", "e", "f"
    };

    /**
     * Each pair of characters becomes one byte, high nibble first; for example "0a" gives 0*16+10
     * = 10. Odd length throws, and null throws NullPointerException on length().
     */
    public static byte[] HexStringToByteArray(String s) throws IllegalArgumentException {
        int len = s.length();
        if (len % 2 == 1) {
            throw new IllegalArgumentException("Hex string must have even number of characters");
        }
        byte[] data = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            // Character.digit returns -1 for a non-hex character. For example, "zz" gives
            // (-1<<4)+(-1) = -17, stored as 0xEF, with no exception.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }

        return data;
    }

    public static int byte2ToInt(byte[] rawData, int offset) {
        // Big-endian and signed, because the first byte is sign-extended before shifting. For
        // example, {0xFF,0x10} gives -256|0x10 = -240.
        return (rawData[offset] << 8) | (rawData[offset + 1] & 0xFF);
    }

    /**
     * Little-endian: b[0] is the lowest byte. Each mask strips the sign extension the previous
     * byte brought in. For example, {0x00,0x00,0x80,0x3F} assembles 0x3F800000, which is 1.0f.
     */
    public static float byte2float(byte[] b) {
        int l;
        l = b[0];
        l &= 0xff;
        // The compound |= narrows the long back to int, so only the low 32 bits survive.
        l |= ((long) b[1] << 8);
        l &= 0xffff;
        l |= ((long) b[2] << 16);
        l &= 0xffffff;
        l |= ((long) b[3] << 24);
        return Float.intBitsToFloat(l);
    }

    /**
     * Signed 24-bit big-endian: only the top byte is left unmasked, so its sign spreads into the
     * upper bits. For example, {0xFF,0xFF,0xFE} gives -2.
     */
    public static int byte3ToInt(byte[] rawData, int offset) {
        int num = (rawData[offset] << 16) |
                ((rawData[offset + 1] & 0xFF) << 8) |
                (rawData[offset + 2] & 0xFF);
        return num;
    }

    /**
     * Every byte is masked, so the same bytes {0xFF,0xFF,0xFE} give 16777214 instead.
     */
    public static int byte3ToUnsignedInt(byte[] rawData, int offset) {
        int num = ((rawData[offset] & 0xFF) << 16) |
                ((rawData[offset + 1] & 0xFF) << 8) |
                (rawData[offset + 2] & 0xFF);
        return num;
    }

    // 把byte数组转成 16进制字符串
    public static String byteArrayToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            StringBuffer ret = new StringBuffer();

            for (int i = 0; i < bytes.length; ++i) {
                ret.append(byteToHexString(bytes[i]));
            }

            return ret.toString();
        }
    }

    /**
     * Neither argument may be null; the result is always a new array.
     */
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * Returns null for a null array or when offset+size runs past the end. The bytes are decoded
     * with the platform default charset.
     */
    public static String byteToAsciiString(byte[] rawData, int offset, int size) {
        if (rawData == null) {
            return null;
        } else if (rawData.length < offset + size) {
            return null;
        } else {
            byte[] rawAddr = new byte[size];
            System.arraycopy(rawData, offset, rawAddr, 0, size);
            return new String(rawAddr);
        }
    }

    // 把byte转成 16进制字符串
    public static String byteToHexString(byte b) {
        int n = b;

        // Maps a signed byte to 0..255 so both indexes stay within hexDigits; for example, -1
        // becomes 255, which gives "ff".
        if (n < 0) {
            n += 256;
        }

        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    // 把byte数组转成 16进制字符串
    public static String byteToHexString(byte[] rawData, int offset, int size) {
        if (rawData == null) {
            return null;
        } else if (rawData.length < offset + size) {
            return null;
        } else {
            byte[] rawAddr = new byte[size];
            System.arraycopy(rawData, offset, rawAddr, 0, size);
            StringBuffer ret = new StringBuffer();

            for (int i = 0; i < rawAddr.length; ++i) {
                ret.append(byteToHexString(rawAddr[i]));
            }

            return ret.toString();
        }
    }

    /**
     * Reads the first four bytes big-endian into one int, then splits it from the top: 6 bits of
     * years after 2000, 4 bits of month (1-based), then 5 bits of day, 5 of hour, 6 of minute and
     * 6 of second.
     */
    public static Date convertToDate(byte[] now) {
        if (now.length < 4) {
            return null;
        } else {
            int i = (now[0] & 255) << 24;
            i |= (now[1] & 255) << 16;
            i |= (now[2] & 255) << 8;
            i |= now[3] & 255;
            Calendar bleclock = Calendar.getInstance();
            // The month has 1 subtracted because Calendar months start at 0. Milliseconds are not
            // set, so they keep the value from Calendar.getInstance().
            bleclock.set((i >> 26) + 2000, (i >> 22 & 15) - 1, i >> 17 & 31, i >> 12 & 31, i >> 6 & 63, i & 63);
            return bleclock.getTime();
        }
    }

    /**
     * Null arguments are treated as empty arrays, so this never throws on null and always returns
     * a new array.
     */
    public static double[] doubleMerger(double[] obj1, double[] obj2) {
        if (obj1 == null) {
            obj1 = new double[0];
        }

        if (obj2 == null) {
            obj2 = new double[0];
        }

        double[] bt3 = new double[obj1.length + obj2.length];
        System.arraycopy(obj1, 0, bt3, 0, obj1.length);
        System.arraycopy(obj2, 0, bt3, obj1.length, obj2.length);
        return bt3;
    }

    /**
     * Builds the bytes big-endian, then reverses them in place, so the result is little-endian.
     * For example, 1.0f gives {0x00,0x00,0x80,0x3F}, which byte2float turns back into 1.0f.
     */
    public static byte[] float2byte(float f) {
        int i = Float.floatToIntBits(f);
        byte[] b = new byte[4];
        int j;

        for (j = 0; j < 4; ++j) {
            b[j] = (byte) (i >> (24 - j * 8));
        }

        byte[] b1 = new byte[4];
        System.arraycopy(b, 0, b1, 0, 4);

        for (j = 0; j < 2; ++j) {
            byte ss = b1[j];
            b1[j] = b1[4 - j - 1];
            b1[4 - j - 1] = ss;
        }

        return b1;
    }

    /**
     * Writes decimal text, not hex, with a comma after every value, including the last. For
     * example, {1.5f,2f} gives "1.5,2.0,".
     */
    public static String floatArrayToHexString(float[] floatAry) {
        StringBuffer ret = new StringBuffer();

        for (int i = 0; i < floatAry.length; ++i) {
            ret.append(floatAry[i] + ",");
        }

        return ret.toString();
    }

    /**
     * Like the method above but with no trailing comma, and null gives "" instead of throwing.
     */
    public static String floatArrayToString(float[] floatArray) {
        if (floatArray == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < floatArray.length; ++i) {
                sb.append(floatArray[i]);
                if (i != floatArray.length - 1) {
                    sb.append(",");
                }
            }

            return sb.toString();
        }
    }

    /**
     * Unlike doubleMerger, a null argument throws here.
     */
    public static float[] floatMerger(float[] bt1, float[] bt2) {
        float[] bt3 = new float[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

}
