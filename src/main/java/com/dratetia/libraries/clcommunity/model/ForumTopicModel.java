/*
 * Describes one forum topic that Gson decodes from JSON and that is passed between Android
 * components as a Parcelable. Its type, read through getType from BaseTopicModel, is a bit mask:
 * the constants below name single bits, and isAskType, isInforType, isActivityType and isPkType
 * test them. Nested types model votes, vote options, exposure data, sound clips and review state;
 * of these, only SoundModel and Reviewing are Parcelable themselves. writeToParcel and the Parcel
 * constructor each hand the BaseTopicModel part to super first, then handle the fields here in one
 * fixed order that both sides must keep.
 */
package com.dratetia.libraries.clcommunity.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clcommunity.model.dratetia.DratetiaTopicRecord;
import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper;
import com.dratetia.libraries.clcommunity.model.topicinfo.InformationModel;
import com.dratetia.libraries.clui.text.model.RichLinkModel;
import com.dratetia.libries.clvideolist.model.TopicVideo;
import com.dratetia.libraries.clcommunity.model.BaseTopicModel;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.branonex.libries.send.model.Media;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子模型
 */

public class ForumTopicModel extends BaseTopicModel implements Parcelable {
    /**
     * Each topic flag is one bit of the type mask, so several can be set at once: TopicTopTopic is
     * 1, TopicShen 2, TopicHasDelete 4, TopicJingHua 8, TopicCheck 16, TopicHasLock 32 and
     * TopicVote 64. A type of 9 is 8 | 1, a pinned essence topic.
     */
    public static final int TopicTopTopic           = 0b0000_0000_0000_0001; //置顶帖
    public static final int TopicShen               = 0b0000_0000_0000_0010; //审核帖
    public static final int TopicHasDelete          = 0b0000_0000_0000_0100; //被删除的贴
    public static final int TopicJingHua            = 0b0000_0000_0000_1000; //精华贴
    public static final int TopicCheck              = 0b0000_0000_0001_0000; //查看
    public static final int TopicHasLock            = 0b0000_0000_0010_0000; //是否锁贴
    public static final int TopicVote               = 0b0000_0000_0100_0000; //投票
    /**
     * Bit 8, value 256; isAskType tests it, so a type of 257 (256 | 1) counts as a question.
     */
    public static final int TopicJiWen              = 0b0000_0001_0000_0000; //问题
    /**
     * ACTIVITY is bit 11 (2048) and INFORMATION bit 10 (1024), declared here out of numeric order;
     * isActivityType and isInforType test them.
     */
    public static final int ACTIVITY                = 0b0000_1000_0000_0000; //活动
    public static final int INFORMATION             = 0b0000_0100_0000_0000; //资讯 车型库 榜单 等

    /**
     * Bit 13, value 8192.
     */
    public static final int EXPOSURE                = 0b0010_0000_0000_0000;  // 展车贴
    /**
     * Bit 19, value 524288; it is private, so callers test it only through isPkType.
     */
    private static final int PK                     = 0b0000_0000_0000_1000_0000_0000_0000_0000;

    //大喇叭
    public static final int TOPIC_TYPE_AD = -1;

    /**
     * Vote kind codes are plain integers, not bit flags like the topic type above.
     */
    public static final int VOTE_SINGLE_TYPE = 1;//抉择类型
    public static final int VOTE_MUTIL_TYPE = 2;//投票类型

    /**
     * Three status codes from 0 to 2; unlike the topic flags these are plain values, not bits.
     */
    public static final int VOTE_STATUS_TIME_OVER = 0;//时间结束
    public static final int VOTE_STATUS_DOING = 1;//进行中
    public static final int VOTE_STATUS_END = 2;//已结束

    /**
     * Post kinds use the powers of two 1, 2, 4 and 8, the same codes listed for ApplyType.type, so
     * each takes its own bit.
     */
    public static final int TIE_ZI_TYPE_NORMAL = 1;//普通帖子
    public static final int TIE_ZI_TYPE_QES = 2;//提问帖
    public static final int TIE_ZI_TYPE_WATER_PASTE = 4;//灌水帖
    public static final int TIE_ZI_TYPE_CARCARD = 8;//车卡帖（展车帖）

    //每个tab对应的type
    public static class ApplyType {
        public int type;  //帖子类型 : 1普通帖 2提问帖 4灌水帖 8展车帖
        public String title;  //此帖类型对于的tab_title
    }

    /**
     * Filled from the JSON exposure object; it is not written to a parcel, so it is null after a
     * topic is restored from one.
     */
    public static class ExposureInfo{
        public String id;  // 车型id
        public String des; // 车款
        public String carno;
    }

    /**
     * Vote header; st and vote_type are ints while ids, counts and expire stay strings. Like
     * exposure, it is not parcelled.
     */
    public static class VoteInfo {
        public int st;
        public String tid;
        public String vid;
        public String fid;
        public String type;
        public String user_count;
        public String expire;
        public int vote_type;
    }

    /**
     * One choice in a vote; color is private and reaches callers only through getColor, which
     * normalises it.
     */
    public static class VoteOption {
        public String oid;
        public String tid;
        public String name;
        public String model;
        public String desc;
        private String color;
        public String price;
        public String user_count;
        public String content;
        public String url;
        public String fid;
        public List<UserInfo> users;
        @Deprecated
        public String object_id;
        public String yc_car_id;
        public int vote_percentage;

        /**
         * Always returns a string starting with '#': null or empty gives the grey #C0C0C0, FF0000
         * becomes #FF0000, and #FF0000 comes back unchanged.
         */
        public String getColor(){
            if (TextUtils.isEmpty(color)){
                return "#C0C0C0";
            }

            if (!color.startsWith("#")){
                return String.format("#%s",color);
            }
            return color;
        }
    }


    /**
    * 是否是PK帖
    **/
    public static boolean isPkType(int type) {
        // Static, so it can test a raw type value without an instance: 524289 (PK | TopicTopTopic)
        // gives true and 1 gives false. The > 0 test holds because PK is a positive single bit.
        return (type & PK) > 0;
    }


    /**
     * Counts, ids and times in this class are mostly strings; the int fields hold flags and codes.
     */
    public String ctime;  //发帖时间
    public String last_post_uid; //最后回帖者UID
    public String last_post_time; //最后回帖时间
    public String last_posts;  //最新回帖
    public String lzposts; //楼主的回复数
    public String imgposts;
    public String imgs;  //贴出的图片
    public int topic_status;  //帖子状态 0正常 >0 被用户和谐
    public String pv;  //浏览数、传播数
    public String favorites;  //收藏数
    public int good_answer;
    public String good_answer_gold;  //期望的车币数
    public String good_answer_pid;  //最佳期望楼层id
    public String good_answer_uid;  //最佳楼层uid
    public String auth_id;
    /**
     * Written with writeTypedList and read back through ImageModel.CREATOR.
     */
    public List<ImageModel> img;
    public int is_manager;  //是否是论坛管理员
    public int is_son_manager; //是否是吧主
    public int son_manager_power; //吧主权限，1删帖,2封禁,3贴标签
    public int is_helper;  //是否是卖家
    public int is_favorited; //是否已收藏
    public String city_name;  //城市名称
    public String forum_name; //论坛
    public int isglobal; //是否是全站
    public String refferr;
    public String admires; //顶的数目
    public int is_admire; //是否点过顶
    /**
     * new is a Java keyword, so SerializedName maps the JSON key new onto is_new; this field is
     * separate from if_new below.
     */
    public @SerializedName("new") int is_new; // 是否为最新
    public String name;  //吧的名称
    public int action_type;  //操作类型 0：发帖 1：回帖
    public String status;  //状态 审核/精华等标记
    public String is_full;
    public String day;  //发帖的日期
    public String supports; //点赞
    public String tfid;  //车型下车吧使用 车型id
    public String support_count;
    public String picture;  //图标

    public String tag_id;   //标签ID
    public String tag;      //标签

    public String prefix;   //前缀
    public String id;
    public String description;
    public String vip;
    public String logo;
    public String address;
    public String show_addr;
    public String join_limit;
    public String members;
    public String lng;
    public String lat;
    public String mtime;
    public String im_id;
    public String distance;
    public String at_friend;
    public String adopt_time;
    /**
     * Not parcelled, so apply_type is null after a parcel round trip.
     */
    public ApplyType apply_type; //标识此帖在『最新』中的Tab
    public ExposureInfo exposure; //展车贴的数据

    public List<RichLinkModel> highlight;
    public int if_hot_vote;  //是否是热帖
    public int if_new;  // 是否是最新帖
    public String tag_txt;
    public String item_list_id;  //车型id
    /**
     * vote_options and vote are set only by Gson and neither is parcelled, so a restored topic has
     * null for both. The getter returns this same list, not a copy.
     */
    public ArrayList<VoteOption> vote_options;
    public ArrayList<VoteOption> getVote_options() {
        return vote_options;
    }

    public String ask_tags;
    public VoteInfo vote;
    public String share_url;  //分享链接

    /**
     * Parcelled whole with writeParcelable, which also records its class name.
     */
    public  Media media; //知识库需要的video数据

    /**
     * information, long_video and short_video are also left out of the parcel, unlike sound and
     * tags.
     */
    public  InformationModel information;
    public List<TopicVideo> long_video;
    public List<TopicVideo> short_video;
    /**
     * sound is parcelled through SoundModel.CREATOR and tags through TagWrapper.CREATOR.
     */
    public List<SoundModel> sound;
    public List<TagWrapper> tags; // 新标签

    public int art_source; //12004为官方帖  12001为车友帖

    /**
     * 历史投票数据,可用于显示空投票页,有数据代表有投过票是记录,=1不显示空投票页
     */
    public int history_vote;
    /**
     * history_vote and user_vote are not parcelled either.
     */
    public ArrayList<DratetiaTopicRecord> user_vote;

    /**
     * Here the JSON key is_reviewing holds an object; Reviewing maps its inner fields, one of
     * which is again named is_reviewing.
     */
    @SerializedName(value = "is_reviewing")
    public Reviewing reviewing;

    public int shares; // 分享数

    /**
     * One audio clip with url and duration as strings; writeToParcel and the Parcel constructor
     * must use the same order, url first.
     */
    public static class SoundModel implements Parcelable {

        public String url;
        public String duration;

        /**
         * Kept beside the Parcel constructor, because declaring any constructor removes Java's
         * implicit default one.
         */
        public SoundModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.duration);
        }

        protected SoundModel(Parcel in) {
            this.url = in.readString();
            this.duration = in.readString();
        }

        /**
         * The outer class reads sound lists through this CREATOR.
         */
        public static final Creator<SoundModel> CREATOR = new Creator<SoundModel>() {
            @Override
            public SoundModel createFromParcel(Parcel source) {
                return new SoundModel(source);
            }

            @Override
            public SoundModel[] newArray(int size) {
                return new SoundModel[size];
            }
        };
    }

    /**
     * Tests the question bit: a type of 258 (256 | 2) is a question, while 2 alone is not.
     */
    public boolean isAskType() {
        return (getType() & ForumTopicModel.TopicJiWen) > 0;
    }
    /**
     * For a single bit, equality with the mask gives the same answer as > 0; a type of 1032 (1024
     * | 8) counts as information.
     */
    public boolean isInforType() {
        return  (getType() & ForumTopicModel.INFORMATION) == ForumTopicModel.INFORMATION;
    }
    /**
     * Same test for the activity bit, 2048.
     */
    public boolean isActivityType() {
        return  (getType() & ForumTopicModel.ACTIVITY) == ForumTopicModel.ACTIVITY;
    }

    /**
     * Review state kept as three strings; isReviewing is a string, not a boolean.
     */
    public static class Reviewing implements Parcelable {
        @SerializedName(value = "is_reviewing")
        public String isReviewing;
        @SerializedName(value = "reviewing_tips")
        public String reviewingTips;
        @SerializedName(value = "reviewing_share_tips")
        public String reviewingShareTips;

        public Reviewing() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor below: isReviewing, reviewingTips,
            // then reviewingShareTips.
            dest.writeString(this.isReviewing);
            dest.writeString(this.reviewingTips);
            dest.writeString(this.reviewingShareTips);
        }

        protected Reviewing(Parcel in) {
            this.isReviewing = in.readString();
            this.reviewingTips = in.readString();
            this.reviewingShareTips = in.readString();
        }

        public static final Creator<Reviewing> CREATOR = new Creator<Reviewing>() {
            @Override
            public Reviewing createFromParcel(Parcel source) {
                return new Reviewing(source);
            }

            @Override
            public Reviewing[] newArray(int size) {
                return new Reviewing[size];
            }
        };
    }

    /**
     * Returns tag_txt unchanged, so it is null whenever tag_txt is.
     */
    public String getSeason() {
        return tag_txt;
    }

    /**
     * Used when a topic is built without a parcel, for example by Gson; without it the Parcel
     * constructor below would be the only one.
     */
    public ForumTopicModel() {
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The base part goes first, and the Parcel constructor calls super(in) first, so both
        // sides handle BaseTopicModel's fields before these.
        super.writeToParcel(dest, flags);
        // Every write below has a read at the same position in the Parcel constructor; adding,
        // removing or reordering a field on only one side shifts every later read and garbles the
        // restored topic. Fields absent from both sides, such as vote, vote_options, information
        // and the video lists, are not carried.
        dest.writeString(this.ctime);
        dest.writeString(this.last_post_uid);
        dest.writeString(this.last_post_time);
        dest.writeString(this.last_posts);
        dest.writeString(this.lzposts);
        dest.writeString(this.imgposts);
        dest.writeString(this.imgs);
        dest.writeInt(this.topic_status);
        dest.writeString(this.pv);
        dest.writeString(this.favorites);
        dest.writeInt(this.good_answer);
        dest.writeString(this.good_answer_gold);
        dest.writeString(this.good_answer_pid);
        dest.writeString(this.good_answer_uid);
        dest.writeString(this.auth_id);
        // writeTypedList stores the list size before the items, or -1 for null, which
        // createTypedArrayList turns back into null.
        dest.writeTypedList(this.img);
        dest.writeInt(this.is_manager);
        dest.writeInt(this.is_son_manager);
        dest.writeInt(this.son_manager_power);
        dest.writeInt(this.is_helper);
        dest.writeInt(this.is_favorited);
        dest.writeString(this.city_name);
        dest.writeString(this.forum_name);
        dest.writeInt(this.isglobal);
        dest.writeString(this.refferr);
        dest.writeString(this.admires);
        dest.writeInt(this.is_admire);
        dest.writeInt(this.is_new);
        dest.writeString(this.name);
        dest.writeInt(this.action_type);
        dest.writeString(this.status);
        dest.writeString(this.is_full);
        dest.writeString(this.day);
        dest.writeString(this.supports);
        dest.writeString(this.tfid);
        dest.writeString(this.support_count);
        dest.writeString(this.picture);
        dest.writeString(this.tag_id);
        dest.writeString(this.tag);
        dest.writeString(this.prefix);
        dest.writeString(this.id);
        dest.writeString(this.description);
        dest.writeString(this.vip);
        dest.writeString(this.logo);
        dest.writeString(this.address);
        dest.writeString(this.show_addr);
        dest.writeString(this.join_limit);
        dest.writeString(this.members);
        dest.writeString(this.lng);
        dest.writeString(this.lat);
        dest.writeString(this.mtime);
        dest.writeString(this.im_id);
        dest.writeString(this.distance);
        dest.writeString(this.at_friend);
        dest.writeString(this.adopt_time);
        dest.writeTypedList(this.highlight);
        dest.writeInt(this.if_hot_vote);
        dest.writeInt(this.if_new);
        dest.writeString(this.tag_txt);
        dest.writeString(this.item_list_id);
        dest.writeString(this.ask_tags);
        dest.writeString(this.share_url);
        // writeParcelable records the class name, so the reader needs a class loader that can find
        // Media.
        dest.writeParcelable(this.media, flags);
        dest.writeTypedList(this.tags);
        dest.writeTypedList(this.sound);
        dest.writeInt(this.art_source);
        // reviewing uses the same mechanism; a null value is written as null and read back as
        // null.
        dest.writeParcelable(this.reviewing, flags);
        dest.writeInt(this.shares);
    }

    /**
     * Protected so that CREATOR and subclasses can rebuild a topic; each read mirrors one write in
     * writeToParcel.
     */
    protected ForumTopicModel(Parcel in) {
        super(in);
        this.ctime = in.readString();
        this.last_post_uid = in.readString();
        this.last_post_time = in.readString();
        this.last_posts = in.readString();
        this.lzposts = in.readString();
        this.imgposts = in.readString();
        this.imgs = in.readString();
        this.topic_status = in.readInt();
        this.pv = in.readString();
        this.favorites = in.readString();
        this.good_answer = in.readInt();
        this.good_answer_gold = in.readString();
        this.good_answer_pid = in.readString();
        this.good_answer_uid = in.readString();
        this.auth_id = in.readString();
        this.img = in.createTypedArrayList(ImageModel.CREATOR);
        this.is_manager = in.readInt();
        this.is_son_manager = in.readInt();
        this.son_manager_power = in.readInt();
        this.is_helper = in.readInt();
        this.is_favorited = in.readInt();
        this.city_name = in.readString();
        this.forum_name = in.readString();
        this.isglobal = in.readInt();
        this.refferr = in.readString();
        this.admires = in.readString();
        this.is_admire = in.readInt();
        this.is_new = in.readInt();
        this.name = in.readString();
        this.action_type = in.readInt();
        this.status = in.readString();
        this.is_full = in.readString();
        this.day = in.readString();
        this.supports = in.readString();
        this.tfid = in.readString();
        this.support_count = in.readString();
        this.picture = in.readString();
        this.tag_id = in.readString();
        this.tag = in.readString();
        this.prefix = in.readString();
        this.id = in.readString();
        this.description = in.readString();
        this.vip = in.readString();
        this.logo = in.readString();
        this.address = in.readString();
        this.show_addr = in.readString();
        this.join_limit = in.readString();
        this.members = in.readString();
        this.lng = in.readString();
        this.lat = in.readString();
        this.mtime = in.readString();
        this.im_id = in.readString();
        this.distance = in.readString();
        this.at_friend = in.readString();
        this.adopt_time = in.readString();
        this.highlight = in.createTypedArrayList(RichLinkModel.CREATOR);
        this.if_hot_vote = in.readInt();
        this.if_new = in.readInt();
        this.tag_txt = in.readString();
        this.item_list_id = in.readString();
        this.ask_tags = in.readString();
        this.share_url = in.readString();
        // Media's own class loader resolves the class name that writeParcelable stored.
        this.media = in.readParcelable(Media.class.getClassLoader());
        this.tags = in.createTypedArrayList(TagWrapper.CREATOR);
        this.sound = in.createTypedArrayList(SoundModel.CREATOR);
        this.art_source = in.readInt();
        this.reviewing = in.readParcelable(Reviewing.class.getClassLoader());
        this.shares = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild topics from a Parcel; newArray
     * creates typed arrays of topics.
     */
    public static final Creator<ForumTopicModel> CREATOR = new Creator<ForumTopicModel>() {
        @Override
        public ForumTopicModel createFromParcel(Parcel source) {
            return new ForumTopicModel(source);
        }

        @Override
        public ForumTopicModel[] newArray(int size) {
            return new ForumTopicModel[size];
        }
    };
}
