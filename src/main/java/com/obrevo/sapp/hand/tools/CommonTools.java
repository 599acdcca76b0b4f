/*
 * Splits a byte array, in order, into newly allocated arrays of at most step bytes; for example 10
 * bytes with step 4 give chunks of 4, 4 and 2.
 */
package com.obrevo.sapp.hand.tools;

import java.util.ArrayList;
import java.util.List;

public class CommonTools {
    /**
     * 将字节数组按指定大小分割
     * @param src byte[]
     * @param step int
     */
    public List<byte[]> chunk(byte[] src, int step) {
        // 存储分割后的数据
        List<byte[]> destList = new ArrayList<>();
        int offset = 0;

        // 计算第一次拷贝的大小
        int length = Math.min(step, src.length - offset);

        // 拷贝
        while (length > 0) {
            final byte[] dest = new byte[length];
            System.arraycopy(src, offset, dest, 0, length);
            destList.add(dest);
            offset += length;
            // 计算下一次拷贝的大小
            length = Math.min(step, src.length - offset);
        }
        // 返回分割后的数据
        return destList;
    }
}
