package com.dratetia.clshare.information;

import android.text.TextUtils;

/**
 * What one share sends to a platform SDK. {@code url} carries the headline (as the share models
 * fill it), {@code link} the page that the share opens, {@code content} the text; the picture is a
 * resource or an image url. For a WeChat mini program, {@code thumbnailUrl} is the program id and
 * {@code imagePath} its page.
 */
public class ShareInformation {
    private String url;
    private String title;
    private String content;
    private String link;
    private String imageUrl;
    private int imageResId;
    private boolean thumbnailEnabled;
    private String thumbnailUrl;
    private String imagePath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public boolean getThumbnailEnabled() {
        return thumbnailEnabled;
    }

    public void setThumbnailEnabled(boolean thumbnailEnabled) {
        this.thumbnailEnabled = thumbnailEnabled;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * The headline shown by the platform: the title, else the url field, else the text.
     */
    public String getHeadline() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return !TextUtils.isEmpty(url) ? url : content;
    }

    /**
     * Something to send: a text, a headline, a link or a picture.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(content) || !TextUtils.isEmpty(title) || !TextUtils.isEmpty(url)
                || !TextUtils.isEmpty(link) || !TextUtils.isEmpty(imageUrl) || imageResId > 0;
    }
}
