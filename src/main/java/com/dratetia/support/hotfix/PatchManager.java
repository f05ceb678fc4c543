/*
 * Stores downloaded patches in the cache directory as hotfix/<versionCode>/<n>/patch.jar and finds
 * them again. Lookups go through findLatestVersion, which keeps the highest numbered directory n
 * and deletes the others, so each lookup also prunes. downloadPatch writes into a new directory
 * one above the newest, and downloadPatchTo writes into a given file. Both stream to a temp.jar
 * beside the target and rename it into place only after the whole body was read. decryptString
 * turns the Base64 release link from the service into text with CipherHelper's cipher.
 */
package com.dratetia.support.hotfix;

import android.content.Context;
import android.util.Base64;

import com.dratetia.support.clutils.net.CipherHelper;
import com.dratetia.support.clutils.util.IoUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;

import javax.crypto.Cipher;

public class PatchManager {
    /**
     * On failure the temp file is removed, and then its numbered directory if that is now empty,
     * so the previous newest directory stays the newest.
     */
    static void downloadPatch(Context context, int versionCode, String url) {
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        File tempFile = null;
        try {
            String versionDir = getNextVersionDir(context, versionCode);
            // Creates hotfix/<versionCode>/<n>/ along with any missing parents.
            new File(versionDir).mkdirs();
            tempFile = new File(versionDir + "temp.jar ");
            HotFixLog.log("patchUrl =  %s", url);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setRequestMethod("GET");
            is = conn.getInputStream();
            fileOutputStream = new FileOutputStream(tempFile);
            byte[] buffer = new byte[1024 * 8];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the body.
            while ((len = is.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
            File patchFile = new File(versionDir + "patch.jar");
            // Deleting any existing patch.jar first clears the target for renameTo, whose success
            // with an existing target is platform dependent; patch.jar is only ever produced from
            // a fully read body.
            patchFile.delete();
            tempFile.renameTo(patchFile);
        } catch (Exception e) {
            e.printStackTrace();
            if (tempFile != null) {
                tempFile.delete();
                tempFile.getParentFile().delete();
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * E.g. versionCode 42 gives <cache>/hotfix/42/.
     */
    private static String getVersionDir(Context context, int versionCode) {
        return getHotfixDir(context) + versionCode + "/";
    }

    /**
     * Falls back to the 0/ subdirectory when the version directory or every numbered subdirectory
     * is missing; otherwise it returns the newest and deletes the rest.
     */
    private static String getLatestVersionDir(Context context, int versionCode) {
        String versionDir = getVersionDir(context, versionCode);
        File versionFile = new File(versionDir);
        if (!versionFile.exists()) {
            return versionDir + "0/";
        }
        File latestVersion = findLatestVersion(versionFile);
        if (latestVersion == null) {
            return versionDir + "0/";
        }
        return versionDir + latestVersion.getName() + "/";
    }

    static String getPatchFilePath(Context context, int versionCode) {
        return getLatestVersionDir(context, versionCode) + "patch.jar";
    }

    /**
     * The temp file lives in the target's parent directory, which is created first; on failure
     * only the temp file is deleted.
     */
    static void downloadPatchTo(String url, File patchFile) {
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        File tempFile = null;
        try {
            String versionDir = patchFile.getParentFile().getAbsolutePath() + "/";
            new File(versionDir).mkdirs();
            tempFile = new File(versionDir + "temp.jar");
            HotFixLog.log("patchUrl =  %s", url);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setRequestMethod("GET");
            is = conn.getInputStream();
            fileOutputStream = new FileOutputStream(tempFile);
            byte[] buffer = new byte[1024 * 8];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
            patchFile.delete();
            tempFile.renameTo(patchFile);
        } catch (Exception e) {
            e.printStackTrace();
            if (tempFile != null) {
                tempFile.delete();
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Returns null when CipherHelper gives no cipher; bad Base64 or a cipher failure propagates to
     * the caller. The bytes are turned into text with the platform default charset.
     */
    static String decryptString(String encrypted) throws Throwable {
        Cipher cipher = CipherHelper.getCipher();
        String text = null;
        if (cipher != null) {
            byte[] bytes = cipher.doFinal(Base64.decode(encrypted.getBytes(), Base64.NO_WRAP));
            text = new String(bytes);
            HotFixLog.log(text);
        }
        return text;
    }

    /**
     * Root of every stored patch; deleting it removes patches for all version codes.
     */
    static String getHotfixDir(Context context) {
        return context.getCacheDir() + "/hotfix/";
    }

    /**
     * E.g. with 0/ and 3/ present it returns 4/ and deletes 0/ on the way; with no numbered
     * directory it returns 0/.
     */
    private static String getNextVersionDir(Context context, int versionCode) {
        String versionDir = getVersionDir(context, versionCode);
        File file = new File(versionDir);
        if (!file.exists()) {
            return versionDir + "0/";
        }
        File latestVersion = findLatestVersion(file);
        if (latestVersion == null) {
            return versionDir + "0/";
        }
        int version = 0;
        try {
            version = Integer.valueOf(latestVersion.getName()) + 1;
        } catch (Throwable ignored) {
        }
        return versionDir + version + "/";
    }

    // Returns the numbered sub directory with the highest number and deletes all the others.
    private static File findLatestVersion(File parentDir) {
        // Only directories whose names Integer.valueOf accepts count, such as "3" or "-1"; files
        // and other names are ignored and never deleted.
        File[] subDirs = parentDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                try {
                    Integer.valueOf(name);
                    return pathname.isDirectory();
                } catch (Throwable ignored) {
                }
                return false;
            }
        });
        if (subDirs != null && subDirs.length != 0) {
            // Sorting compares numbers, not names, so 10 ends up after 9 and the last element is
            // the highest.
            Arrays.sort(subDirs, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    int leftVersion = 0;
                    int rightVersion = 0;
                    try {
                        leftVersion = Integer.valueOf(lhs.getName());
                    } catch (Throwable ignored) {
                    }
                    try {
                        rightVersion = Integer.valueOf(rhs.getName());
                    } catch (Throwable ignored) {
                    }
                    return leftVersion < rightVersion ? -1 : 1;
                }
            });
            File result = subDirs[subDirs.length - 1];
            // Every other numbered directory goes to IoUtils.deleteFile; e.g. 0, 2 and 10 leave
            // only 10.
            for (File file : subDirs) {
                if (result != file) {
                    IoUtils.deleteFile(file);
                }
            }
            return result;
        }
        return null;
    }
}
