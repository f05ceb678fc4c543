/*
 * Builds unique file paths for camera, compress and crop output under a PhotoMaster folder in the
 * app's cache. Each name is a timestamp plus a random number. getFile chooses external or internal
 * cache and creates the parent folders, but never the file itself. The one-argument overloads
 * default to the jpg extension.
 */
package com.dratetia.support.photomaster.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * photo files
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PhotoFiles {

    public static File cameraFile(Context context){
        return cameraFile(context, "jpg");
    }

    public static File compressFile(Context context){
        return compressFile(context, "jpg");
    }

    public static File cropFile(Context context) {
        return cropFile(context, "jpg");
    }

    public static File cameraFile(Context context, @NonNull String extension){
        // Every dot is stripped from the extension, so ".png" and "png" both give a name ending in
        // ".png".
        String fileName = createFileName() + "." + extension.replaceAll("\\.", "");
        return getFile(context, "camera", fileName);
    }

    public static File compressFile(Context context, @NonNull String extension){
        String fileName = createFileName() + "." + extension.replaceAll("\\.", "");
        return getFile(context, "compress", fileName);
    }

    public static File cropFile(Context context, @NonNull String extension) {
        String fileName = createFileName() + "." + extension.replaceAll("\\.", "");
        return getFile(context, "crop", fileName);
    }

    private static String createFileName(){
        // The timestamp has one-second resolution, so names made in the same second differ only by
        // the random suffix.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String time = format.format(new Date());
        // Math.random gives a value in the range 0 to 1, excluding 1. Multiplying by 1000 and
        // truncating gives 0 to 999, which is appended without zero padding.
        int random = (int) (Math.random() * 1000);
        return time + random;
    }

    private static File getFile(Context context, @NonNull String directory, @Nullable String fileName){
        File folder;
        // The external cache is used only when both storage permissions are granted and external
        // media is mounted. Otherwise the internal cache is used.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            folder = context.getExternalCacheDir();
        } else {
            folder = context.getCacheDir();
        }
        File file;
        // When a name is given, only the parent folders are created and the returned file does not
        // exist yet. Without a name, the directory itself is created and returned.
        if (!TextUtils.isEmpty(fileName)){
            file = new File(folder, File.separator + "PhotoMaster" + File.separator + directory + File.separator + fileName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
        } else {
            file = new File(folder, File.separator + "PhotoMaster" + File.separator + directory);
            if (!file.exists()){
                file.mkdirs();
            }
        }
        return file;
    }

}
