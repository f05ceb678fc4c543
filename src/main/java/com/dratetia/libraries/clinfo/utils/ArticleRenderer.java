/*
 * Turns an article into a finished HTML page in two asynchronous stages and reports the result
 * through RenderCallback. load() gets the article body file from DownloadManager, either a cached
 * copy or a fresh download. parseContent() then strips the body's wrapper, swaps image markers for
 * img tags and copies string fields into info.json. fetchTemplate() gets the template file,
 * downloading it again when the server time is newer than the stored one, and renderTemplate()
 * fills the template's markers. The content and images fields carry state between the stages, and
 * release() nulls context, which makes later stages and download callbacks return without
 * reporting.
 */
package com.dratetia.libraries.clinfo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dratetia.libraries.clinfo.model.InfoItem;
import com.dratetia.libraries.clinfo.utils.prefs.GroupFilterPrefs;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clutils.util.IoUtils;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.callback.EmptyDownloadCallback;
import com.dratetia.support.download.entity.DownloadInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章渲染器
 */

public class ArticleRenderer {

    /**
     * Filled by parseContent() in cimgs order, so an element's position equals the index passed to
     * showImg in its tag; stays null when the body has no cimgs array.
     */
    private ArrayList<ImageModel> images;

    public interface RenderCallback {
        /**
         * 渲染成功
         *
         * @param content 渲染后的内容
         * @param tid     文章tid
         */
        void onSuccess(String content, String tid);

        /**
         * 渲染失败
         *
         * @param tid 文章tid
         */
        void onFailure(String tid);
    }

    private RenderCallback callback;
    private Context context;
    private InfoItem info;
    /**
     * Article body HTML, set by parseContent() and edited again by renderTemplate() when it
     * inserts highlight links.
     */
    private String content;

    /**
     * Only stores the arguments; no work starts until load() is called.
     */
    public ArticleRenderer(Context context, InfoItem info,
                           RenderCallback callback) {
        this.context = context;
        this.info = info;
        this.callback = callback;
    }

    /**
     * Uses the finished file DownloadManager already holds for content_url, or downloads it; both
     * routes end in parseContent(). A failed or waiting download reports an empty success when
     * content_type is 1 and a failure otherwise.
     */
    private void fetchContent() {
        File file = DownloadManager.getInstance().getCompletedFile(info.content_url);
        boolean download = false;
        if (file == null || !file.exists() || !file.isFile()) {
            download = true;
        }

        if (download) {
            DownloadManager.getInstance().downloadByUrl(info.content_url, new EmptyDownloadCallback() {
                @Override
                public void onError(DownloadInfo downloadInfo, DownloadException downloadException) {
                    // After release() context is null, so a download that finishes late is dropped
                    // instead of touching the cleared fields.
                    if (context == null) {
                        return;
                    }

                    if (info != null && info.content_type == 1) {
                        callback.onSuccess("", info.tid);
                    } else {
                        callback.onFailure(info.tid);
                    }
                }

                @Override
                public void onComplete(DownloadInfo downloadInfo, File downloadFile) {
                    if (context == null) {
                        return;
                    }

                    parseContent(downloadFile);
                }

                @Override
                public void onWait(DownloadInfo downloadInfo) {
                    if (context == null) {
                        return;
                    }

                    if (info.content_type == 1) {
                        callback.onSuccess("", info.tid);
                    } else {
                        callback.onFailure(info.tid);
                    }
                }
            });
        } else {
            parseContent(file);
        }
    }

    /**
     * Unlike the body, the template is also fetched again when the server's template_uptime is
     * greater than the time saved in GroupFilterPrefs for that URL; for example saved 100 and
     * server 120 forces a download, while saved 120 and server 120 reuses the file.
     */
    private void fetchTemplate() {
        if (context == null) {
            return;
        }

        File file = DownloadManager.getInstance().getCompletedFile(info.template);
        boolean download = false;
        if (file == null || !file.exists() || !file.isFile()) {
            download = true;
        } else {
            long lastUpTime = GroupFilterPrefs.getUpdateTime(context, info.template);
            long serverUpTime = info.template_uptime;
            if (serverUpTime > lastUpTime) {
                download = true;
            }
        }

        if (download) {
            DownloadManager.getInstance().downloadByUrl(info.template, new EmptyDownloadCallback() {
                @Override
                public void onError(DownloadInfo downloadInfo, DownloadException downloadException) {
                    if (context == null) {
                        return;
                    }

                    if (callback != null) {
                        if (info.content_type == 1) {
                            callback.onSuccess("", info.tid);
                        } else {
                            callback.onFailure(info.tid);
                        }
                    }
                }

                @Override
                public void onComplete(DownloadInfo downloadInfo, File downloadFile) {
                    if (context == null) {
                        return;
                    }

                    // The new time is saved only after a complete download, so a failed download
                    // is tried again on the next render.
                    GroupFilterPrefs.setUpdateTime(context, info.template, info.template_uptime);
                    renderTemplate(downloadFile);
                }

                @Override
                public void onWait(DownloadInfo downloadInfo) {
                    if (context == null) {
                        return;
                    }

                    if (callback != null) {
                        if (info.content_type == 1) {
                            callback.onSuccess("", info.tid);
                        } else {
                            callback.onFailure(info.tid);
                        }
                    }
                }
            });
        } else {
            renderTemplate(file);
        }
    }

    /**
     * Entry point. A type 1 article without a body URL finishes at once with empty content;
     * otherwise the content field is reset and the download chain starts. info is dereferenced
     * here, so calling it after release() throws a NullPointerException.
     */
    public void load() {
        if (TextUtils.isEmpty(info.content_url) && info.content_type == 1 && callback != null) {
            // 没有详情内容且type为1时直接返回空内容
            callback.onSuccess("", info.tid);
            return;
        }
        content = "";
        fetchContent();
    }

    /**
     * Clearing context is what stops pending download callbacks, since each checks it before doing
     * anything.
     */
    public void release() {
        callback = null;
        context = null;
        info = null;
        if (images != null) {
            images.clear();
        }
        content = null;
    }

    /**
     * Returns null until a parsed body contains cimgs, and an empty list after release().
     */
    public ArrayList<ImageModel> getImages() {
        return images;
    }

    /**
     * Each failure here ends in onFailure: a missing or empty file (readFile returns null), a body
     * shorter than ten characters, invalid JSON, or an image entry without key, src, width or
     * height.
     */
    private void parseContent(File contentFile) {
        if (context == null) {
            return;
        }

        String originJson = readFile(contentFile);
        if (TextUtils.isEmpty(originJson)) {
            if (callback != null) {
                callback.onFailure(info.tid);
            }
            return;
        }

        try {
            // 去掉开头8个和结尾2个字符，剩下JSON
            String json = originJson.substring(8, originJson.length() - 2);
            JSONObject object = new JSONObject(json);
            String content = "";
            JSONArray images = null;

            if (object.has("content")) {
                content = object.getString("content");
            }

            if (object.has("cimgs")) {
                images = object.getJSONArray("cimgs");
            }

            if (images != null) {
                this.images = new ArrayList<>();

                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // Width available for images in density-independent pixels, with 15 removed on
                // each side; for example widthPixels 1080 at density 3 gives 360 - 30 = 330.
                int contentWidth = (int) (dm.widthPixels / dm.density) - 15 * 2; // 计算图片宽度

                for (int i = 0; i < images.length(); i++) {
                    String key = images.getJSONObject(i).getString("key");
                    String imgSrc = images.getJSONObject(i).getString("src");
                    String width = images.getJSONObject(i).getString("width");
                    String height = images.getJSONObject(i).getString("height");
                    boolean isLink = images.getJSONObject(i).optString("is_link").equals("1");

                    // 关联图片实体
                    ImageModel imageModel = new ImageModel();
                    imageModel.url = imgSrc;
                    imageModel.width = width;
                    imageModel.height = height;
                    imageModel.webviewImgTagId = key;

                    // 计算图片宽度
                    int realWidth = ValueUtils.parseIntOrZero(width);
                    int realHeight = ValueUtils.parseIntOrZero(height);

                    // Aspect ratio applied to the chosen display width so the tag keeps the
                    // image's proportions; a 600 by 400 image gives 0.667.
                    float scale = realHeight * 1.f / realWidth;

                    int allowWidth = (int) (realWidth / dm.density); // 真实图片不得大于手机屏幕
                    // The image keeps its own dp width only when contentWidth exceeds it by more
                    // than 60 times density; otherwise it takes contentWidth. With contentWidth
                    // 330 and density 3, a 300 px image (100 dp) stays 100 since 330 > 280, while
                    // a 600 px image (200 dp) becomes 330 since 330 is not > 380, and its height
                    // becomes 330 * 0.667 = 220.
                    if (!(contentWidth > allowWidth + (30 + 30) * dm.density)) {
                        // 若两边留白
                        allowWidth = contentWidth;
                    }

                    // The tag gets the fixed data URI as src, while imgSrc is kept only on the
                    // ImageModel; is_link "1" selects the tag without the click handler.
                    String img = buildImageTag(
                            i,
                            key,
                            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAAMSURBVBhXYzh8+DAABJYCSsTDBsYAAAAASUVORK5CYII=", // BASE64后的占位图
                            allowWidth, (int) (allowWidth * scale), isLink);

                    imageModel.setThumb(imgSrc);

                    // Replaces every <!--{key}--> marker in the body; a key with no marker still
                    // gets an ImageModel.
                    content = content.replace(wrapPlaceholder(key), img);
                    this.images.add(imageModel);
                }
            }

            // These three are dropped so only the remaining fields reach info.json and the
            // template markers.
            if (object.has("content")) {
                object.remove("content");
            }

            if (object.has("cimgs")) {
                object.remove("cimgs");
            }

            if (object.has("imgs")) {
                object.remove("imgs");
            }

            // Only string values are copied; top-level numbers, booleans, arrays and objects are
            // skipped, and a key already in info.json is overwritten.
            for (Iterator<String> iterator = object.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                Object value = object.get(key);
                if (value instanceof String) {
                    info.json.put(key, value);
                }
            }

            // Stored before fetchTemplate() because renderTemplate() reads the field, possibly
            // from a later download callback.
            this.content = content;

            // 加载模板
            fetchTemplate();
        } catch (Exception e) {
            Logger.error(e);
            if (callback != null) {
                callback.onFailure(info.tid);
            }
        }
    }

    /**
     * Each info.json entry replaces its <!--{name}--> marker in the template, except highlight,
     * which edits the body instead. The body goes in last, so markers written inside the body text
     * are left as they are.
     */
    private void renderTemplate(File templateFile) {
        if (context == null) {
            return;
        }

        String template = readFile(templateFile);
        if (TextUtils.isEmpty(template)) {
            if (callback != null) {
                callback.onFailure(info.tid);
            }
            return;
        }

        Map<String, Object> json = info.json;
        for (String placeholder : json.keySet()) {
            String key = wrapPlaceholder(placeholder);
            Object value = json.get(placeholder);

            if ("highlight".equals(placeholder)) {
                try {
                    // highlight is read as a JSON array of objects with name and link; only the
                    // first occurrence of each name in the body becomes a link, and any error
                    // skips the remaining highlights without reporting.
                    JSONArray highlights = new JSONArray(String.valueOf(value));
                    for (int i = 0; i < highlights.length(); i++) {
                        JSONObject object = highlights.optJSONObject(i);
                        String name = object.optString("name");
                        String link = object.optString("link");
                        if (!TextUtils.isEmpty(content)) {
                            // Pattern.quote and quoteReplacement make name and the built link
                            // literal text, so characters such as $ or . are not treated as regex
                            // syntax.
                            content = content.replaceFirst(Pattern.quote(name), Matcher.quoteReplacement(buildLink(name, link)));
                        }
                    }
                } catch (Throwable ignore) {
                }
            } else {
                template = template.replace(key, String.valueOf(value));
            }
        }

        template = template.replace(wrapPlaceholder("content"), content);

        if (callback != null) {
            callback.onSuccess(template, info.tid);
        }
    }

    /**
     * For example "title" becomes <!--{title}-->; image keys and template fields use the same
     * form.
     */
    private String wrapPlaceholder(String placeholder) {
        return String.format("<!--{%s}-->", placeholder);
    }

    /**
     * Key and src are HTML-escaped before going into attributes; width and height are the dp
     * values from parseContent().
     */
    private String buildImageTag(int index, String key, String src, int width, int height, boolean isRealName) {
        String encodedKey = TextUtils.htmlEncode(key);
        String encodedSrc = TextUtils.htmlEncode(src);
        if (isRealName) {
            return String.format("<img id=\"%s\" style='border-radius:4px' class=\"cimg\" src=\"%s\" width=\"%d\" height=\"%d\" />", encodedKey, encodedSrc, width, height);
        }
        return String.format("<img id=\"%s\" style='border-radius:4px' class=\"cimg\" onclick=\"InformationBridge.showImg(%d)\" src=\"%s\" width=\"%d\" height=\"%d\" />", encodedKey, index, encodedSrc, width, height);
    }

    /**
     * Only link is HTML-escaped; name goes into the anchor text unescaped.
     */
    private String buildLink(String name, String link) {
        return String.format("<a href=\"%s\" target=\"_self\">%s</a>", TextUtils.htmlEncode(link), name);
    }

    /**
     * Reads the whole file in 1024-character chunks through FileReader's default charset and
     * returns null on any exception, which callers treat like an empty file; finally closes the
     * reader on both paths.
     */
    private String readFile(File file) {
        BufferedReader reader = null;

        try {
            StringBuilder stringBuilder = new StringBuilder();
            reader = new BufferedReader(new FileReader(file));

            char[] buf = new char[1024];
            int num;
            while ((num = reader.read(buf)) != -1) {
                String readData = String.valueOf(buf, 0, num);
                stringBuilder.append(readData);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            Logger.error(e);
            return null;
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }
}
