/*
 * Mirrors a UserInfo profile into a private SharedPreferences file and rebuilds a UserInfo from
 * it, keeping some fields in step with AccountHelper. saveUserInfo writes the whole profile. The
 * single-field setters patch parts of it. setNickName and setAvatar also update AccountHelper,
 * while setSign, savePhoneSecurity and setDefaultNickFlag change only the prefs file. Every
 * prefs-file access goes through getPrefsContext, so a null Context falls back to the application
 * from AppInitializer. clearUserInfo wipes the prefs file, AccountHelper and the cookie store
 * together.
 */
package cn.branonex.newenergycar.utils.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dratetia.support.cldata.cookie.CookieStorage;

import account.AccountHelper;
import cn.branonex.newenergycar.ad.AppInitializer;
import cn.branonex.newenergycar.model.UserInfo;

/**
 * Keeps a copy of the user profile in the private prefs file "dratetia_userinfo". The user id, token
 * and sign are read from AccountHelper, not from this file.
 */
public class UserPrefs {
  /**
   * Keys inside the prefs file. The type stored under each key is fixed by its put call.
   * SharedPreferences throws ClassCastException when a key is read with a different type, so
   * changing a put/get pair for an existing key breaks reading data already on the device.
   */
  private static String keyCarType = "cartype";
  private static String keyCityId = "cityid";
  private static String keyCityName = "city_name";
  private static String keyPhone = "phone";
  private static String keyLastTopicTime = "last_topic_time";
  private static String keyNeedExp = "need_exp";
  private static String keyLevelUpPercent = "level_up_percent";
  private static String keyDrivingYears = "driving_years";
  private static String keyWallpaper = "wallpaper";
  private static String keyCarName = "car_name";
  private static String keyFuelPercent = "fuel_percent";
  private static String keyFuelTime = "fuel_time";
  private static String keyGoldUp = "gold_up";
  private static String keyExpUp = "exp_up";
  private static String keySecurity = "security";
  private static String keyBirthday = "birthday";
  private static String keyAdminType = "admin_type";
  /**
   * Written only by setDefaultNickFlag, as a boolean. saveUserInfo and loadUserInfo never touch
   * it, so it survives profile saves until clearUserInfo empties the file.
   */
  private static String keyDefaultNick = "defaultNick";

  /**
   * Name of the prefs file itself, not a key inside it; every method here opens it with
   * MODE_PRIVATE.
   */
  private static String keyUserInfoPrefs = "dratetia_userinfo";
  private static String keyFollowingTotal = "prefs_following_total";
  private static String keyFollowerTotal = "prefs_follower_total";
  private static String keyUserId = "user_id";
  private static String keyNickName = "nick_name";
  private static String keySign = "prefs_sign";
  private static String keyRegIp = "reg_ip";
  private static String keyRegTime = "reg_time";
  private static String keyRegOpenId = "reg_open_id";
  private static String keyType = "type";
  private static String keyIdentity = "identity";
  private static String keyGold = "gold";
  private static String keyTopics = "topics";
  private static String keyPosts = "posts";
  private static String keyKernels = "kernels";
  private static String keyFavorites = "favorites";
  private static String keyExp = "exp";
  private static String keySex = "sex";
  private static String keyAvatar = "avatar";
  private static String keySmallLogo = "small_logo";
  private static String keyAdmires = "admires";
  private static String keyGods = "gods";
  private static String keyImgs = "imgs";
  private static String keyForums = "forums";
  private static String keyLevel = "level";

  private static String keyCtime = "ctime";


  /**
   * Null input is ignored and leaves both stores unchanged. AccountHelper gets uid, nick, avatar
   * and phone first. Then every profile field goes into one editor, and apply publishes them to
   * memory together but may write them to disk after this method returns.
   */
  public static void saveUserInfo(Context context, UserInfo userInfo) {
    if (userInfo == null) {
      return;
    }
    AccountHelper.saveUserInfo(context, userInfo.getUid(), userInfo.getNick(), userInfo.getAvatar(), userInfo.getPhone());
    SharedPreferences sharedPreferences = getPrefsContext(context).getSharedPreferences(keyUserInfoPrefs, context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();

    editor.putString(keyUserId, userInfo.getUid());
    editor.putString(keyNickName, userInfo.getNick());
    editor.putString(keySign, userInfo.getSign());
    editor.putString(keyRegIp, userInfo.getReg_ip());
    editor.putString(keyRegTime, userInfo.getReg_time());
    editor.putString(keyRegOpenId, userInfo.getReg_openid());
    editor.putString(keyType, userInfo.getType());
    editor.putString(keyIdentity, userInfo.getIdentity());
    editor.putString(keyGold, userInfo.getGold());
    editor.putString(keyTopics, userInfo.getTopics());
    editor.putString(keyPosts, userInfo.getPosts());
    editor.putString(keyKernels, userInfo.getKernels());
    editor.putString(keyFavorites, userInfo.getFavorites());
    editor.putString(keyExp, userInfo.getExp());
    editor.putString(keySex, userInfo.getSex());
    editor.putString(keyAvatar, userInfo.getAvatar());
    editor.putString(keyAdmires, userInfo.getAdmires());
    editor.putString(keyGods, userInfo.getGods());
    editor.putString(keyImgs, userInfo.getImgs());
    editor.putString(keyForums, userInfo.getForums());
    // level, driving years, gold_up, exp_up and security are stored as int and fuel percent as
    // float; loadUserInfo must read each with the matching getter.
    editor.putInt(keyLevel, userInfo.getLevel());
    editor.putString(keyCtime, userInfo.getCtime());
    editor.putString(keyCarType, userInfo.getCartype());
    editor.putString(keyCityId, userInfo.getCityid());
    editor.putString(keyCityName, userInfo.getCity_name());
    // Phone is written only when non-empty. A profile without a phone therefore keeps the number
    // stored earlier, for example by savePhoneSecurity, instead of erasing it.
    if (!TextUtils.isEmpty(userInfo.getPhone())) {
      editor.putString(keyPhone, userInfo.getPhone());
    }
    editor.putString(keyLastTopicTime, userInfo.getLast_topic_time());
    editor.putString(keyNeedExp, userInfo.getNeed_exp());
    editor.putString(keyLevelUpPercent, userInfo.getLevel_up_percent());
    editor.putInt(keyDrivingYears, userInfo.getDriving_years());
    editor.putString(keyWallpaper, userInfo.getWallpaper());
    editor.putString(keyCarName, userInfo.getCar_name());
    editor.putFloat(keyFuelPercent, userInfo.getFuel_percent());
    editor.putString(keyFuelTime, userInfo.getFuel_time());
    editor.putInt(keyGoldUp, userInfo.getGold_up());
    editor.putInt(keyExpUp, userInfo.getExp_up());
    editor.putInt(keySecurity, userInfo.getSecure_level());
    editor.putString(keyAdminType, userInfo.getAdmin_type());
    editor.putString(keyFollowerTotal, userInfo.getFollower_total());
    editor.putString(keyFollowingTotal, userInfo.getFollowing_total());
    editor.putString(keySmallLogo, userInfo.getSmall_logo());
    editor.putString(keyBirthday, userInfo.getBirthday());
    editor.apply();
  }

  /**
   * The token comes from AccountHelper only; nothing in this class writes a token into the prefs
   * file.
   */
  public static String getSessionToken(Context context) {
    return AccountHelper.getToken(getPrefsContext(context));
  }

  /**
   * Updates only the local copy. getUserSign reads AccountHelper, so the value written here is
   * seen through the sign field of loadUserInfo, not through getUserSign.
   */
  public static void setSign(Context context, String sign) {
    SharedPreferences sharedPreferences = getPrefsContext(context).getSharedPreferences(keyUserInfoPrefs, context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(keySign, sign);
    editor.apply();
  }

  public static String getUserSign(Context context) {
    return AccountHelper.getSign(getPrefsContext(context));
  }

  public static String getUserId(Context context) {
    return AccountHelper.getUid(getPrefsContext(context));
  }

  /**
   * Always returns a new non-null UserInfo, even when nothing was saved. Missing text fields
   * become "", counters such as gold, topics, exp and follower totals become "0", and int or float
   * fields become 0. A null check therefore cannot detect a logged-out state; isLoggedIn does
   * that.
   */
  public static UserInfo loadUserInfo(Context context) {
    UserInfo userInfo = new UserInfo();
    SharedPreferences sharedPreferences = getPrefsContext(context).getSharedPreferences(keyUserInfoPrefs, context.MODE_PRIVATE);
    userInfo.setUid(sharedPreferences.getString(keyUserId, ""));
    userInfo.setNick(sharedPreferences.getString(keyNickName, ""));
    userInfo.setSign(sharedPreferences.getString(keySign, ""));
    userInfo.setReg_ip(sharedPreferences.getString(keyRegIp, ""));
    userInfo.setReg_time(sharedPreferences.getString(keyRegTime, ""));
    userInfo.setReg_openid(sharedPreferences.getString(keyRegOpenId, ""));
    userInfo.setType(sharedPreferences.getString(keyType, ""));
    userInfo.setIdentity(sharedPreferences.getString(keyIdentity, ""));
    userInfo.setGold(sharedPreferences.getString(keyGold, "0"));
    userInfo.setTopics(sharedPreferences.getString(keyTopics, "0"));
    userInfo.setPosts(sharedPreferences.getString(keyPosts, "0"));
    userInfo.setKernels(sharedPreferences.getString(keyKernels, "0"));
    userInfo.setFavorites(sharedPreferences.getString(keyFavorites, "0"));
    userInfo.setExp(sharedPreferences.getString(keyExp, "0"));
    userInfo.setSex(sharedPreferences.getString(keySex, ""));
    userInfo.setAvatar(sharedPreferences.getString(keyAvatar, ""));
    userInfo.setAdmires(sharedPreferences.getString(keyAdmires, "0"));
    userInfo.setGods(sharedPreferences.getString(keyGods, "0"));
    userInfo.setImgs(sharedPreferences.getString(keyImgs, ""));
    userInfo.setForums(sharedPreferences.getString(keyForums, "0"));
    userInfo.setLevel(sharedPreferences.getInt(keyLevel, 0));
    userInfo.setCtime(sharedPreferences.getString(keyCtime, ""));

    userInfo.setCartype(sharedPreferences.getString(keyCarType, ""));
    userInfo.setCityid(sharedPreferences.getString(keyCityId, ""));
    userInfo.setCity_name(sharedPreferences.getString(keyCityName, ""));
    userInfo.setPhone(sharedPreferences.getString(keyPhone, ""));
    userInfo.setLast_topic_time(sharedPreferences.getString(keyLastTopicTime, ""));
    userInfo.setNeed_exp(sharedPreferences.getString(keyNeedExp, "0"));
    userInfo.setLevel_up_percent(sharedPreferences.getString(keyLevelUpPercent, "0"));
    userInfo.setDriving_years(sharedPreferences.getInt(keyDrivingYears, 0));
    userInfo.setWallpaper(sharedPreferences.getString(keyWallpaper, ""));
    userInfo.setCar_name(sharedPreferences.getString(keyCarName, ""));
    userInfo.setFuel_percent(sharedPreferences.getFloat(keyFuelPercent, 0));
    userInfo.setFuel_time(sharedPreferences.getString(keyFuelTime, ""));
    userInfo.setGold_up(sharedPreferences.getInt(keyGoldUp, 0));
    userInfo.setExp_up(sharedPreferences.getInt(keyExpUp, 0));
    userInfo.setSecure_level(sharedPreferences.getInt(keySecurity, 0));
    userInfo.setAdmin_type(sharedPreferences.getString(keyAdminType, ""));
    userInfo.setFollower_total(sharedPreferences.getString(keyFollowerTotal, "0"));
    userInfo.setFollowing_total(sharedPreferences.getString(keyFollowingTotal, "0"));
    userInfo.setSmall_logo(sharedPreferences.getString(keySmallLogo, ""));
    userInfo.setBirthday(sharedPreferences.getString(keyBirthday, ""));

    return userInfo;
  }

  /**
   * Logged in means AccountHelper holds a uid that is neither empty nor the literal "-1". For
   * example, "" and "-1" both give false, while "1024" gives true.
   */
  public static boolean isLoggedIn(Context context) {
    String uid = AccountHelper.getUid(getPrefsContext(context));
    return !TextUtils.isEmpty(uid) && !uid.equals("-1");
  }

  /**
   * Writes the nickname to the prefs file first and then to AccountHelper, so loadUserInfo and
   * AccountHelper report the same nick.
   */
  public static void setNickName(Context context, String nickname) {
    SharedPreferences sharedPreferences = getPrefsContext(context).getSharedPreferences(keyUserInfoPrefs, context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(keyNickName, nickname);
    editor.apply();
    AccountHelper.saveNickname(context, nickname);
  }

  /**
   * A null argument is replaced by the application instance, so callers without a Context still
   * open the same prefs file.
   */
  private static Context getPrefsContext(Context context) {
    if (context == null) {
      context = AppInitializer.getApplication();
    }
    return context;
  }

  /**
   * Stored in the profile file but outside UserInfo, so loadUserInfo does not return it.
   */
  public static void setDefaultNickFlag(Context context, boolean isDefault){
    SharedPreferences sp = getPrefsContext(context).getSharedPreferences(keyUserInfoPrefs, Context.MODE_PRIVATE);
    sp.edit().putBoolean(keyDefaultNick, isDefault).apply();
  }

  /**
   * The same two-store update as setNickName, except that AccountHelper receives the resolved
   * Context, so a null argument still reaches it.
   */
  public static void setAvatar(Context context, String avatar){
    SharedPreferences sharedPreferences = getPrefsContext(context).getSharedPreferences(keyUserInfoPrefs, context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(keyAvatar, avatar);
    editor.apply();
    AccountHelper.setAvatar(getPrefsContext(context), avatar);
  }

  /**
   * Updates phone and security level in one apply without touching AccountHelper. Unlike
   * saveUserInfo, an empty phone here does overwrite the stored number.
   */
  public static void savePhoneSecurity(Context context, String phone, int security) {
    SharedPreferences sharedPreferences = getPrefsContext(context).getSharedPreferences(keyUserInfoPrefs, context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(keyPhone, phone);
    editor.putInt(keySecurity, security);
    editor.apply();
  }

  /**
   * Removes every key in the prefs file, including the default-nick flag. It then clears
   * AccountHelper and CookieStorage with the same resolved Context.
   */
  public static void clearUserInfo(Context context) {
    Context appContext = getPrefsContext(context);
    SharedPreferences sp = appContext.getSharedPreferences(keyUserInfoPrefs, appContext.MODE_PRIVATE);
    sp.edit().clear().apply();
    AccountHelper.clear(appContext);
    new CookieStorage(appContext).clear2();
  }

}
