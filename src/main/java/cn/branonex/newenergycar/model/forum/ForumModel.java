/*
 * Models one forum: its counts, join and moderation flags, fueling stats and admin lists, held
 * mostly as String and int fields behind getters and setters. formatTopicCount turns the topics
 * count into a short label such as "2w" or "3k". Android parceling is split between writeToParcel
 * and CREATOR, which must write and read the same fields in the same order and types. Any field
 * outside that shared sequence comes back as null or 0 on the receiving side.
 */
package cn.branonex.newenergycar.model.forum;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.newenergycar.model.UserInfo;
import cn.branonex.newenergycar.model.dratetia.BisAdminModel;
import com.branonex.libries.topic.model.TagModel;

import java.util.List;

/**
 * Counts such as topics, members, support_count and friends_count are held as Strings. Only topics
 * is parsed here, in formatTopicCount, and a bad value there becomes 0.
 */
public class ForumModel implements Parcelable {

    /**
     * 官方圈子
     */
    public static final String FORUM_TYPE_GUANFANG = "4";

    protected String forum_sign;             // 圈子签到正则
    protected String fid; // 圈子id
    protected String cid; // 圈子分类id
    protected String uid; // 创建圈子的用户id
    protected String name; // 名称
    protected String sort_name; // 排序名称
    protected String picture; /* 图片 */
    protected String is_new; /* 是否热圈 */
    protected String topics; /* 主题帖数目 */
    protected String allposts; /* 帖子总数 */
    protected String all_topics; /* 所有帖子数目 */
    protected String all_posts; /* 所有帖子总数 */
    protected String type; /* 圈子类型 */
    protected String members; /* 成员数目 */
    protected String join_limit; /* 加入限制, 0, 有申请门槛; 1, 无门槛 */
    protected String join_level; /* 加入等级门槛 */
    /**
     * Not written by writeToParcel, so a model rebuilt through CREATOR has apply_nums 0.
     */
    protected int apply_nums;/* 申请加入人数*/
    protected String support_count;   /*粉丝数  */
    protected String affiche;          /*圈子通知*/
    protected String intro;          /*主题简介*/
    protected String hot;          /*是否是热圈*/
    protected int have_supported;     /*当前用户是否关注*/
    protected int s_o_j;        /* 加入状态, 1, 审核中, 2, 已经加入; 0, 未加入 */
    protected String last_topic_id;   /*圈子发帖最后一条id*/
    protected String last_topic_title;/*圈子发帖最后一条标题*/
    protected String last_topic_uid;  /*圈子发帖最后一条的用户id*/
    protected int lv;                 /*贴吧等级*/
    protected String fueling_time;    /*加油配速*/
    protected int rank;               /*加油排名*/
    protected String fueling_date;   /*加油时间*/
    protected int fueling_rank;
    /**
     * Not parcelled, so a copy rebuilt through CREATOR has gd_act_city null; the same holds for
     * act_city and city_name below.
     */
    private String gd_act_city;

    public int getFueling_rank() {
        return fueling_rank;
    }

    /**
     * Not parcelled, so it is null after a round trip through a Parcel.
     */
    protected List<UserInfo> latest_fueling_users; /*最近加油用户*/


    public String getGd_act_city() {
        return gd_act_city;
    }

    public void setGd_act_city(String gd_act_city) {
        this.gd_act_city = gd_act_city;
    }

    /**
     * Builds a short label from getTopics(). It checks the largest unit first: ten-thousands get a
     * "w" suffix, thousands a "k", and smaller counts stay plain.
     */
    public String formatTopicCount() {
        int topicCount = 0;
        try {
            // Any parse failure leaves topicCount at 0, so the label becomes "0". This covers a
            // null topics value, non-numeric text, and a number beyond int range.
            topicCount = Integer.parseInt(getTopics());
        }catch (Exception ignored) {}
        String count;
        // Integer division truncates rather than rounds: 25000 gives 2, so "2w", and 19999 gives
        // 1, so "1w".
        int wCount = topicCount / 10000;
        if(wCount > 0) {
            count = wCount + "w";
        }else {
            // Reached only for counts below 10000: 1500 gives 1, so "1k" (not rounded up), while
            // 999 gives 0 and falls through.
            int kCount = topicCount / 1000;
            if(kCount > 0) {
                count = kCount + "k";
            }else {
                // Counts under 1000 are shown as they are. Negative counts also end up here: for
                // -5000, both -5000 / 10000 = 0 and -5000 / 1000 = -5 are not above 0, so the
                // label is "-5000".
                count = topicCount + "";
            }
        }
        return count;
    }

    // 发车地点
    private String act_city;

    public String getAct_city() {
        return act_city;
    }

    public void setAct_city(String act_city) {
        this.act_city = act_city;
    }

    private String city_name;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    protected int auth; /* 认证 */
    protected String friends_count; // 圈友数
    protected String new_members; // 圈子最新加入成员

    protected int car_type;  /*车辆类型，1：新能车；2：燃油车  */



    protected int is_manager; // 创始人 1, 是管理员; 0, 不是管理员
    /**
     * Not parcelled. is_son_manager and son_manager_power below reset to 0 in a copy made through
     * CREATOR, while is_manager and is_helper are carried over.
     */
    protected int is_son_manager; // 0, 不是; 1, 是
    protected int is_helper; // 0, 不是; 1, 是
    protected int son_manager_power; // 0,普通账号权限; 1,提醒帖权限; 2,封贴权限; 3,隔离权限; 4,禁言权限; 5,全部权限;
    protected int is_member; // 未加入值为0，加入值为1
    protected int is_sign_in; // 已签到为1，未签到为0;
    protected int group_num;  //人在玩数量
    /**
     * Parcelled as a nested Parcelable; inside it, BisAdminModel keeps its own manager-then-helper
     * order.
     */
    protected BisAdminModel admin; /*管理列表*/

    public String getOfficial() {
        return official;
    }

    public void setOfficial(String official) {
        this.official = official;
    }

    private String official;
    //  '禁言设置，2d 3t ，2d表示禁言2天，3t表示禁言三小时'
    private String if_flooding;
    //在看人数
    private int online_num;
    /*圈子版块类型，1是官方版主圈子，0是非版主圈子*/
    private int forum_type;
    /**
     * last_act_time and last_group_time are not parcelled, so they read back as null after a
     * Parcel round trip.
     */
    private String last_act_time;
    private String last_group_time;

    public String getIf_flooding() {
        return if_flooding;
    }

    public void setIf_flooding(String if_flooding) {
        this.if_flooding = if_flooding;
    }

    public int getOnline_num() {
        return online_num;
    }

    public void setOnline_num(int online_num) {
        this.online_num = online_num;
    }


    public int getGroup_num() {
        return group_num;
    }

    public int getForum_type() {
        return forum_type;
    }

    public void setForum_type(int forum_type) {
        this.forum_type = forum_type;
    }

    public String getLast_act_time() {
        return last_act_time;
    }

    public void setLast_act_time(String last_act_time) {
        this.last_act_time = last_act_time;
    }
    public String getLast_group_time() {
        return last_group_time;
    }
    public void setLast_group_time(String last_group_time) {
        this.last_group_time = last_group_time;
    }

    public void setGroup_num(int group_num) {
        this.group_num = group_num;
    }

    public String getForum_sign() {
        return forum_sign;
    }

    public void setForum_sign(String forum_sign) {
        this.forum_sign = forum_sign;
    }

    public String getFriends_count() {
        return friends_count;
    }

    public void setFriends_count(String friends_count) {
        this.friends_count = friends_count;
    }

    public String getNew_members() {
        return new_members;
    }

    public void setNew_members(String new_members) {
        this.new_members = new_members;
    }

    public int getCar_type() {
        return car_type;
    }

    public void setCar_type(int car_type) {
        this.car_type = car_type;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getFueling_time() {
        return fueling_time;
    }

    public void setFueling_time(String fueling_time) {
        this.fueling_time = fueling_time;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getFueling_date() {
        return fueling_date;
    }

    public void setFueling_date(String fueling_date) {
        this.fueling_date = fueling_date;
    }

    public void setFueling_rank(int fueling_rank) {
        this.fueling_rank = fueling_rank;
    }

    /**
     * Returns the held list itself, not a copy, so edits made by the caller change this model.
     */
    public List<UserInfo> getLatest_fueling_users() {
        return latest_fueling_users;
    }

    /**
     * Stores the caller's list reference as given; null is accepted and nothing is copied.
     */
    public void setLatest_fueling_users(List<UserInfo> latest_fueling_users) {
        this.latest_fueling_users = latest_fueling_users;
    }

    /**
     * Not parcelled, so tags is null on a copy rebuilt through CREATOR.
     */
    private List<TagModel> tags; // 圈子标签

    public int getApply_nums() {
        return apply_nums;
    }

    public void setApply_nums(int apply_nums) {
        this.apply_nums = apply_nums;
    }

    /**
     * Returns the held BisAdminModel, which may be null: nothing here creates one, and a null
     * written to the Parcel reads back as null.
     */
    public BisAdminModel getAdmin() {
        return admin;
    }

    public void setAdmin(BisAdminModel admin) {
        this.admin = admin;
    }

    public int getIs_son_manager() {
        return is_son_manager;
    }

    public void setIs_son_manager(int is_son_manager) {
        this.is_son_manager = is_son_manager;
    }

    public int getSon_manager_power() {
        return son_manager_power;
    }

    public void setSon_manager_power(int son_manager_power) {
        this.son_manager_power = son_manager_power;
    }

    public String getAffiche() {
        return affiche;
    }

    public void setAffiche(String affiche) {
        this.affiche = affiche;
    }

    /**
     * Returns the stored list reference directly; callers share it with this model.
     */
    public List<TagModel> getTags() {
        return tags;
    }

    public void setTags(List<TagModel> tags) {
        this.tags = tags;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public String getSupport_count() {
        return support_count;
    }

    public void setSupport_count(String support_count) {
        this.support_count = support_count;
    }

    public int getHave_supported() {
        return have_supported;
    }

    public void setHave_supported(int have_supported) {
        this.have_supported = have_supported;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public String getLast_topic_id() {
        return last_topic_id;
    }

    public void setLast_topic_id(String last_topic_id) {
        this.last_topic_id = last_topic_id;
    }

    public String getLast_topic_title() {
        return last_topic_title;
    }

    public void setLast_topic_title(String last_topic_title) {
        this.last_topic_title = last_topic_title;
    }

    public String getLast_topic_uid() {
        return last_topic_uid;
    }

    public void setLast_topic_uid(String last_topic_uid) {
        this.last_topic_uid = last_topic_uid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public String getAllposts() {
        return allposts;
    }

    public void setAllposts(String allposts) {
        this.allposts = allposts;
    }

    public String getAll_topics() {
        return all_topics;
    }

    public void setAll_topics(String all_topics) {
        this.all_topics = all_topics;
    }

    public String getAll_posts() {
        return all_posts;
    }

    public void setAll_posts(String all_posts) {
        this.all_posts = all_posts;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getJoin_limit() {
        return join_limit;
    }

    public void setJoin_limit(String join_limit) {
        this.join_limit = join_limit;
    }

    public String getJoin_level() {
        return join_level;
    }

    public void setJoin_level(String join_level) {
        this.join_level = join_level;
    }

    public int getS_o_j() {
        return s_o_j;
    }

    public void setS_o_j(int s_o_j) {
        this.s_o_j = s_o_j;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getIs_helper() {
        return is_helper;
    }

    public void setIs_helper(int is_helper) {
        this.is_helper = is_helper;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public int getIs_sign_in() {
        return is_sign_in;
    }

    public void setIs_sign_in(int is_sign_in) {
        this.is_sign_in = is_sign_in;
    }


    /**
     * Returns 0 because no special flags are reported: the model writes only strings, ints and the
     * nested admin, whose own describeContents also returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This sequence is the wire format. createFromParcel reads the same fields in the same order
     * with matching types, so adding, removing or reordering one write without its matching read
     * shifts every later value. Mixing up a writeString and a writeInt misreads everything after
     * it.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.fid);
        out.writeString(this.cid);
        out.writeString(this.uid);
        out.writeString(this.name);
        out.writeString(this.sort_name);
        out.writeString(this.picture);
        out.writeString(this.is_new);
        out.writeString(this.topics);
        out.writeString(this.allposts);
        out.writeString(this.all_topics);
        out.writeString(this.all_posts);
        out.writeString(this.type);
        out.writeString(this.members);
        out.writeString(this.join_limit);
        out.writeString(this.join_level);
        out.writeString(this.support_count);
        out.writeString(this.affiche);
        out.writeString(this.intro);
        out.writeString(this.hot);

        // Ints start here. Each writeInt must line up with a readInt at the same position in
        // createFromParcel.
        out.writeInt(this.have_supported);
        out.writeInt(this.s_o_j);

        out.writeInt(this.is_helper);
        out.writeInt(this.is_manager);
        out.writeInt(this.is_member);
        out.writeInt(this.is_sign_in);
        out.writeString(this.last_topic_id);
        out.writeString(this.last_topic_title);
        out.writeString(this.last_topic_uid);
        out.writeInt(this.lv);
        out.writeString(this.fueling_time);
        out.writeInt(this.rank);
        out.writeString(this.fueling_date);
        out.writeInt(this.fueling_rank);
        out.writeInt(this.car_type);
        out.writeInt(this.auth);
        out.writeString(this.forum_sign);
        out.writeString(this.friends_count);
        out.writeString(this.new_members);
        // writeParcelable records the concrete class before the contents and also handles a null
        // admin; flags are passed through to the nested object.
        out.writeParcelable(this.admin, flags);
        out.writeInt(this.group_num);
        out.writeString(this.official);
        out.writeString(this.if_flooding);
        out.writeInt(this.online_num);
        // Appending new fields after forum_type in both this method and createFromParcel keeps the
        // positions of earlier fields unchanged.
        out.writeInt(this.forum_type);
    }

    /**
     * Rebuilds a model by assigning fields directly in the exact sequence writeToParcel used.
     */
    public static final Parcelable.Creator<ForumModel> CREATOR = new Parcelable.Creator<ForumModel>() {
        @Override
        public ForumModel createFromParcel(Parcel in) {
            // Uses the no-arg constructor, so every field not read below keeps its Java default of
            // null or 0.
            ForumModel info = new ForumModel();
            info.fid = in.readString();
            info.cid = in.readString();
            info.uid = in.readString();
            info.name = in.readString();
            info.sort_name = in.readString();
            info.picture = in.readString();
            info.is_new = in.readString();
            info.topics = in.readString();
            info.allposts = in.readString();
            info.all_topics = in.readString();
            info.all_posts = in.readString();
            info.type = in.readString();
            info.members = in.readString();
            info.join_limit = in.readString();
            info.join_level = in.readString();
            info.support_count = in.readString();
            info.affiche = in.readString();
            info.intro = in.readString();
            info.hot = in.readString();

            info.have_supported = in.readInt();
            info.s_o_j = in.readInt();

            info.is_helper = in.readInt();
            info.is_manager = in.readInt();
            info.is_member = in.readInt();
            info.is_sign_in = in.readInt();
            info.last_topic_id = in.readString();
            info.last_topic_title = in.readString();
            info.last_topic_uid = in.readString();
            info.lv = in.readInt();
            info.fueling_time = in.readString();
            info.rank = in.readInt();
            info.fueling_date = in.readString();
            info.fueling_rank = in.readInt();
            info.car_type = in.readInt();
            info.auth = in.readInt();
            info.forum_sign = in.readString();
            info.friends_count = in.readString();
            info.new_members = in.readString();
            // Passes BisAdminModel's class loader so the nested parcelable's CREATOR can be found;
            // a null admin written earlier comes back as null.
            info.admin = in.readParcelable(BisAdminModel.class.getClassLoader());
            info.group_num = in.readInt();
            info.official= in.readString();
            info.if_flooding= in.readString();
            info.online_num= in.readInt();
            info.forum_type= in.readInt();
            return info;
        }

        @Override
        public ForumModel[] newArray(int size) {
            return new ForumModel[size];
        }
    };

}
