/*
 * Downloads a URL into a file. openStream opens an HTTP connection with 60-second connect and read
 * timeouts, and download hands the response body to FileUtils.saveStreamToFile. download returns 0
 * on success and -1 when the connection fails or the file is not written. openStream stores each
 * URL that parses in the shared static lastUrl, so lastUrl may hold a URL whose connection then
 * failed.
 */
package com.dratetia.clshare.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {

    public static URL lastUrl = null;

    public static int download(String url, String ext_dir, String file_name) {
        int ret = -1;
        InputStream input = null;
        try {
            FileUtils fileUtils = new FileUtils();
            input = openStream(url);
            // 连接失败时没有可保存的内容
            if (input == null) {
                return ret;
            }
            File file = fileUtils.saveStreamToFile(ext_dir, file_name, input);
            if (file == null) {
                return ret;
            }
            ret = 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    public static InputStream openStream(String urlString) {
        HttpURLConnection conn = null;
        try {
            lastUrl = new URL(urlString);
            conn = (HttpURLConnection) lastUrl.openConnection();
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            // getInputStream performs the request and throws an IOException for an HTTP error
            // status, which makes this method return null.
            return conn.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
