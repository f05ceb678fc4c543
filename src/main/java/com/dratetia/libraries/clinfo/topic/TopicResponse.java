/*
 * Response wrapper that holds a single topic with its counters, manager flags, related topics and
 * body images.
 */
package com.dratetia.libraries.clinfo.topic;

import java.util.List;

/**
 * 话题内容数据模型
 */
public class TopicResponse {

    public Topic topic;


    public static class Topic {
        public String tid;
        public String fid;
        public String title;
        public String content;
        public String ctime;
        public String uid;
        public String type;
        /**
         * Counts and flags are ints, while pv and the image fields below are strings.
         */
        public int admires;
        public int is_manager;
        public int is_son_manager;
        public int posts;
        public String pv;
        /**
         * A single string, separate from the img list of ImageItem objects below.
         */
        public String imgs;
        public int is_admire;

        public List<RelatedTopic> more_topics;

        /**
         * 正文图片列表
         */
        public List<ImageItem> img;

        public static class ImageItem {
            public String pid;
            public String tid;
            public String fid;
            public String uid;
            /**
             * Width and height are strings, so they must be parsed before use as numbers.
             */
            public String width;
            public String height;
            public String url;
            public String ctime;
            public String admires;
            public String type;
            public String description;
        }

        /**
         * Each related topic has its own tid and info_tid, plus a title, content, link and
         * picture.
         */
        public static class RelatedTopic {
            public String info_tid;
            public String tid;
            public String title;
            public String content;
            public String link;
            public String pic;
        }
    }
}
