/*
 * Holds one user's profile, counters, social flags, medals and group details, mostly as String and
 * int fields with a getter and setter for each, plus a few derived getters for display. Identity
 * rests on uid alone: equals and hashCode both read only that field, so two objects loaded
 * separately for the same uid match in sets and maps. Android Parcel support writes a fixed subset
 * of fields in a fixed order, and CREATOR reads them back in exactly that order into a fresh
 * object. The nested Medal type parcels its own fields the same way, so the medal list can travel
 * inside a user's parcel. Display names fall back from group nick to the value
 * AppInitializer.getExtra gives for the uid, and then to nick.
 */
package cn.branonex.newenergycar.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.branonex.newenergycar.ad.AppInitializer;
import cn.branonex.newenergycar.model.forum.ForumModel;
import cn.branonex.newenergycar.model.forum.bar.IdentityModel;
import cn.branonex.newenergycar.model.forum.bar.UserStarModel;

import com.dratetia.support.clchelunhelper.model.forum.ImageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * There is no explicit constructor, so CREATOR and other callers use the implicit no-argument one.
 * Every field starts at its initializer or Java default until a setter or the parcel reader fills
 * it.
 */
public class UserInfo implements Parcelable {

    /**
     * The admin type codes are the Strings "0", "1" and "2", so compare them with equals rather
     * than ==.
     */
    public static final String ADMIN_TYPE_NORMAL = "0";
    public static final String ADMIN_TYPE_MANAGER = "1";
    public static final String ADMIN_TYPE_YUNYHING = "2";


    /**
     * 1 分区管理员，0普通用户
     */
    private int is_manager;
    /**
     * id is separate from uid: equals and hashCode ignore it, and writeToParcel does not write it.
     */
    private String id;
    /**
     * uid is the identity key that equals, hashCode and getBeizName all read, and it is the first
     * value written to and read from the parcel.
     */
    private String uid;
    private String nick;
    private String sign;
    private String reg_ip;
    private String reg_time;
    private String reg_openid;

    private String type;
    private String identity;

    private String gold;
    private String topics;
    private String posts;
    private String kernels;
    private String favorites;
    private String exp;
    /**
     * 性別：0女性，1男性
     */
    private String sex;

    private String avatar;
    private String admires;
    private String gods;
    private String imgs;

    private String forums;
    private int level;
    private String ctime;

    private int ifadmired;

    /**
     * 车型
     */
    private String cartype;

    /**
     * 城市ID
     */
    private String cityid;
    /**
     * 城市名字
     */
    private String city_name;
    private String phone;

    private String last_topic_time;

    private String need_exp;
    private String level_up_percent;

    /**
     * 驾龄
     */
    private int driving_years;
    private String wallpaper;
    private int secure_level;
    private String car_name;
    private String carno;

    private float fuel_percent;

    private String fuel_time;

    private int is_helper;
    private String small_logo;
    private String small_logo_h;
    private String small_logo_w;
    private String actCodeNums;
    private String actCodeHint;

    private String change_carnum;

    private String pinyinStr;

    /**
     * 成为好友时间
     */
    private String friend_time;
    private String name;
    private String following_total;
    private String follower_total;

    /**
     * 关注该UID
     */
    private int is_following;
    /**
     * 被UID关注
     */
    private int is_follower;

    private int is_ignore;

    private int power;

    private String no;
    private String prefix;

    private int group_manage;


    private String reason;
    /**
     * 7天金额总和
     */
    private String last_seven_money;
    /**
     * Starts as an empty list rather than null, so getLast_imgs returns a list until setLast_imgs
     * replaces it. It is not parceled, so a copy made by CREATOR also starts with a new empty
     * list.
     */
    private List<ImageModel> last_imgs = new ArrayList<>();

    private long remain_time;
    /**
     * 最后一条消息的时间戳
     */
    private long last_msg_time;
    private String join_time;
    /**
     * 处理时的理由
     */
    private String rfu_reason;

    private String group_num;
    private String act_num;
    private String act_group_num;
    private float win_percent;

    /**
     * 圈子信息
     */
    private HashMap<String, ArrayList<ForumModel>> admin;

    private String birthday;

    /**
     * Public, and starts at -1 instead of the 0 an int field would otherwise hold. It is written
     * to and read back from the parcel as is, and isIf_need_phone returns this int rather than a
     * boolean.
     */
    public int if_need_phone = -1;

    private int is_ban;

    private String city_fid;

    private String band_fid;

    private String star_type;

    /**
     * 在线状态
     */
    private int if_online;

    /**
     *  是否更新bis
     */
    private boolean isUpdated_bis;
    /**
     *  邀请码
     */
    private String invite_code;

    /**
     * Public with no accessors; it is the last value writeToParcel writes and the last value
     * CREATOR reads.
     */
    public String ec_title;

    /**
     * Not parceled, so a copy made by CREATOR starts unselected (false) whatever the source held.
     */
    private boolean isSelected;
    private int wallpaper_num;

    private int rank;

    private Medal ask_daren;
    private Medal identity_auth;
    private int adopts;
    private int today;
    private int yesterday;
    private String word; // 个性签名

    private String status;

    private List<IdentityModel> identitys;

    private String admin_type;

    private int exp_up;

    private int gold_up;

    private String group_nick;
    private int group_identity;

    private int is_member;

    private String popularity;


    private int admires_num;

    /**
     * Public and not parceled, so a copy made by CREATOR reads 0.
     */
    public int need_card;

    private UserStarModel admires_level;

    private int auth;
    private String no_speech_hint;

    private int speech_enable;

    private int is_son_manager;

    /**
     * 是否为经销商
     */
    private int is_carzone;
    /**
     * 经销商爱车
     */
    private int carzone_car;

    private String order_tag;

    /**
     * 勋章数组
     */
    private List<Medal> identity_medal;

    /**
     * Uses instanceof, so an instance of a subclass with the same uid also compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof UserInfo)) {
            return false;
        }

        UserInfo info = (UserInfo) o;
        // A null uid on either side gives false, unless both references are the same object.
        return this == info || (getUid() != null && getUid().equals(info.getUid()));
    }

    /**
     * Stays consistent with equals by hashing only uid. A null uid hashes to 0, so all such
     * objects share one bucket, yet none of them equals another unless it is the same reference.
     */
    @Override
    public int hashCode() {
        return uid != null ? uid.hashCode() : 0;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public List<ImageModel> getLast_imgs() {
        return last_imgs;
    }

    public String getLast_seven_money() {
        return last_seven_money;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getNo() {
        return no;
    }

    public String getSmall_logo_h() {
        return small_logo_h;
    }

    public String getSmall_logo_w() {
        return small_logo_w;
    }

    public String getActCodeNums() {
        return actCodeNums;
    }

    public int getDriving_years() {
        return driving_years;
    }

    /**
     * Raw nickname; getBeizName and getGroup_nickOrBeiz prefer other names over it when those are
     * non-empty.
     */
    public String getNick() {
        return nick;
    }

    public String getSign() {
        return sign;
    }


    public String getFollowing_total() {
        return following_total;
    }

    public String getFollower_total() {
        return follower_total;
    }

    public String getReg_ip() {
        return reg_ip;
    }

    public String getReg_time() {
        return reg_time;
    }

    public String getReg_openid() {
        return reg_openid;
    }

    public String getType() {
        return type;
    }

    public String getIdentity() {
        return identity;
    }

    public String getGold() {
        return gold;
    }

    public String getTopics() {
        return topics;
    }

    public String getPosts() {
        return posts;
    }

    public String getKernels() {
        return kernels;
    }

    public String getFavorites() {
        return favorites;
    }

    public String getExp() {
        return exp;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Only the exact string "1" counts here and only "0" in isWoman. Null or any other value makes
     * both return false, so the two are not opposites.
     */
    public boolean isMan() {
        return "1".equals(sex);
    }

    public boolean isWoman() {
        return "0".equals(sex);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getForums() {
        return forums;
    }

    public int getLevel() {
        return level;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getCtime() {
        return ctime;
    }

    public int getIfadmired() {
        return ifadmired;
    }

    public String getCartype() {
        return cartype;
    }

    public String getCityid() {
        return cityid;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getLast_topic_time() {
        return last_topic_time;
    }

    public String getNeed_exp() {
        return need_exp;
    }

    public String getLevel_up_percent() {
        return level_up_percent;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public int getSecure_level() {
        return secure_level;
    }

    public String getCar_name() {
        return car_name;
    }

    public String getCarno() {
        return carno;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public int getIs_helper() {
        return is_helper;
    }

    public float getFuel_percent() {
        return fuel_percent;
    }

    public String getFuel_time() {
        return fuel_time;
    }

    public String getSmall_logo() {
        return small_logo;
    }

    public String getActCodeHint() {
        return actCodeHint;
    }

    public String getChange_carnum() {
        return change_carnum;
    }

    public String getPinyinStr() {
        return pinyinStr;
    }

    public String getFriend_time() {
        return friend_time;
    }

    public String getName() {
        return name;
    }

    public int getIs_following() {
        return is_following;
    }

    public int getIs_follower() {
        return is_follower;
    }

    public int getIs_ignore() {
        return is_ignore;
    }

    public int getPower() {
        return power;
    }

    public int getIs_son_manager() {
        return is_son_manager;
    }

    /**
     * Goes through getAuth and is true only when auth is exactly 1; 0, 2 or a negative value all
     * give false.
     */
    public boolean isAuth() {
        return getAuth() == 1;
    }

    public int getAuth() {
        return auth;
    }

    public String getNo_speech_hint() {
        return no_speech_hint;
    }

    public int getSpeech_enable() {
        return speech_enable;
    }

    public int getGroup_manage() {
        return group_manage;
    }

    public String getReason() {
        return reason;
    }

    public long getRemain_time() {
        return remain_time;
    }

    public long getLast_msg_time() {
        return last_msg_time;
    }

    public String getJoin_time() {
        return join_time;
    }

    public String getRfu_reason() {
        return rfu_reason;
    }

    public String getGroup_num() {
        return group_num;
    }

    public String getAct_num() {
        return act_num;
    }

    public String getAct_group_num() {
        return act_group_num;
    }

    /**
     * Returns the stored map reference, so edits by a caller change this object's map.
     */
    public HashMap<String, ArrayList<ForumModel>> getAdmin() {
        return admin;
    }

    public float getWin_percent() {
        return win_percent;
    }

    public void setIf_need_phone(int if_need_phone) {
        this.if_need_phone = if_need_phone;
    }

    /**
     * Despite the "is" prefix, returns the raw int, which is -1 until something sets it.
     */
    public int isIf_need_phone() {
        return if_need_phone;
    }

    public int getIs_ban() {
        return is_ban;
    }

    public String getCity_fid() {
        return city_fid;
    }

    public String getBand_fid() {
        return band_fid;
    }

    public int getIf_online() {
        return if_online;
    }

    public String getImgs() {
        return imgs;
    }

    public boolean isUpdated_bis() {
        return isUpdated_bis;
    }

    public void setUpdated_bis(boolean updated_bis) {
        isUpdated_bis = updated_bis;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * lat and lng are Strings declared here among the accessors, and neither is written to the
     * parcel.
     */
    private String lat;
    private String lng;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
    public void setIf_online(int if_online) {
        this.if_online = if_online;
    }

    public String getStar_type() {
        return star_type;
    }

    public int getGold_up() {
        return gold_up;
    }

    public int getExp_up() {
        return exp_up;
    }

    public String getStatus() {
        return status;
    }

    public String getAdmin_type() {
        return admin_type;
    }

    public String getGroup_nick() {
        return group_nick;
    }

    /**
     * Returns group_nick unless it is null or empty, otherwise the result of getBeizName. Example:
     * group_nick "team lead" is returned as is without calling AppInitializer, while group_nick ""
     * with no extra value for the uid falls through to nick.
     */
    public String getGroup_nickOrBeiz() {
        if (TextUtils.isEmpty(group_nick)) {
            return getBeizName();
        }
        return group_nick;
    }

    public int getIs_member() {
        return is_member;
    }

    public String getPopularity() {
        return popularity;
    }

    public List<IdentityModel> getIdentitys() {
        return identitys;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getWallpaper_num() {
        return wallpaper_num;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setWallpaper_num(int wallpaper_num) {
        this.wallpaper_num = wallpaper_num;
    }

    /**
     * 备注名，没有备注时返回昵称
     */
    public String getBeizName() {
        // AppInitializer.getExtra is looked up by uid on every call, so the result can change
        // without this object changing; a null uid is passed through as is.
        String extra = AppInitializer.getExtra(uid);
        // TextUtils.isEmpty treats null and "" alike, so either falls back to nick, which may
        // itself be null.
        return TextUtils.isEmpty(extra) ? nick : extra;
    }

    public String getWord() {
        return word;
    }

    public int getAdmires_num() {
        return admires_num;
    }

    public Medal getAsk_daren() {
        return ask_daren;
    }

    public Medal getIdentity_auth() {
        return identity_auth;
    }

    public int getAdopts() {
        return adopts;
    }

    public int getToday() {
        return today;
    }

    public int getYesterday() {
        return yesterday;
    }

    public String getAdmires() {
        return admires;
    }

    public String getGods() {
        return gods;
    }

    public void setNo_speech_hint(String no_speech_hint) {
        this.no_speech_hint = no_speech_hint;
    }

    public UserStarModel getAdmires_level() {
        return admires_level;
    }

    public int getCarzone_car() {
        return carzone_car;
    }

    public String getOrder_tag() {
        return order_tag;
    }

    public int getGroup_identity() {
        return group_identity;
    }

    /**
     * Returns identity_medal, which is null when it was never set or when a null list came through
     * the parcel.
     */
    public List<Medal> getMedal() {
        return identity_medal;
    }

    public int getIs_carzone() {
        return is_carzone;
    }

    public int getRank() {
        return rank;
    }

    public void setActCodeHint(String actCodeHint) {
        this.actCodeHint = actCodeHint;
    }

    public void setActCodeNums(String actCodeNums) {
        this.actCodeNums = actCodeNums;
    }

    public void setAct_group_num(String act_group_num) {
        this.act_group_num = act_group_num;
    }

    public void setAct_num(String act_num) {
        this.act_num = act_num;
    }

    public void setAdmin(HashMap<String, ArrayList<ForumModel>> admin) {
        this.admin = admin;
    }

    public void setAdmin_type(String admin_type) {
        this.admin_type = admin_type;
    }

    public void setAdmires(String admires) {
        this.admires = admires;
    }

    public void setAdmires_level(UserStarModel admires_level) {
        this.admires_level = admires_level;
    }

    public void setAdmires_num(int admires_num) {
        this.admires_num = admires_num;
    }

    public void setAdopts(int adopts) {
        this.adopts = adopts;
    }

    public void setAsk_daren(Medal ask_daren) {
        this.ask_daren = ask_daren;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBand_fid(String band_fid) {
        this.band_fid = band_fid;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public void setCarzone_car(int carzone_car) {
        this.carzone_car = carzone_car;
    }

    public void setChange_carnum(String change_carnum) {
        this.change_carnum = change_carnum;
    }

    public void setCity_fid(String city_fid) {
        this.city_fid = city_fid;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDriving_years(int driving_years) {
        this.driving_years = driving_years;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setExp_up(int exp_up) {
        this.exp_up = exp_up;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public void setFollower_total(String follower_total) {
        this.follower_total = follower_total;
    }

    public void setFollowing_total(String following_total) {
        this.following_total = following_total;
    }

    public void setForums(String forums) {
        this.forums = forums;
    }

    public void setFriend_time(String friend_time) {
        this.friend_time = friend_time;
    }

    public void setFuel_percent(float fuel_percent) {
        this.fuel_percent = fuel_percent;
    }

    public void setFuel_time(String fuel_time) {
        this.fuel_time = fuel_time;
    }

    public void setGods(String gods) {
        this.gods = gods;
    }

    public void setGold_up(int gold_up) {
        this.gold_up = gold_up;
    }

    public void setGroup_identity(int group_identity) {
        this.group_identity = group_identity;
    }

    public void setGroup_manage(int group_manage) {
        this.group_manage = group_manage;
    }

    public void setGroup_nick(String group_nick) {
        this.group_nick = group_nick;
    }

    public void setGroup_num(String group_num) {
        this.group_num = group_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIdentity_auth(Medal identity_auth) {
        this.identity_auth = identity_auth;
    }

    public void setIdentitys(List<IdentityModel> identitys) {
        this.identitys = identitys;
    }

    public void setIfadmired(int ifadmired) {
        this.ifadmired = ifadmired;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setIs_ban(int is_ban) {
        this.is_ban = is_ban;
    }

    public void setIs_carzone(int is_carzone) {
        this.is_carzone = is_carzone;
    }

    public void setIs_follower(int is_follower) {
        this.is_follower = is_follower;
    }

    public void setIs_following(int is_following) {
        this.is_following = is_following;
    }

    public void setIs_helper(int is_helper) {
        this.is_helper = is_helper;
    }

    public void setIs_ignore(int is_ignore) {
        this.is_ignore = is_ignore;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public void setIs_son_manager(int is_son_manager) {
        this.is_son_manager = is_son_manager;
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }

    public void setKernels(String kernels) {
        this.kernels = kernels;
    }

    /**
     * Stores the given list as is; passing null makes getLast_imgs return null from then on.
     */
    public void setLast_imgs(List<ImageModel> last_imgs) {
        this.last_imgs = last_imgs;
    }

    public void setLast_msg_time(long last_msg_time) {
        this.last_msg_time = last_msg_time;
    }

    public void setLast_seven_money(String last_seven_money) {
        this.last_seven_money = last_seven_money;
    }

    public void setLast_topic_time(String last_topic_time) {
        this.last_topic_time = last_topic_time;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevel_up_percent(String level_up_percent) {
        this.level_up_percent = level_up_percent;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Stores the list reference that writeToParcel later sends with writeTypedList.
     */
    public void setMedal(List<Medal> identity_medal) {
        this.identity_medal = identity_medal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeed_exp(String need_exp) {
        this.need_exp = need_exp;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setOrder_tag(String order_tag) {
        this.order_tag = order_tag;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPinyinStr(String pinyinStr) {
        this.pinyinStr = pinyinStr;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReg_ip(String reg_ip) {
        this.reg_ip = reg_ip;
    }

    public void setReg_openid(String reg_openid) {
        this.reg_openid = reg_openid;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public void setRemain_time(long remain_time) {
        this.remain_time = remain_time;
    }

    public void setRfu_reason(String rfu_reason) {
        this.rfu_reason = rfu_reason;
    }

    public void setSecure_level(int secure_level) {
        this.secure_level = secure_level;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSmall_logo(String small_logo) {
        this.small_logo = small_logo;
    }

    public void setSmall_logo_h(String small_logo_h) {
        this.small_logo_h = small_logo_h;
    }

    public void setSmall_logo_w(String small_logo_w) {
        this.small_logo_w = small_logo_w;
    }

    public void setSpeech_enable(int speech_enable) {
        this.speech_enable = speech_enable;
    }

    public void setStar_type(String star_type) {
        this.star_type = star_type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Changing uid changes equals and hashCode, so do not change it while the object is held in a
     * HashSet or used as a HashMap key.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    public void setWin_percent(float win_percent) {
        this.win_percent = win_percent;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setYesterday(int yesterday) {
        this.yesterday = yesterday;
    }

    /**
     * Holds one badge's icons, flags and text. The same type backs ask_daren, identity_auth and
     * each entry of identity_medal, but only the identity_medal list is parceled with the user.
     */
    public static class Medal implements Parcelable{
        private String big_icon;
        private int id;
        private int cate_id;
        private String name;
        private int if_can_auth;
        private int if_honor;
        private int if_hide;
        private int status;
        private String color;
        private String icon;
        private String title;
        private String tip;
        private String content;
        private String url;

        public String getBig_icon() {
            return big_icon;
        }

        public int getId() {
            return id;
        }

        public int getCate_id() {
            return cate_id;
        }

        public String getName() {
            return name;
        }

        public int getIf_can_auth() {
            return if_can_auth;
        }

        public int getIf_honor() {
            return if_honor;
        }

        public int getIf_hide() {
            return if_hide;
        }

        public int getStatus() {
            return status;
        }

        public String getColor() {
            return color;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getTip() {
            return tip;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Parcel.createTypedArrayList needs this creator to rebuild Medal entries. It delegates to
         * the protected constructor, which reads fields in write order.
         */
        public static final Creator<Medal> CREATOR = new Creator<Medal>() {
            @Override
            public Medal createFromParcel(Parcel in) {
                return new Medal(in);
            }

            @Override
            public Medal[] newArray(int size) {
                return new Medal[size];
            }
        };

        public void setBig_icon(String big_icon) {
            this.big_icon = big_icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCate_id(int cate_id) {
            this.cate_id = cate_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIf_can_auth(int if_can_auth) {
            this.if_can_auth = if_can_auth;
        }

        public void setIf_honor(int if_honor) {
            this.if_honor = if_honor;
        }

        public void setIf_hide(int if_hide) {
            this.if_hide = if_hide;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * A no-argument constructor alongside the parcel constructor lets callers build an empty
         * Medal and fill it with setters.
         */
        public Medal() {
        }

        /**
         * Returning 0 declares that the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.big_icon);
            parcel.writeInt(this.id);
            parcel.writeInt(this.cate_id);
            parcel.writeString(this.name);
            parcel.writeInt(this.if_can_auth);
            parcel.writeInt(this.if_honor);
            parcel.writeInt(this.if_hide);
            parcel.writeInt(this.status);
            parcel.writeString(this.color);
            parcel.writeString(this.icon);
            parcel.writeString(this.title);
            parcel.writeString(this.tip);
            parcel.writeString(this.content);
            parcel.writeString(this.url);
        }

        /**
         * Reads in the exact order writeToParcel used: a String, two ints, a String, four ints,
         * then six Strings. Adding a field means adding its write and its read at matching
         * positions.
         */
        protected Medal(Parcel in) {
            this.big_icon = in.readString();
            this.id = in.readInt();
            this.cate_id = in.readInt();
            this.name = in.readString();
            this.if_can_auth = in.readInt();
            this.if_honor = in.readInt();
            this.if_hide = in.readInt();
            this.status = in.readInt();
            this.color = in.readString();
            this.icon = in.readString();
            this.title = in.readString();
            this.tip = in.readString();
            this.content = in.readString();
            this.url = in.readString();
        }
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only a subset of fields. Fields not written here, such as id, admin, identitys,
     * last_imgs, lat, lng, ask_daren, identity_auth, rank, status and need_card, do not cross a
     * parcel, and the copy keeps their initializers or Java defaults.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // uid goes first because the reader in CREATOR starts with it. Each later write has a read
        // of the same type in the same position.
        parcel.writeString(this.uid);
        parcel.writeString(this.nick);
        parcel.writeString(this.sign);
        parcel.writeString(this.reg_ip);
        parcel.writeString(this.reg_time);
        parcel.writeString(this.reg_openid);
        parcel.writeString(this.type);
        parcel.writeString(this.identity);
        parcel.writeString(this.gold);
        parcel.writeString(this.topics);
        parcel.writeString(this.posts);
        parcel.writeString(this.kernels);
        parcel.writeString(this.favorites);
        parcel.writeString(this.exp);
        parcel.writeString(this.sex);
        parcel.writeString(this.avatar);
        parcel.writeString(this.admires);
        parcel.writeString(this.gods);
        parcel.writeString(this.imgs);
        parcel.writeString(this.forums);
        // level is an int among Strings, so writeInt here pairs with readInt at the same position;
        // changing a field's type means changing both sides.
        parcel.writeInt(this.level);
        parcel.writeString(this.ctime);
        parcel.writeString(this.cartype);
        parcel.writeString(this.cityid);
        parcel.writeString(this.city_name);
        parcel.writeString(this.phone);
        parcel.writeString(this.last_topic_time);
        parcel.writeString(this.need_exp);
        parcel.writeString(this.level_up_percent);
        parcel.writeInt(this.driving_years);
        parcel.writeString(this.wallpaper);
        parcel.writeInt(this.secure_level);
        parcel.writeString(this.car_name);
        parcel.writeString(this.carno);
        parcel.writeInt(this.is_manager);
        parcel.writeInt(this.is_helper);
        // fuel_percent is the only float written, so it needs writeFloat here and readFloat in the
        // reader; readInt would misread its bits.
        parcel.writeFloat(this.fuel_percent);
        parcel.writeString(this.fuel_time);
        parcel.writeString(this.small_logo);
        parcel.writeString(this.small_logo_h);
        parcel.writeString(this.small_logo_w);
        parcel.writeString(this.actCodeNums);
        parcel.writeString(this.actCodeHint);
        parcel.writeString(this.change_carnum);
        // speech_enable and no_speech_hint are written here, after change_carnum, rather than in
        // field declaration order. The reader follows this write order, not the declarations.
        parcel.writeInt(this.speech_enable);
        parcel.writeString(this.no_speech_hint);
        parcel.writeString(this.pinyinStr);
        parcel.writeString(this.friend_time);
        parcel.writeString(this.name);
        parcel.writeString(this.following_total);
        parcel.writeString(this.follower_total);
        parcel.writeInt(this.is_following);
        parcel.writeInt(this.is_follower);
        parcel.writeInt(this.is_ignore);
        // auth and is_son_manager sit between is_ignore and power in the stream.
        parcel.writeInt(this.auth);
        parcel.writeInt(this.is_son_manager);
        parcel.writeInt(this.power);
        parcel.writeString(this.no);
        parcel.writeString(this.prefix);
        parcel.writeInt(this.group_manage);
        // last_msg_time is a long written with writeLong; remain_time is also a long but is not
        // written.
        parcel.writeLong(this.last_msg_time);
        parcel.writeString(this.group_num);
        parcel.writeString(this.act_num);
        parcel.writeString(this.act_group_num);
        parcel.writeString(this.birthday);
        parcel.writeString(this.city_fid);
        parcel.writeString(this.band_fid);
        parcel.writeString(this.star_type);
        parcel.writeInt(this.if_online);
        parcel.writeInt(this.wallpaper_num);
        // writeParcelable records the object's class name before its data, or a null marker, so
        // the reader can resolve it with UserStarModel's class loader.
        parcel.writeParcelable(this.admires_level, flags);
        parcel.writeString(this.group_nick);
        parcel.writeString(this.order_tag);
        parcel.writeInt(this.group_identity);
        parcel.writeInt(this.is_member);
        parcel.writeString(this.join_time);
        parcel.writeString(this.popularity);
        // Written as is, so the -1 default survives a round trip when nothing set it.
        parcel.writeInt(this.if_need_phone);
        parcel.writeInt(this.is_carzone);
        parcel.writeInt(this.carzone_car);
        // writeTypedList writes the list size, then each Medal through its own writeToParcel. A
        // null list is written as a marker that createTypedArrayList reads back as null.
        parcel.writeTypedList(this.identity_medal);
        parcel.writeInt(this.adopts);
        parcel.writeInt(this.today);
        parcel.writeInt(this.yesterday);
        parcel.writeString(this.word);
        // ec_title is written last, so any field appended after it must also be read after it in
        // CREATOR.
        parcel.writeString(this.ec_title);
    }

    /**
     * Builds a fresh object with the implicit constructor and assigns fields directly, bypassing
     * the setters. Fields it does not read keep their initializers, such as the empty last_imgs
     * list and if_need_phone's -1 before it is overwritten.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel parcel) {
            UserInfo userInfo = new UserInfo();
            // Each read consumes the next value in the order writeToParcel wrote them, so skipping
            // or reordering one line shifts every field after it.
            userInfo.uid = parcel.readString();
            userInfo.nick = parcel.readString();
            userInfo.sign = parcel.readString();
            userInfo.reg_ip = parcel.readString();
            userInfo.reg_time = parcel.readString();
            userInfo.reg_openid = parcel.readString();
            userInfo.type = parcel.readString();
            userInfo.identity = parcel.readString();
            userInfo.gold = parcel.readString();
            userInfo.topics = parcel.readString();
            userInfo.posts = parcel.readString();
            userInfo.kernels = parcel.readString();
            userInfo.favorites = parcel.readString();
            userInfo.exp = parcel.readString();
            userInfo.sex = parcel.readString();
            userInfo.avatar = parcel.readString();
            userInfo.admires = parcel.readString();
            userInfo.gods = parcel.readString();
            userInfo.imgs = parcel.readString();
            userInfo.forums = parcel.readString();
            // readInt for level mirrors the writeInt on the writing side; the reads around it are
            // Strings.
            userInfo.level = parcel.readInt();
            userInfo.ctime = parcel.readString();
            userInfo.cartype = parcel.readString();
            userInfo.cityid = parcel.readString();
            userInfo.city_name = parcel.readString();
            userInfo.phone = parcel.readString();
            userInfo.last_topic_time = parcel.readString();
            userInfo.need_exp = parcel.readString();
            userInfo.level_up_percent = parcel.readString();
            userInfo.driving_years = parcel.readInt();
            userInfo.wallpaper = parcel.readString();
            userInfo.secure_level = parcel.readInt();
            userInfo.car_name = parcel.readString();
            userInfo.carno = parcel.readString();
            userInfo.is_manager = parcel.readInt();
            userInfo.is_helper = parcel.readInt();
            // readFloat matches the writeFloat used for fuel_percent.
            userInfo.fuel_percent = parcel.readFloat();
            userInfo.fuel_time = parcel.readString();
            userInfo.small_logo = parcel.readString();
            userInfo.small_logo_h = parcel.readString();
            userInfo.small_logo_w = parcel.readString();
            userInfo.actCodeNums = parcel.readString();
            userInfo.actCodeHint = parcel.readString();
            userInfo.change_carnum = parcel.readString();
            // speech_enable and no_speech_hint are read here, in stream order rather than
            // declaration order.
            userInfo.speech_enable = parcel.readInt();
            userInfo.no_speech_hint = parcel.readString();
            userInfo.pinyinStr = parcel.readString();
            userInfo.friend_time = parcel.readString();
            userInfo.name = parcel.readString();
            userInfo.following_total = parcel.readString();
            userInfo.follower_total = parcel.readString();
            userInfo.is_following = parcel.readInt();
            userInfo.is_follower = parcel.readInt();
            userInfo.is_ignore = parcel.readInt();
            userInfo.auth = parcel.readInt();
            userInfo.is_son_manager = parcel.readInt();
            userInfo.power = parcel.readInt();
            userInfo.no = parcel.readString();
            userInfo.prefix = parcel.readString();
            userInfo.group_manage = parcel.readInt();
            // readLong pairs with the writeLong used for last_msg_time.
            userInfo.last_msg_time = parcel.readLong();
            userInfo.group_num = parcel.readString();
            userInfo.act_num = parcel.readString();
            userInfo.act_group_num = parcel.readString();
            userInfo.birthday = parcel.readString();
            userInfo.city_fid = parcel.readString();
            userInfo.band_fid = parcel.readString();
            userInfo.star_type = parcel.readString();
            userInfo.if_online = parcel.readInt();
            userInfo.wallpaper_num = parcel.readInt();
            // UserStarModel's class loader is passed so the class name stored by writeParcelable
            // can be resolved. The result is null if null was written.
            userInfo.admires_level = parcel.readParcelable(UserStarModel.class.getClassLoader());
            userInfo.group_nick = parcel.readString();
            userInfo.order_tag = parcel.readString();
            userInfo.group_identity = parcel.readInt();
            userInfo.is_member = parcel.readInt();
            userInfo.join_time = parcel.readString();
            userInfo.popularity = parcel.readString();
            // Overwrites the -1 initializer with the written value, which is -1 again if the
            // source never set it.
            userInfo.if_need_phone = parcel.readInt();
            userInfo.is_carzone = parcel.readInt();
            userInfo.carzone_car = parcel.readInt();
            // createTypedArrayList rebuilds each entry through Medal.CREATOR and returns null when
            // a null list was written.
            userInfo.identity_medal = parcel.createTypedArrayList(Medal.CREATOR);
            userInfo.adopts = parcel.readInt();
            userInfo.today = parcel.readInt();
            userInfo.yesterday = parcel.readInt();
            userInfo.word = parcel.readString();
            // ec_title is the final read, matching the final write in writeToParcel.
            userInfo.ec_title = parcel.readString();
            return userInfo;
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
