/*
 * Holds a text description and a list of images, each with a url and a path string. Both top-level
 * fields stay null until their setters run.
 */
package com.branonex.libries.topic.model;

import java.util.List;

public class TopicBody {

    private String describe;
    private List<ImageUrl> urls;

    public String getDescribe() {
        return describe;
    }

    public List<ImageUrl> getUrls() {
        return urls;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setUrls(List<ImageUrl> urls) {
        this.urls = urls;
    }

    public static class ImageUrl {
        public String url;
        public String path;
    }
}
