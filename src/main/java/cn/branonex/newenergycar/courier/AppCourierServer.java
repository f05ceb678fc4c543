/*
 * Connects courier requests to app services: voice recording and playback through the shared
 * VoiceRecorder singleton, login and phone binding through LoginUtils and two different
 * LoginHelper classes, account and location reads from UserPrefs and LocationCache, and launches
 * of the browser, video player, photo viewer and search screens. Results that arrive later go back
 * through a caller-supplied SchemeHandler. Each event is wrapped in a CourierData whose "state"
 * key holds a string such as "begin", "success" or "cancel", or a map when a recording ends.
 * Several lookups use the Application from AppInitializer.getApplication() rather than a passed
 * context. The server keeps no fields, so every call is independent apart from the shared
 * singletons it reaches.
 */
package cn.branonex.newenergycar.courier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.branonex.common.voice.VoiceRecorder;
import cn.branonex.common.voice.listener.VoicePlayListener;
import cn.branonex.common.voice.listener.VoiceRecordListener;
import cn.branonex.newenergycar.api.DratetiaApi;
import cn.branonex.newenergycar.ad.AppInitializer;
import cn.branonex.newenergycar.courier.login.LoginCourier;
import cn.branonex.newenergycar.model.BaseResponse;
import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;
import cn.branonex.newenergycar.ui.forum.FullScreenVideoPlayerActivity;
import cn.branonex.newenergycar.ui.main.ForumShowPhotoActivity;
import cn.branonex.newenergycar.ui.main.search.SearchActivity;
import cn.branonex.newenergycar.utils.LoginUtils;
import cn.branonex.newenergycar.utils.PushHelper;
import cn.branonex.newenergycar.utils.location.UserPrefs;

import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.annotation.CourierExported;
import com.dratetia.support.courier.handler.CourierCallback;
import com.dratetia.support.courier.handler.SchemeHandler;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.location.LocationCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Annotated with the courier name "app"; onApplication and handleScheme fulfil CourierCallback,
 * and handleScheme returns false for every context and URI.
 */
@CourierExported("app")
public class AppCourierServer implements CourierCallback {
    @Override
    public void onApplication(String name) {
    }


    /**
     * Starts recording into filePath and returns the recorder's own start result, passing maxSize
     * straight through. The listener turns each recorder event into one CourierData for handler.
     * Handler is dereferenced in every event, so it must be non-null whenever recording can raise
     * an event.
     */
    public boolean voiceStartRecord(int maxSize, String filePath, SchemeHandler handler) {
        return VoiceRecorder.getInstance().startRecord(maxSize, filePath, new VoiceRecordListener() {
            @Override
            public void OnRecordBeginEvent(int maxSize) {
                // The begin event sends the plain string "begin"; maxSize is not forwarded.
                CourierData.Builder builder = new CourierData.Builder();
                builder.put("state", "begin");
                handler.handle(builder.build());
            }

            @Override
            public void OnRecordEndEvent(int maxSize, int length) {
                // The end event nests the recorded length in a map, so the handler receives state
                // {end=7} for a length of 7, unlike the string states of the other events.
                Map<String, Integer> result = new HashMap<>();
                result.put("end", length);
                CourierData.Builder builder = new CourierData.Builder();
                builder.put("state", result);
                handler.handle(builder.build());
            }

            @Override
            public void OnRecordProcessEvent(int length) {
                CourierData.Builder builder = new CourierData.Builder();
                // Only the word "process" is sent; the current length stays inside the listener.
                builder.put("state", "process");
                handler.handle(builder.build());
            }

            @Override
            public void OnRecordErrEvent(int code, int length) {
                CourierData.Builder builder = new CourierData.Builder();
                // The error code and length stay inside the listener; the handler only learns that
                // an error occurred.
                builder.put("state", "error");
                handler.handle(builder.build());
            }
        });
    }

    public void voiceStopRecord() {
        VoiceRecorder.getInstance().stopRecord();
    }

    public boolean isVoiceRecording() {
        return VoiceRecorder.getInstance().isRecording();
    }

    public boolean isVoicePlaying() {
        return VoiceRecorder.getInstance().isPlaying();
    }

    public int getRecordLevel() {
        return VoiceRecorder.getInstance().getRecordLevel();
    }

    public File genericRecordFile() {
        return VoiceRecorder.getInstance().genericRecordFile();
    }

    /**
     * Plays filePath through the same VoiceRecorder singleton that records, returning its start
     * result. Begin, process, end and error each become a plain string state for handler. Unlike
     * recording, the end event carries no lengths. Handler must be non-null here too, since every
     * event calls it.
     */
    public boolean voiceStartPlay(int length, String filePath, SchemeHandler handler) {
        return VoiceRecorder.getInstance().startPlay(length, filePath, new VoicePlayListener() {
            @Override
            public void OnPlayBeginEvent(int totolLength) {
                CourierData.Builder builder = new CourierData.Builder();
                builder.put("state", "begin");
                handler.handle(builder.build());
            }

            @Override
            public void OnPlayProcessEvent(int currentLength) {
                CourierData.Builder builder = new CourierData.Builder();
                builder.put("state", "process");
                handler.handle(builder.build());
            }

            @Override
            public void OnPlayEndEvent(int totalLength, int playLength) {
                CourierData.Builder builder = new CourierData.Builder();
                builder.put("state", "end");
                handler.handle(builder.build());
            }

            @Override
            public void OnPlayErrEvent(int totalLength, int code) {
                CourierData.Builder builder = new CourierData.Builder();
                builder.put("state", "error");
                handler.handle(builder.build());
            }
        });
    }

    public void voiceStopPlay() {
        VoiceRecorder.getInstance().stopPlay();
    }

    public void createTaskTip(String type) {

    }

    public String getDeviceToken() {
        // Reads the push token using the Application rather than a caller's context.
        return PushHelper.getPushToken(AppInitializer.getApplication());
    }

    public boolean isLogin(Context context) {
        return UserPrefs.isLoggedIn(context);
    }

    public String getACToken() {
        // The session token comes from UserPrefs, the same store that loginSuccess and
        // resetPwdSuccess write to.
        return UserPrefs.getSessionToken(AppInitializer.getApplication());
    }

    public String getLoginUserPhone(Context context) {
        return null;
    }

    public String getCity() {
        // City and city code are read from LocationCache with the Application context, so no
        // caller context is needed.
        return LocationCache.getCity(AppInitializer.getApplication());
    }

    public String getCityCode() {
        return LocationCache.getCityCode(AppInitializer.getApplication());
    }

    public boolean isTestEvn() {
        // True only when AppInitializer.channel equals 2; isPrePublishEvn checks 1, so both return
        // false for any other value.
        return AppInitializer.channel == 2;
    }

    public boolean isPrePublishEvn() {
        return AppInitializer.channel == 1;
    }

    public void startTipService(Context context) {

    }

    public void stopTipService(Context context) {

    }

    public void onAppStart() {

    }

    public void onAppExit() {

    }

    public void handleExpGoldUp(String action) {

    }

    public void loginSuccess(String data) {
        // Refers to this package's LoginHelper, which parses data as UserInfo JSON, stores it and
        // broadcasts the login-success action.
        LoginHelper.loginSuccess(data);
    }

    public void resetPwdSuccess(String data) {
        // Stores the parsed user info like loginSuccess, but sends no broadcast.
        LoginHelper.saveUserInfo(data);
    }

    public void loginCancel() {
        LoginHelper.cancelLoginFlow();
    }

    public void loginDestroy() {
        LoginHelper.destroyLoginFlow();
    }

    /**
     * An active login opens the normal login screen; a passive one opens the passive screen tagged
     * with entrance. Entrance matters only on the passive path.
     */
    public void doLogin(Context context, String entrance, boolean isPassive) {
        if (!isPassive) {
            LoginCourier.openLogin(context);
        } else {
            LoginCourier.openPassiveLogin(context, entrance);
        }
    }

    /**
     * With a handler, the flow goes through LoginUtils and reports "success" or "cancel". Without
     * one, it falls back to the same LoginCourier screens as the three-argument overload.
     */
    public void doLogin(Context context, String entrance, boolean isPassive, SchemeHandler handler) {
        if (isPassive) {
            if (handler != null) {
                // Passive logins hand entrance to loginWithUrl, while the active branch below
                // calls login without it.
                LoginUtils.getInstance().loginWithUrl(context, entrance, new LoginUtils.LoginListener() {
                    @Override
                    public void onCancel() {
                        CourierData.Builder builder = new CourierData.Builder();
                        builder.put("state", "cancel");
                        handler.handle(builder.build());
                    }

                    @Override
                    public void onSuccess() {
                        CourierData.Builder builder = new CourierData.Builder();
                        builder.put("state", "success");
                        handler.handle(builder.build());
                    }
                });
            } else {
                LoginCourier.openPassiveLogin(context, entrance);
            }
        } else if (handler != null) {
            LoginUtils.getInstance().login(context, new LoginUtils.LoginListener() {
                @Override
                public void onCancel() {
                    CourierData.Builder builder = new CourierData.Builder();
                    builder.put("state", "cancel");
                    handler.handle(builder.build());
                }

                @Override
                public void onSuccess() {
                    CourierData.Builder builder = new CourierData.Builder();
                    builder.put("state", "success");
                    handler.handle(builder.build());
                }
            });
        } else {
            LoginCourier.openLogin(context);
        }
    }

    public void changeMainTab(String id) {
    }

    public void setTabBadge(String id, int badge) {

    }

    public String getBeiZhuByUid(String mUid) {
        return null;
    }

    /**
     * Builds the request parameters. The keys type and target_type are always sent as decimal
     * strings; id1 and id2 are sent only when non-empty, and TextUtils treats null as empty. For
     * example, action 3, target 5, id1 "a" and id2 "" give {type=3, id1=a, target_type=5}. The
     * call is queued asynchronously and returns at once, reporting nothing back to the caller.
     */
    public void addIntegral(int action, int targetAction, String id1, String id2) {

        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(action));
        if (!TextUtils.isEmpty(id1)) {
            params.put("id1", id1);
        }
        if (!TextUtils.isEmpty(id2)) {
            params.put("id2", id2);
        }
        params.put("target_type", String.valueOf(targetAction));
        ApiFactory.create(DratetiaApi.class).getSharedTopics(params)
                .enqueue(new Callback<DataResponse<BaseResponse>>() {
                    @Override
                    public void onResponse(Call<DataResponse<BaseResponse>> call, Response<DataResponse<BaseResponse>> response) {
                    }

                    @Override
                    public void onFailure(Call<DataResponse<BaseResponse>> call, Throwable t) {

                    }
                });
    }

    public void setStatistic(int type, String value, String key) {

    }

    public void clearStatistic() {

    }

    /**
     * Uses the LoginHelper in the utils package, not the one in this package. When showPassword is
     * true it asks for phone binding; when false it asks for login. A null handler is passed on as
     * a null listener. Otherwise the outcomes become "success" or "cancel" states.
     */
    public void doBind(Context context, boolean showPassword, SchemeHandler handler) {
        if (showPassword) {
            if (handler == null) {
                cn.branonex.newenergycar.utils.LoginHelper.getInstance().requireBindPhone(context, null);
            } else {
                cn.branonex.newenergycar.utils.LoginHelper.getInstance().requireBindPhone(context, new cn.branonex.newenergycar.utils.LoginHelper.LoginListener() {
                    @Override
                    public void onSuccess() {
                        CourierData.Builder builder = new CourierData.Builder();
                        builder.put("state", "success");
                        handler.handle(builder.build());
                    }

                    @Override
                    public void onCancel() {
                        CourierData.Builder builder = new CourierData.Builder();
                        builder.put("state", "cancel");
                        handler.handle(builder.build());
                    }
                });
            }
        } else {
            if (handler == null) {
                cn.branonex.newenergycar.utils.LoginHelper.getInstance().requireLogin(context, null);
            } else {
                cn.branonex.newenergycar.utils.LoginHelper.getInstance().requireLogin(context, new cn.branonex.newenergycar.utils.LoginHelper.LoginListener() {
                    @Override
                    public void onSuccess() {
                        CourierData.Builder builder = new CourierData.Builder();
                        builder.put("state", "success");
                        handler.handle(builder.build());
                    }

                    @Override
                    public void onCancel() {
                        CourierData.Builder builder = new CourierData.Builder();
                        builder.put("state", "cancel");
                        handler.handle(builder.build());
                    }
                });
            }
        }
    }

    public void selectCarsCallBack(List<Map<String, String>> listSelectCars) {

    }

    public Fragment getFragmentHelpChoose(int entrance) {
        return null;
    }

    public Fragment getFragmentHelpChoose(String cityCode) {
        return null;
    }

    public void openUrl(Context context, String url, String Title) {
        // Only url reaches the browser; Title is not passed on.
        CommonBrowserActivity.launchNewsUrl(context,url);
    }

    public void openUrlWithBundle(Context context, String url, String Title, Bundle bundle) {
        // Bundle and Title are both dropped, so this launches exactly what openUrl does.
        openUrl(context, url, Title);
    }

    public boolean getImgConfig(Context context) {
        return false;
    }

    public Map<String, String> getLicenseImg() {
        return null;
    }

    public Map<String, Fragment> getHeadlineExtra() {
        return null;
    }

    public void bindSuccess(Map<String, Object> map, String phone) {
        // Delegates to this package's LoginHelper.notifyBindSuccess, which requires a Double under
        // "secure_level" in map.
        LoginHelper.notifyBindSuccess(map, phone);
    }

    public void enterCommonBrowserActivity(Context to, String url) {
        CommonBrowserActivity.launchNewsUrl(to, url);
    }

    public void enterCommonBrowserActivity(Context to, String url, int mode) {
        // Mode is not passed on, so this is the same launch as the two-argument overload.
        CommonBrowserActivity.launchNewsUrl(to, url);
    }

    public void enterActivityForMove(Context context, String forumId) {

    }

    public void enterForumInviteActivity(Context context, String id) {
    }

    public void enterPersonCenter(Context context, String uid) {
    }

    public void enterForumSendTopicActivity(Context context, List<Map<String, String>> dataMap) {
    }

    public void enterForumSendTopicFromEdit(Context context, int type, int mid) {

    }

    public void enterForumSingleActivity(Context context, String fid, String category) {
    }

    public void enterForumMainAreaActivity(Context context, String cid) {
    }

    public void enterSingleTopicActivity(Context context, String tid, String fid, boolean isShowComment) {
    }

    public void enterAddNewCarActivity(Activity activity, int requestCode) {
    }

    public void postSelectCarData(CourierData data) {
    }

    public void enterViolationPayFillDataActivity(Context context, String carNumber, String carType) {
    }

    public void enterCityListActivity(Context context, boolean isTruck) {
    }

    public void enterEditRankTextActivity(Context context, List<String> remarks) {
    }

    public void sendForumTopic(Context context, String fid, String category, int topicFrom, int fromMigu) {
    }

    public Fragment getBangxuancheFragment() {
        return null;
    }

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        return false;
    }

    public void enterCameraActivityForResult(Object context, String modeText, int mode, boolean fromSaleCar, int maxCars) {
    }

    public void enterFullScreenVideoPlayerActivity(Context context, String url) {
        // Only the single-URL overload starts the player; the four-argument overload below does
        // nothing.
        FullScreenVideoPlayerActivity.start(context, url);
    }

    public void enterFullScreenVideoPlayerActivity(Context context, String url, boolean isBang, String pkid) {
    }

    public void enterForumShowPhotoActivity(Context context, String photoLS, int pos) {
        // A null or empty photoLS returns without launching anything. Otherwise it must be a JSON
        // array of ImageModel, or Gson throws.
        if (TextUtils.isEmpty(photoLS)) {
            return;
        }
        // The anonymous TypeToken subclass keeps the generic type ArrayList<ImageModel> at
        // runtime, so Gson builds ImageModel elements instead of maps.
        Type type = new TypeToken<ArrayList<ImageModel>>() {
        }.getType();
        ArrayList<ImageModel> models = new Gson().fromJson(photoLS, type);
        Intent intent = new Intent(context, ForumShowPhotoActivity.class);
        // The list and the starting position travel as extras under tag_need_photo_model_list and
        // tag_need_photo_current_index; pos is not range-checked here.
        intent.putParcelableArrayListExtra("tag_need_photo_model_list", models);
        intent.putExtra("tag_need_photo_current_index", pos);
        // A context that is not an Activity, such as the Application, has no task to join, so
        // Android requires FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public Map<String, Map<String, String>> getBisCarInfo() {
        return null;
    }

    /**
     * The app's search screen, showing hint in its box; topicId and type are not used by it.
     */
    public void showSearchDialog(Context context, String hint, String topicId, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        // The hint travels under the extra key extra_hint; a null hint is stored as null.
        intent.putExtra("extra_hint", hint);
        // The same NEW_TASK rule as the photo viewer applies when called with the Application or a
        // service context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void enterLocationActivity(Context context, String lat, String lon, String addressInfo, int type, String title, int requestCode) {
    }

    public void enterShowMsgLocActivity(Context context, String lat, String lon, String from) {

    }

    public void enterGroupChattingActivity(Context context, String gid, String group_name) {
    }


}
