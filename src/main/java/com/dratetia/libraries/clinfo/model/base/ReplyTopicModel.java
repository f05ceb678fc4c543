/*
 * Flat model of a topic seen from a reply: counts, ids and status fields as public members, plus
 * int constants for status bits, topic kinds and voting. The bit constants are tested with bitwise
 * AND, while the vote constants are plain codes compared for equality.
 */
package com.dratetia.libraries.clinfo.model.base;

import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.branonex.libries.send.model.Media;

import java.util.List;

public class ReplyTopicModel {



    public int good_answer;
    public String content;
    public String type;
    public String title;
    public String forum_name;
    public List<Object> short_video;

    public int is_admire;
    public String tid;
    public String uid;
    public String imgs;
    public List<ImageModel> img;
    public String pv;
    public String posts;//回复数量
    public String fid;
    public String ctime;
    public String logo;
    public String name;
    public String admires;//点赞数量
    public int is_favorited;

    public int topic_status;
    public int is_manager;//管理权限
    public int is_son_manager;//子管理的身份
    public int son_manager_power;//子管理权限
    public String id;

    /**
     * ACTIVITY, INFORMATION and TopicJiWen are single bits, 0x800, 0x400 and 0x100, so they can be
     * OR-ed together with the status flags below.
     */
    public static final int ACTIVITY = 0x800;//活动
    public static final int INFORMATION= 0x400;//资讯
    /**
     * TopicTopTopic through TopicHasLock, and also EXPOSURE, each set one distinct bit. For
     * example, 0x01 | 0x08 = 0x09 marks a value as both top and featured, and (value & 0x08) != 0
     * tests the latter. TIE_ZI_TYPE_NORMAL to TIE_ZI_TYPE_CARCARD reuse 0x1 to 0x8, so they cannot
     * share one int with those flags.
     */
    public static final int TopicJiWen= 0x100;//即问


    /**
     * 置顶帖
     */
    public static final int TopicTopTopic = 0x01;
    /**
     * 审核
     */
    public static final int TopicShen = 0x02;
    /**
     * 被删除帖
     */
    public static final int TopicHasDelete = 0x04;
    /**
     * 精华帖
     */
    public static final int TopicJingHua = 0x08;
    /**
     * 检查帖
     */
    public static final int TopicCheck = 0x10;
    /**
     * 包含投票功能的帖子
     */
    public static final int TopicVote = 0x40;
    /**
     * 封帖
     */
    public static final int TopicHasLock = 0x20;

    /**
     * 广告
     */
    public static final int TOPIC_TYPE_AD = -1;
    /**
     * 普通帖子
     */
    public static final int TIE_ZI_TYPE_NORMAL = 0x1;
    /**
     * 问答贴
     */
    public static final int TIE_ZI_TYPE_QES = 0x2;
    /**
     * 水贴
     */
    public static final int TIE_ZI_TYPE_WATER_PASTE = 0x4;

    /**
     * 车友卡贴
     */
    public static final int TIE_ZI_TYPE_CARCARD = 0x8;

    // 曝光
    public static final int EXPOSURE = 0x2000;

    /**
     * 单选
     */
    public static final int VOTE_SINGLE_TYPE = 1;
    /**
     * 多选
     */
    public static final int VOTE_MUTIL_TYPE = 2;

    /**
     * 过期
     */
    public static final int VOTE_STATUS_TIME_OVER = 0;
    /**
     * 投票中
     */
    public static final int VOTE_STATUS_DOING = 1;
    /**
     * 已结束
     */
    public static final int VOTE_STATUS_END = 2;
    private Media mMedia;
}
