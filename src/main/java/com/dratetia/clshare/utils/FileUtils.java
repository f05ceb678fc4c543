/*
 * Saves an input stream to a file inside a directory, creating the directory first when it is
 * absent, and deletes files or whole directory trees depth-first. saveStreamToFile checks for the
 * directory, creates it, creates the file, and then copies the stream in fixed-size chunks. If any
 * step fails it deletes the partial file and returns null. The only shared state is the chunk
 * size.
 */
package com.dratetia.clshare.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Chunk size for the copy loop in saveStreamToFile: each read moves at most this many bytes.
     */
    private static int BUFFER_SIZE = 4096;

    static void makeDirs(String filePath) {
        File folder = new File(filePath);
        folder.mkdirs();
    }

    static File createFile(String folderPath) throws IOException {
        File f = new File(folderPath);
        // createNewFile returns false when the file already exists, but f is returned either way,
        // so the FileOutputStream opened on it afterwards truncates and overwrites the old
        // contents.
        f.createNewFile();
        return f;
    }

    public static boolean fileExists(String path) {
        File f = new File(path);
        return f.exists();
    }


    /**
     * extDir is joined to fileName with no separator, so it must end with one, e.g. "/sdcard/dir/"
     * + "a.png". Exceptions are printed rather than thrown, and null is returned when the copy
     * does not finish.
     */
    public static File saveStreamToFile(String extDir, String fileName, InputStream in) {
        File file = null;
        OutputStream out = null;
        try {
            if (!fileExists(extDir)) {
                makeDirs(extDir);
            }
            file = createFile(extDir + fileName);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            int length = 0;
            // read returns -1 at end of stream, which ends the loop, so the whole stream is
            // drained before flushing.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // file is non-null only once createFile has returned, so a failure before that point
            // leaves nothing to delete, and the null return tells the caller the copy did not
            // complete.
            if (file != null) {
                file.delete();
                file = null;
            }
        } finally {
            try {
                out.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 递归删除文件或文件夹
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isFile()) {  // 基线条件（也就是结束递归的条件）：传递进来的File目标对象是文件,直接删除即可...
            fileOrDirectory.delete();
            return;
        } else if (fileOrDirectory.isDirectory()) {  // 递归条件：传递进来的File目标对象是文件夹.获取文件夹下的所有内容
            // listFiles returns null when the directory cannot be listed, which the next check
            // treats the same as an empty directory.
            File[] childFiles = fileOrDirectory.listFiles();

            // 边界条件的判断  底下的内容已经删除完毕(说明该文件夹是空文件夹),那就把自己删除就可以了...
            if (childFiles == null || childFiles.length == 0) {
                fileOrDirectory.delete();  // 把自己删除即可...
                return;
            }

            // 循环遍历子内容的每一个
            for (File childFile : childFiles) {
                deleteRecursively(childFile);
            }
            // Children are removed first because File.delete fails on a directory that still has
            // entries.
            fileOrDirectory.delete();  // 把自己删除即可...
        }
    }
}
