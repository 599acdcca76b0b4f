/*
 * Reports storage sizes: a recursive byte total for a directory tree, and the free and total space
 * of the primary external storage in megabytes, taken from StatFs block counts. A free-space check
 * and a mounted-state check are built on these.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {

    /**
     * Sums file sizes recursively and returns bytes. A null, non-directory or unreadable argument gives 0.
     */
    public static long getDirSize(File dir) {
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        // Entries that are neither files nor directories add nothing, and each nested directory
        // level adds one recursive call.
        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
                dirSize += getDirSize(file); // 递归调用继续统计
            }
        }
        return dirSize;
    }


    /**
     * 某盘可用内存大小
     *
     */
    public static long getExternalAvailableSize() {
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs stat = new StatFs(path);
        stat.restat(path);
        long availableBlocks = stat.getAvailableBlocksLong();
        long blockSize = stat.getBlockSizeLong();//每block 占字节数
        // Integer division truncates to whole megabytes, so 3 GiB plus 500 KiB free gives 3072,
        // and anything under 1 MiB gives 0.
        return availableBlocks * blockSize / 1024 / 1024;
    }

    /**
     * 获取SDCard的总大小
     */
    public static long getTotalExternalMemorySize() {
        if (isSDCardEnable()) {
            String path = Environment.getExternalStorageDirectory().getPath();
            StatFs stat = new StatFs(path);
            long blockSizeLong = stat.getBlockSizeLong();
            long blockCountLong = stat.getBlockCountLong();
            return blockCountLong * blockSizeLong / 1024 / 1024;
        }

        // -1 marks storage that is not mounted; getExternalAvailableSize does not check the mount
        // state first.
        return -1;
    }

    public static boolean isExternalHaveEnoughSpace(long size) {
        // The size must be given in megabytes, the unit getExternalAvailableSize returns, and an
        // equal amount counts as not enough.
        return getExternalAvailableSize() > size;
    }


    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }


}
