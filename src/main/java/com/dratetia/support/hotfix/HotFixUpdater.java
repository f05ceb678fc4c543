/*
 * Keeps the app's Tinker patch in step with a remote patch service. checkAndApplyPatch first hands
 * any patch already stored for the version code to TinkerInstaller, then queries the service on a
 * new thread. A reported patch is fetched from its decrypted link when no local copy exists or the
 * local copy's MD5 differs, then checked against the published MD5 and installed. A reply without
 * a patch wipes the patch cache and cleans Tinker's patch.
 */
package com.dratetia.support.hotfix;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.clutils.net.HttpRequest;
import com.dratetia.support.clutils.util.Digests;
import com.dratetia.support.clutils.util.IoUtils;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;

import org.json.JSONObject;

public class HotFixUpdater {
    public static void checkAndApplyPatch(final Context context, final int versionCode) {
        // Resolving the path also deletes every numbered patch directory except the newest,
        // through PatchManager's lookup.
        String patchPath = PatchManager.getPatchFilePath(context, versionCode);
        File patchFile = new File(patchPath);
        if (patchFile.exists() && patchFile.isFile()) {
            TinkerInstaller.onReceiveUpgradePatch(context, patchPath);
        }
        // The query runs on its own thread, so the caller is not blocked; each call starts a new
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestPatchInfo(context, versionCode);
            }
        }).start();
    }

    private static void requestPatchInfo(final Context context, final int versionCode) {
        try {
            String channel = ScreenUtils.getAppChannel(context);
            StringBuilder urlBuilder = new StringBuilder();
            // Each value is URL-encoded as UTF-8 and the base address is inserted in front
            // afterwards; e.g. versionCode 42 starts the query with versionCode=42&package=.
            urlBuilder.append("versionCode=").append(URLEncoder.encode(String.valueOf(versionCode), "utf-8"));
            urlBuilder.append("&package=").append(URLEncoder.encode(context.getPackageName(), "utf-8"));
            urlBuilder.append("&appChannel=").append(URLEncoder.encode(channel, "utf-8"));
            urlBuilder.append("&os=").append(URLEncoder.encode("Android", "utf-8"));
            urlBuilder.insert(0, "https://hotfix-api.example/app/patch?");
            String url = urlBuilder.toString();
            HotFixLog.log("url =  %s", url);
            HttpRequest tracker = HttpRequest.get((CharSequence) url);
            tracker.connectTimeout(10 * 1000);
            tracker.readTimeout(10 * 1000);
            if (tracker.ok()) {
                String ret = tracker.body();
                if (!TextUtils.isEmpty(ret)) {
                    final JSONObject jsonObject = new JSONObject(ret);
                    // Any code other than 0 leaves local patches untouched.
                    if (jsonObject.getInt("code") == 0) {
                        final JSONObject data = jsonObject.getJSONObject("data");
                        // A missing or false has_patch takes the cleanup branch below.
                        if (data != null && data.has("has_patch") && data.getBoolean("has_patch")) {
                            String patchUrl = PatchManager.decryptString(data.getString("release_link"));
                            String md5 = data.getString("md5");
                            String patchPath = PatchManager.getPatchFilePath(context, versionCode);
                            File patchFile = new File(patchPath);
                            if (patchFile.exists()) {
                                // only download again when the local patch differs from the published one
                                String fileMd5 = Digests.HashUtils.md5(new FileInputStream(patchFile));
                                // An empty link, including a null result from decryptString, skips
                                // the download and keeps the current file.
                                if (!TextUtils.isEmpty(patchUrl) && !TextUtils.equals(md5, fileMd5)) {
                                    HotFixLog.log("md5 =  %s", md5);
                                    // downloadPatch writes into the directory one above the
                                    // newest, e.g. .../42/1/ beside .../42/0/; the path lookup on
                                    // the next line then picks that directory and deletes the
                                    // older one.
                                    PatchManager.downloadPatch(context, versionCode, patchUrl);
                                    File downloaded = new File(PatchManager.getPatchFilePath(context, versionCode));
                                    if (matchesMd5(downloaded, md5)) {
                                        TinkerInstaller.onReceiveUpgradePatch(context, downloaded.getAbsolutePath());
                                    } else {
                                        // Deleting the parent removes the numbered directory only
                                        // once it is empty, so no directory is left holding a
                                        // mismatched patch.
                                        downloaded.delete();
                                        downloaded.getParentFile().delete();
                                    }
                                }
                            } else {
                                // With no local file, the path points into the newest numbered
                                // directory, or into .../0/ when there is none, and the download
                                // goes straight there.
                                PatchManager.downloadPatchTo(patchUrl, patchFile);
                                if (matchesMd5(patchFile, md5)) {
                                    TinkerInstaller.onReceiveUpgradePatch(context, patchFile.getAbsolutePath());
                                } else {
                                    patchFile.delete();
                                }
                            }
                        } else {
                            // With no patch published, stored patches for every version code are
                            // removed, not only this one.
                            File hotfixDir = new File(PatchManager.getHotfixDir(context));
                            IoUtils.deleteFile(hotfixDir);
                            TinkerInstaller.cleanPatch(context);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, including bad JSON, is printed and dropped, and the next call starts
            // over.
            e.printStackTrace();
        }
    }

    /**
     * False for an empty expected hash or a path that is not a regular file; otherwise the hash
     * strings must match exactly.
     */
    private static boolean matchesMd5(File file, String md5) {
        if (TextUtils.isEmpty(md5) || !file.isFile()) {
            return false;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return TextUtils.equals(md5, Digests.HashUtils.md5(in));
        } catch (Throwable e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
