/*
 * Extends BaseMainModel with a topic's counters, time, place, classify text, tag text and colors,
 * author and optional replies; VoteTopicModel builds on it for vote topics.
 */
package com.dratetia.libraries.clcommunity.model.forum;

import androidx.annotation.Nullable;

import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper;
import com.dratetia.libraries.clcommunity.model.feature.FeatureItem;

import java.util.List;

public class MainTopicModel extends BaseMainModel {

    /**
     * These three are ints and read 0 when absent; the other counters here are Strings and read
     * null.
     */
    public int      good_answer;
    public int      is_admire;
    public int      if_perfect;
    public String   ctime;
    public String   pv;
    public String   admires;
    public String   address;
    public String   city_name;

    public String   classify;

    //tag标签
    public String tag_txt; //标签的文案
    public String tag_url; //标签的跳转地址
    public String tag_color; //标签描边以及背景颜色
    public String tag_font_color; //标签文字颜色

    //多个标签
    public List<TagWrapper> tags;

    public String       src_name;

    public TopicUser                          user;

    @Nullable
    public List<MainTopicReply>               replys;

    /**
     * transient, so Gson's default settings and Java serialization skip it; it starts true when an
     * instance is built with new.
     */
    public transient boolean showQuestionerInfo = true;

    /**
     * Its good_answer is a String, unlike the topic's int good_answer.
     */
    public static class MainTopicReply extends FeatureItem.FeatureReply {

        public String                       ctime;
        public String                       pid;
        public String                       tid;
        public String                       official_answer;
        public String                       public_answer;
        public String                       good_answer;
    }

}
