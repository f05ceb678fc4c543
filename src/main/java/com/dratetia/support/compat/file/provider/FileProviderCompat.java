package com.dratetia.support.compat.file.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a file to another app by Intent: through the app's FileProvider (authority
 * {@code <package>.fileprovider}) from Android 7 on, as a file: Uri before. (Written by the ads
 * part, whose APK download is its only caller; the support layer owns the package.)
 */
public final class FileProviderCompat {

    private FileProviderCompat() {
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    public static void setIntentDataAndType(Context context, File file, Intent intent, String type, boolean writeAble) {
        intent.setDataAndType(getUriForFile(context, file), type);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }
}
