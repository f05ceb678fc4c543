/*
 * Declares the calls other modules make into the app module through the courier layer. These cover
 * login and binding, city and tokens, fragments the app supplies, voice recording and playback,
 * environment checks, and screen openers. The @CourierInject key "app" is the same name that
 * AppCourierIndex registers its module under. Calls that take a SchemeHandler can report back
 * through it, and many members are marked deprecated.
 */
package com.dratetia.support.courier;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.handler.CourierMarker;
import com.dratetia.support.courier.handler.SchemeHandler;

import java.io.File;
import java.util.List;
import java.util.Map;

@CourierInject("app")
public interface AppCourierClient extends CourierMarker {

    /**
     * Void, so the caller hears the outcome, if at all, through schemeHandler.
     */
    void doBind(Context context, boolean isSelected, SchemeHandler schemeHandler);

    /**
     * The handler-taking form of doLogin; the three-argument overload further down has no callback
     * and is deprecated.
     */
    void doLogin(Context context, String who, boolean isCheck, SchemeHandler schemeHandler);

    /**
     * Two overloads pick the fragment either by a String car type or by an int type.
     */
    Fragment getFragmentHelpChoose(String archiveCarType);

    Fragment getFragmentHelpChoose(int type);

    String getCity();

    String getCityCode();

    File genericRecordFile();

    Fragment getBangxuancheFragment();

    String getLoginUserPhone(Context context);

    boolean isLogin(Context context);

    String getDeviceToken();

    String getACToken();

    String getBeiZhuByUid(String toUid);

    /**
     * Plain state checks with no callback, unlike the start methods below.
     */
    boolean isVoiceRecording();

    boolean isVoicePlaying();

    /**
     * Both start methods take a SchemeHandler and also return a boolean, so the caller gets an
     * immediate boolean as well as whatever the handler is sent.
     */
    boolean voiceStartRecord(int maxLength, String filePath, SchemeHandler schemeHandler);

    boolean voiceStartPlay(int i, String playPath, SchemeHandler schemeHandler);

    boolean isTestEvn();

    boolean isPrePublishEvn();

    boolean getImgConfig(Context context);

    int getRecordLevel();

    Map<String, String> getLicenseImg();

    Map<String, Fragment> getHeadlineExtra();

    /**
     * Nested map: each outer key leads to its own String-to-String map.
     */
    Map<String, Map<String, String>> getBisCarInfo();

    /**
     * Opens the app's search with this hint (community screens' search buttons).
     */
    void showSearchDialog(Context context, String hint, String topicId, int type);

    /**
     * No method here has a default body, so every concrete implementation must still define these
     * deprecated members too.
     */
    @Deprecated
    void bindSuccess(Map<String, Object> num, String typeName);

    /**
     * 发帖成功调用
     */
    @Deprecated
    void sendForumTopic(Context context, String text, String items, int fid, int tid);

    /**
     * 重置密码成功
     */
    @Deprecated
    public void resetPwdSuccess(String phone);

    @Deprecated
    public void loginSuccess(String phone);

    @Deprecated
    void loginDestroy();

    @Deprecated
    void loginCancel();

    /**
     * 登录方法
     *
     * @param context 当前上下文
     * @param who     登录来源
     */
    @Deprecated
    void doLogin(Context context, String who, boolean isCheck);

    @Deprecated
    void enterAddNewCarActivity(Activity context, int requestCode);

    @Deprecated
    void startTipService(Context context);

    @Deprecated
    void stopTipService(Context context);

    @Deprecated
    void changeMainTab(String tab);

    @Deprecated
    void enterViolationPayFillDataActivity(Context context, String frameId, String isAuth);

    /*
     * 设置 发帖/回复 中的统计数据
     */
    @Deprecated
    void setStatistic(int level, String key, String val);

    /**
     * Takes the context as a plain Object, so no type check guards what callers pass in.
     */
    @Deprecated
    void enterCameraActivityForResult(Object context, String tableid, int requestCode, boolean shuiyin, int limit);

    @Deprecated
    void createTaskTip(String tip);

    @Deprecated
    void enterActivityForMove(Context context, String url);

    @Deprecated
    void handleExpGoldUp(String expGoldObj);

    @Deprecated
    void enterCommonBrowserActivity(Context context, String url);

    /**
     * Overload with a share int; the two-argument form above omits it.
     */
    @Deprecated
    void enterCommonBrowserActivity(Context context, String url, int share);

    @Deprecated
    void enterForumInviteActivity(Context context, String tid);

    @Deprecated
    void enterLocationActivity(Context context, String action, String lng, String lat, int status, String cityId, int type);

    /*
     * 显示单个地址
     */
    @Deprecated
    void enterShowMsgLocActivity(Context context, String address, String latitude, String longitude);

    @Deprecated
    void enterForumSingleActivity(Context context, String topicId, String host);

    @Deprecated
    void enterSingleTopicActivity(Context context, String topicId, String topicText, boolean isReply);

    @Deprecated
    void enterEditRankTextActivity(Context context, List<String> edit);

    @Deprecated
    void enterPersonCenter(Context context, String uid);

    @Deprecated
    void enterCityListActivity(Context context, boolean isAllOpenCity);

    @Deprecated
    void enterFullScreenVideoPlayerActivity(Context context, String url);

    /**
     * Overload adding share options; the two-argument form above has none.
     */
    @Deprecated
    void enterFullScreenVideoPlayerActivity(Context context, String url, boolean isShowShare, String shareFrom);

    @Deprecated
    void enterForumShowPhotoActivity(Context context, String page, int count);

    @Deprecated
    void enterForumMainAreaActivity(Context context, String topicTitle);

    @Deprecated
    void selectCarsCallBack(List<Map<String, String>> list);

    @Deprecated
    void openUrl(Context context, String url, String statisticEvent);

    /**
     * The same call as openUrl with a Bundle added.
     */
    @Deprecated
    void openUrlWithBundle(Context context, String url, String statisticEvent, Bundle bundle);

    /**
     * 跳转群聊天页面
     */
    @Deprecated
    void enterGroupChattingActivity(Context context, String groupId, String groupName);

    /**
     * 设置Tab气泡
     */
    @Deprecated
    void setTabBadge(String tab, int count);

    @Deprecated
    void clearStatistic();

    @Deprecated
    void enterForumSendTopicFromEdit(Context context, int position, int visibility);

    @Deprecated
    void enterForumSendTopicActivity(Context context, List<Map<String, String>> map);

    @Deprecated
    void postSelectCarData(CourierData courierData);

    @Deprecated
    void addIntegral(int type, int integral, String ad, String msg);

    @Deprecated
    void voiceStopPlay();

    @Deprecated
    void voiceStopRecord();

}
