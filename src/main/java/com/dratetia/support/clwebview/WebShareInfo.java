package com.dratetia.support.clwebview;

/**
 * What a page asks to share: the channel to share to at once (empty: offer the share panel), the
 * common content and, per platform, content that replaces it.
 */
public class WebShareInfo {
    /** clMessage, wxMessage, wxTimeline, qq, sina or sms; empty shows the panel */
    public String channel;
    public Item common;
    public Item wechat;
    public Item timeline;
    public Item qq;
    public Item weibo;
    public Item sms;

    public static class Item {
        public String title;
        public String desc;
        public String imgUrl;
        public String link;
        /** "photo" shares only the picture */
        public String type;
    }
}
