package com.branonex.libries.send.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dratetia.support.clutils.net.AnalyticsTracker;
import com.dratetia.support.clutils.net.VoicePlayer;
import com.dratetia.support.clutils.util.Digests;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.branonex.libries.topic.event.LoadAVEvent;
import com.tencent.rtmp.TXLiveBase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 下载并解压直播 SDK 依赖的 so 文件
 */
public class NativeLibUpdater {

    public static Boolean soLoaded = false;

    /**
     * @param context 上下文
     * @param appId   要加载的 so 包标识
     * @throws IOException 加载失败时抛出
     */
    public static void updateLibrary(Context context, String appId) throws IOException {
        try {
            String channel = ScreenUtils.getAppChannel(context);
            String params1 = "versionCode=" + URLEncoder.encode(String.valueOf(ScreenUtils.getVersionCode(context)), "utf-8");
            String params2 = "package=" + URLEncoder.encode(context.getPackageName(), "utf-8");
            String params3 = "appChannel=" + URLEncoder.encode(channel, "utf-8");
            String params4 = "os=" + URLEncoder.encode("Android", "utf-8");
            String url = "https://passport.service.example/app/shared_object?" + params1 + "&" + params2 + "&" + params3
                    + "&" + params4;
            AnalyticsTracker client = AnalyticsTracker.create(url);
            client.setConnectTimeout(10 * 1000);
            client.setReadTimeout(10 * 1000);

            File outputFile = context.getFileStreamPath(appId + ".zip");

            if (client.isSuccessful()) {
                String result = client.getBody();
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") == 0) {
                        object = object.getJSONObject("data");
                        if (object != null && object.has("has_so_file") && object.getBoolean("has_so_file")) {
                            String data = object.getString("data");
                            object = new JSONObject(decrypt(data));
                            object = object.getJSONObject(appId);

                            String md5 = object.getString("md5");
                            String fileUrl = object.getString("url");

                            if (outputFile.exists()) {
                                String localMd5 = Digests.HashUtils.md5(new FileInputStream(outputFile));
                                Logger.log("md5 =  " + md5);
                                if (!TextUtils.equals(md5, localMd5)) {
                                    if (!TextUtils.isEmpty(fileUrl)) {
                                        soLoaded = downloadSo(context, appId, fileUrl, outputFile, md5);
                                    }
                                } else {
                                    soLoaded = extractSo(outputFile, context, appId);
                                }
                            } else {
                                soLoaded = downloadSo(context, appId, fileUrl, outputFile, md5);
                            }
                        }
                    }
                }
            }

            if (!soLoaded) {
                throw new IOException("network error");
            }
            EventBus.getDefault().post(new LoadAVEvent(soLoaded ? 200 : 500, soLoaded ? "" : "加载失败"));
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    private static boolean downloadSo(Context context, String appId, String fileUrl, File outputFile) {
        return downloadSo(context, appId, fileUrl, outputFile, null);
    }

    private static String fileHash(File file) throws Throwable {
        InputStream in = new FileInputStream(file);
        try {
            return Digests.HashUtils.md5(in);
        } finally {
            in.close();
        }
    }

    private static boolean downloadSo(Context context, String appId, String fileUrl, File outputFile, String md5) {

        URL url;
        InputStream input = null;
        FileOutputStream output = null;

        try {
            url = new URL(fileUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setRequestMethod("GET");
            input = connection.getInputStream();

            output = new FileOutputStream(outputFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            output.close();
            output = null;

            if (md5 != null && !TextUtils.equals(md5, fileHash(outputFile))) {
                outputFile.delete();
                return false;
            }

            return extractSo(outputFile, context, appId);

        } catch (Throwable e) {
            e.printStackTrace();
            if (outputFile != null) {
                outputFile.delete();
            }
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static boolean extractSo(File outputFile, Context context, String appId) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(outputFile);
            Enumeration en = zipFile.entries();
            ZipEntry zipEntry;
            byte[] buffer = new byte[8192];
            while (en.hasMoreElements()) {
                zipEntry = (ZipEntry) en.nextElement();
                if (zipEntry.getName().endsWith(".so")) {
                    BufferedInputStream bis = null;
                    OutputStream bos = null;
                    try {
                        File soDir = new File(context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath() + "/" + appId);
                        if (!soDir.exists()) {
                            soDir.mkdirs();
                        }

                        String soName = "";
                        if (zipEntry.getName().contains("/")) {
                            String[] args = zipEntry.getName().split("/");
                            if (args.length > 0) {
                                soName = args[args.length - 1];
                            }
                        }

                        File soFile = new File(soDir, soName);
                        // 本地已有相同的 so 文件时直接使用
                        if (soFile.exists() && TextUtils.equals(Digests.HashUtils.md5(new FileInputStream(soFile)),
                                Digests.HashUtils.md5(zipFile.getInputStream(zipEntry)))) {
                            TXLiveBase.setLibraryPath(soDir.getAbsolutePath());
                            return true;
                        }
                        bos = new BufferedOutputStream(new FileOutputStream(soFile));
                        bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                        int len;
                        while ((len = bis.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                        }
                        bos.flush();
                        TXLiveBase.setLibraryPath(soDir.getAbsolutePath());
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return false;
                    } finally {
                        if (bis != null) {
                            try {
                                bis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            outputFile.delete();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    private static String decrypt(String data) throws Throwable {
        Cipher cipher = VoicePlayer.getCipher();
        if (cipher != null) {
            byte[] encryptedBytes = data.getBytes();
            byte[] base64Bytes = Base64.decode(encryptedBytes, Base64.NO_WRAP);
            byte[] decryptedBytes = cipher.doFinal(base64Bytes);
            String result = new String(decryptedBytes);
            if (Logger.isDebug()) {
                Logger.log(result);
            }
            return result;
        }
        return null;
    }

}
