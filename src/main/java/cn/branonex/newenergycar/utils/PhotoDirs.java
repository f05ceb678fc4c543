/*
 * Returns a photo directory under external storage: "Photo" if it already exists as a directory,
 * else "DCIM", else it creates "Photo" with mkdir and returns it.
 */
package cn.branonex.newenergycar.utils;

import android.os.Environment;

import java.io.File;

public class PhotoDirs {

    public static File getPhotoDir() {
        File photoDir;
        File root = Environment.getExternalStorageDirectory();
        // 优先使用Photo或DCIM目录
        photoDir = new File(root, "Photo");
        if (!photoDir.exists() || !photoDir.isDirectory()) {
            photoDir = new File(root, "DCIM");
        }
        if (!photoDir.exists() || !photoDir.isDirectory()) {
            photoDir = new File(root, "Photo");
            photoDir.mkdir();
        }

        return photoDir;
    }
}
