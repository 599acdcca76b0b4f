/*
 * Converts between bytes, lowercase hex text, and 32-bit float and int values. getFloat reads four
 * bytes as a little-endian float, and float2byte writes that same little-endian layout, so their
 * outputs round-trip. getInt, in contrast, reads big-endian.
 */
package valnotix.sdk.core.util;

public class ByteUtil {
    //byte转换成字符串
    private static final String[] hexDigits =
            {"0", "1", "2", "3", "4", "5",
                    "6", "7", "8", "9", "a", "b", "c", "d", "e",
                    "f"};

    //byte[]转换成字符串
    public static String byteArrayToHexString(byte[] b) {
        StringBuilder resultSb = new StringBuilder();
        for (byte aB : b) {
            resultSb.append(byteToHexString(aB));
        }
        return resultSb.toString();
    }

    public static String byteToHexString(byte b) {
        // Maps a signed byte to 0..255 before splitting it into two hex digits. For example, -1
        // becomes 255 with d1 = 15 and d2 = 15, giving "ff", and 10 gives "0a".
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }


    public static float getFloat(byte[] b)
    {
        int s = 0;
        // Each byte is mapped to 0..255 so that sign extension cannot set higher bits once
        // shifted. b needs at least four elements, or an ArrayIndexOutOfBoundsException is thrown.
        if(b[0]>=0){s=b[0];}else{s=256+b[0];};
        int s1 = 0;
        if(b[1]>=0){s1=b[1];}else{s1=256+b[1];};
        int s2 = 0;
        if(b[2]>=0){s2=b[2];}else{s2=256+b[2];};
        int s3 = 0;
        if(b[3]>=0){s3=b[3];}else{s3=256+b[3];};

        // b[0] becomes the lowest byte. For example, {0, 0, (byte) 0x80, 0x3f} gives 0x3f800000,
        // which is 1.0f.
        int l =(s<<0)
                | (s1<<8)
                | (s2<<16 )
                | (s3 << 24);
        System.out.println(l);
        return Float.intBitsToFloat(l);
    }


    public static int getInt(byte[] bRefArr) {

        // b[0] lands in bits 24..31 and b[3] in bits 0..7. b[1] << 24 >>> 8 keeps only its low
        // eight bits and puts them in bits 16..23. For example, {1, 2, 3, 4} gives 0x01020304.
        return bRefArr[0] << 24 | (bRefArr[3] & 0xff) | (bRefArr[2] << 8 & 0xff00) |
                (bRefArr[1] << 24 >>> 8);

    }

    //float转换byte[]
    public static byte[] float2byte(float m) {
        int len = 4;

        //把Float型变量转化成二进制位
        int fbit = Float.floatToIntBits(m);

        //保存byte[]
        byte[] b = new byte[4];

        // After this loop b is big-endian: 1.0f (bits 0x3f800000) gives {0x3f, 0x80, 0, 0}. The
        // reversal below turns that into {0, 0, 0x80, 0x3f}.
        for (int i = 0; i < len; i++) {
            //这里的1111 1111即0xff可以不加
            b[i] = (byte) (fbit >> (24 - i * 8));
        }

        // 翻转数组
        int len1 = b.length;

        // 建立一个与源数组元素类型相同的数组
        byte[] dest = new byte[len1];

        // 为了防止修改源数组，将源数组拷贝一份副本
        System.arraycopy(b, 0, dest, 0, len1);

        byte temp;

        // 将顺位第i个与倒数第i个交换
        for (int i = 0; i < len1 / 2; ++i) {
            temp = dest[i];
            dest[i] = dest[len1 - i - 1];
            dest[len1 - i - 1] = temp;
        }

        return dest;
    }

}
