/*
 * Connects the quote module to the host app through the courier framework. onApplication copies
 * the channel id, a version code chosen by environment, the city and area code, the device token
 * and the app name from the host client into AppConfig static fields. It also registers on the
 * default EventBus so that each LocationHolder event reads the city again. onAppStart requests the
 * home tags using the current AppConfig city values, merges the returned box entries with the ones
 * cached by ExtraFunctionCache, saves the result and sends the count of new entries to the host's
 * tab badge. That badge uses the channel id and area code stored by onApplication.
 */
package cn.branonex.baojia.courier;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import cn.branonex.baojia.AppConfig;
import cn.branonex.baojia.UriRouter;
import cn.branonex.baojia.db.CarCompareDao;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.ActivityEntry;
import cn.branonex.baojia.model.HomePageResponse;
import cn.branonex.baojia.model.SwitchStatusResponse;
import cn.branonex.baojia.ui.SelectCarBrandActivity;
import cn.branonex.baojia.ui.praise2.CarTypeListFragment;
import cn.branonex.baojia.utils.CityMappingLoader;
import cn.branonex.baojia.utils.ExtraFunctionCache;

import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.annotation.CourierExported;
import com.dratetia.support.courier.handler.CourierCallback;
import com.dratetia.support.courier.handler.SchemeHandler;
import com.dratetia.support.location.LocationHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Found by the courier framework through the annotation and called back through CourierCallback.
 * It has no instance fields, so everything it writes goes into AppConfig's static fields or into
 * ExtraFunctionCache.
 */
@CourierExported("")
public class BaojiaCourierServer implements CourierCallback {

    /**
     * Reads the cached list synchronously before enqueueing, so the merge in onResponse compares
     * against the cache as it was when the call started. Nothing is saved and the badge is left as
     * it was unless the response code is 1 and data.boxList is non-empty.
     */
    private void loadBadge() {
        Context globalContext = CourierManager.getInstance().getAppInfo().getAppContext();
        final ExtraFunctionCache cache = new ExtraFunctionCache(globalContext);
        final ArrayList<ActivityEntry> extraList = cache.loadList();
        // Sends AppConfig.cityName as the modelID parameter and AppConfig.areaCode as cityID.
        // enqueue returns at once and the callback runs later.
        ApiFactory.create(BaojiaApi.class).getTags(cn.branonex.baojia.AppConfig.cityName, cn.branonex.baojia.AppConfig.areaCode)
                .enqueue(new Callback<HomePageResponse>() {
                    @Override
                    public void onResponse(Call<HomePageResponse> call, Response<HomePageResponse> response) {
                        // Retrofit's body() is null for non-2xx responses, and the null check
                        // below covers that case.
                        HomePageResponse homePageResponse = response.body();
                        if (homePageResponse != null && homePageResponse.getCode() == 1) {
                            HomePageResponse.HomePageData data = homePageResponse.data;
                            if (data != null) {
                                List<ActivityEntry> boxList = data.boxList;
                                if (boxList != null && boxList.size() > 0) {
                                    // The merged list holds exactly the server's entries, in the
                                    // server's order. Cached entries whose key is missing from
                                    // boxList are dropped.
                                    ArrayList<ActivityEntry> entries = combineExtraFunctionInfo(extraList, boxList);
                                    // The list is saved before counting and before the client
                                    // lookup, so the cache is updated even when no host client is
                                    // found.
                                    cache.saveList(entries);
                                    // Counts entries whose is_new is exactly "1". TextUtils.equals
                                    // treats null and "1" as different, so a missing flag is not
                                    // counted. For example, flags "1", "0", null, "1" give a badge
                                    // of 2.
                                    int num = 0;
                                    for (ActivityEntry entry : entries) {
                                        if (TextUtils.equals(entry.is_new, "1")) {
                                            num++;
                                        }
                                    }
                                    CourierManager manager = CourierManager.getInstance();
                                    // If the host registered no AppCourierClient module, only the
                                    // badge update is skipped.
                                    AppCourierClient appCourierClient = manager.getModule(AppCourierClient.class);
                                    if (appCourierClient != null) {
                                        appCourierClient.setTabBadge(AppConfig.channelId, num);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HomePageResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Merges by key. A new entry keeps its own fields unless a cached entry with the same key has
     * an equal or higher version; then it takes the cached version and is_new. A null version
     * counts as -1. For example, new version 3 over cached 2 keeps the server's flag, while new 2
     * over cached 2, or null over cached null, keeps the cached flag. The entries of newList are
     * changed in place and returned.
     */
    private ArrayList<ActivityEntry> combineExtraFunctionInfo(List<ActivityEntry> oldList, List<ActivityEntry> newList) {
        // Declared through its SimpleArrayMap base type. If oldList holds a key twice, the later
        // entry overwrites the earlier one.
        SimpleArrayMap<String, ActivityEntry> arrayMap = new ArrayMap<>();
        // A null or empty cache leaves the map empty, so every server entry passes through
        // unchanged.
        if (oldList != null && !oldList.isEmpty()) {
            for (ActivityEntry entry : oldList) {
                arrayMap.put(entry.key, entry);
            }
        }
        ArrayList<ActivityEntry> resultList = new ArrayList<>();
        // newList must not be null; loadBadge only passes a non-empty boxList.
        for (ActivityEntry entry : newList) {
            String key = entry.key;
            Integer version1 = entry.version;
            // Unboxing a null Integer would throw, hence the -1 default, which loses to any cached
            // version of 0 or more.
            int version2 = version1 == null ? -1 : version1;
            // Carry over the cached version and new-flag unless the new entry has a higher version
            if (arrayMap.containsKey(key)) {
                ActivityEntry entry1 = arrayMap.get(key);
                Integer version = entry1.version;
                version = version == null ? -1 : version;
                if (version2 <= version) {
                    // This mutates the server's own object, so the caller's boxList shows the
                    // carried-over values too.
                    entry.version = version;
                    entry.is_new = entry1.is_new;
                }
            }
            resultList.add(entry);
        }
        return resultList;
    }

    /**
     * Only starts the badge request and does not wait for its result.
     */
    public void onAppStart() {
        loadBadge();
    }

    /**
     * The channel id is stored first, even if the client lookup below fails and the method returns
     * early. In that case the version code, city, token and source tag keep their earlier values
     * and the EventBus registration is skipped.
     */
    @Override
    public void onApplication(String channelId) {
        AppConfig.channelId = channelId;
        CourierManager manager = CourierManager.getInstance();
        AppCourierClient client = manager.getModule(AppCourierClient.class);
        if (client == null) {
            Logger.log("cannot get proxy of QueryViolations, init Baojia failed!");
            return;
        }

        // Test wins if both checks report true: 2 for test, 1 for pre-publish, otherwise 0.
        if (client.isTestEvn()) {
            cn.branonex.baojia.AppConfig.versionCode = 2;
        } else if (client.isPrePublishEvn()) {
            cn.branonex.baojia.AppConfig.versionCode = 1;
        } else {
            cn.branonex.baojia.AppConfig.versionCode = 0;
        }

        readCity(manager, client);
        // a location saved later (LocationCache posts LocationHolder) brings the city then
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        String deviceToken = client.getDeviceToken();
        // A null token leaves AppConfig.token at whatever it held before.
        if (deviceToken != null) {
            cn.branonex.baojia.AppConfig.token = deviceToken;
        } else {
            Logger.error("cannot get deviceToken from main project! set it as default null");
        }

        cn.branonex.baojia.AppConfig.sourceTag = manager.getAppInfo().getAppName();
    }

    /**
     * Runs from onApplication and again on every LocationHolder event, so AppConfig.user and
     * areaCode follow the host's latest city.
     */
    private void readCity(CourierManager manager, AppCourierClient client) {
        String cityName = client.getCity();
        if (cityName != null) {
            cn.branonex.baojia.AppConfig.user = CityMappingLoader.resolveCity(manager.getAppInfo().getAppContext(), cityName);
        } else {
            // A null city still goes through resolveCity instead of leaving AppConfig.user
            // unchanged.
            cn.branonex.baojia.AppConfig.user = CityMappingLoader.resolveCity(manager.getAppInfo().getAppContext(), "");
            Logger.error("cannot get city from main project! set it as default 上海.");
        }

        String cityCode = client.getCityCode();
        // A null code leaves AppConfig.areaCode unchanged, so a later location event that brings a
        // code can still fill it in.
        if (cityCode != null) {
            cn.branonex.baojia.AppConfig.areaCode = cityCode;
        } else {
            Logger.error("cannot get cityCode from main project! set it as default \"021\"");
        }
    }

    @Subscribe
    public void onEvent(LocationHolder located) {
        CourierManager manager = CourierManager.getInstance();
        AppCourierClient client = manager.getModule(AppCourierClient.class);
        if (client != null) {
            readCity(manager, client);
        }
    }

    public void onAppExit() {

    }

    @Override
    public boolean handleScheme(Context fromContext, Uri schemeUri) {
        // UriRouter's boolean result is returned unchanged as the answer to whether the scheme was
        // handled.
        return UriRouter.handleUri(fromContext, schemeUri);
    }

    /**
     * Asynchronous. The handler is called only for a response with code 1 and non-null data, and
     * it receives the switchStatue value under the key "switchStatue".
     */
    public void getCarPraiseIcon(final SchemeHandler handler) {
        ApiFactory.create(BaojiaApi.class).getPraiseSwitch()
                .enqueue(new Callback<SwitchStatusResponse>() {
                    @Override
                    public void onResponse(Call<SwitchStatusResponse> call, Response<SwitchStatusResponse> response) {
                        if (response.body() != null && response.body().getCode() == 1 && response.body().data != null) {
                            CourierData.Builder builder = new CourierData.Builder();
                            builder.put("switchStatue", response.body().data.switchStatue);
                            CourierData courierData = builder.build();
                            handler.handle(courierData);
                        }
                    }

                    @Override
                    public void onFailure(Call<SwitchStatusResponse> call, Throwable t) {

                    }
                });

    }

    /**
     * Builds a new CarCompareDao on each call and counts synchronously on the caller's thread.
     */
    public int getPKCarCount(Context context) {
        return new CarCompareDao(context).count();
    }

    /**
     * Hands back the class, not an instance, so the caller creates the fragment.
     */
    public Class getFragmentCarTypeListClass() {
        return CarTypeListFragment.class;
    }

    /**
     * Turns the flags into the strings the activity takes: sameBrand gives "1" or "0", and
     * isSupportBelow gives "outside" or "inside". launchFrom takes the tag before the brand flag.
     */
    public void selectCar(Context context, boolean sameBrand, boolean isSupportBelow) {
        String samebrand = sameBrand ? "1" : "0";
        String support_tag = isSupportBelow ? "outside" : "inside";
        SelectCarBrandActivity.launchFrom(context, support_tag, samebrand);
    }

    public void setCarTypeName(String carTypeName) {
        // A static field, so the value is shared by every user of AppConfig in the module.
        AppConfig.appName = carTypeName;
    }

    public void setCarTypeId(String carTypeId) {
        // The id goes into AppConfig.cityName, which loadBadge sends to getTags as the modelID
        // query parameter.
        AppConfig.cityName = carTypeId;
    }


}
