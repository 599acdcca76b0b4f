/*
 * Provides file helpers that report IO failure as false instead of throwing. writeContentToFile
 * replaces a file's contents with UTF-8 text plus a line separator. delFileUnRoot empties a
 * directory tree using an explicit stack rather than recursion, then makes sure the root directory
 * exists again. writeFileByStream copies an input stream into a file in 1 KB chunks.
 */
package valnotix.sdk.core.util;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Stack;

public class FileUtil {

    public static boolean writeContentToFile(String filePath, String content) {

        // An empty path or empty content returns false without touching the file, so this method
        // cannot be used to blank a file.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(content)) {
            return false;
        }

        File file = new File(filePath);
        try {
            // Parent directories are not created. If the parent is missing, createNewFile throws
            // IOException and the method returns false.
            if (!file.exists()) {
                file.createNewFile();
            }
            // Passing false opens the stream in overwrite mode, which truncates any earlier
            // content.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8"));
            try {
                writer.write(content);
                writer.newLine();
            } finally {
                writer.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }


    // 删除目录下所有内容，保留该目录本身
    public static boolean delFileUnRoot(File file) {
        if (file != null && file.exists()) {
            // A plain file passed in is left in place and counts as success. A null or missing
            // path also returns true.
            if (!file.isDirectory()) {
                return true;
            } else {
                // A directory that still has children is pushed back beneath them, so it is popped
                // again after they have been handled. On that later visit it is empty and gets
                // deleted. For root/a.txt and root/sub/b.txt the deletion order is b.txt, sub,
                // a.txt, then root.
                Stack<File> fileStack = new Stack<File>();
                fileStack.push(file);

                boolean ret = true;
                try {
                    while (!fileStack.isEmpty()) {
                        File f = fileStack.pop();
                        if (f != null) {
                            if (f.isFile()) {
                                boolean b = f.delete();
                                // A failed delete is recorded in ret but does not stop the walk.
                                if (!b) ret = false;
                            } else {
                                File[] files = f.listFiles();
                                if (files != null && files.length != 0) {
                                    fileStack.push(f);
                                    for (File file2 : files) {
                                        fileStack.push(file2);
                                    }
                                } else {
                                    boolean b = f.delete();
                                    if (!b) ret = false;
                                }
                            }
                        }
                    }
                    // The loop also deletes the root once it is empty, and mkdirs recreates it so
                    // the directory itself remains. The result of mkdirs is not part of ret.
                    file.mkdirs();
                } catch (Exception e) {
                    // Any runtime exception during the walk, such as a SecurityException, also
                    // returns false.
                    return false;
                }
                return ret;
            }
        }
        return true;
    }

    public static boolean writeFileByStream(InputStream inputStream, File destination) {
        if (inputStream == null || destination == null) {
            return false;
        }

        // try-with-resources closes only the output stream, and destination is overwritten rather
        // than appended to.
        try (OutputStream outputStream = new FileOutputStream(destination)) {
            byte data[] = new byte[1024];
            int length = -1;
            // A read of 0 or -1 ends the copy. inputStream is not closed here, so the caller keeps
            // ownership of it.
            while ((length = inputStream.read(data)) > 0) {
                outputStream.write(data, 0, length);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
