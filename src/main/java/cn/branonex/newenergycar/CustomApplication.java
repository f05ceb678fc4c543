/*
 * Application entry point running under Tinker that sets up the app's shared services in onCreate.
 * It first stores itself in the static appContext, because the location, token, channel and user
 * suppliers given to the ad, statistics and analytics libraries read that field each time they are
 * called. initAdConstant configures both ad managers, the ad resolvers and ad statistics, and
 * initAnalytics configures the analytics provider. The rest of onCreate registers HTTP
 * interceptors, downloads, the courier manager, sharing, push, send callbacks and the Fresco image
 * pipeline.
 */
package cn.branonex.newenergycar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import account.AccountHelper;
import analytics.Analytics;
import cn.branonex.adstatistic.AdStatistic;
import cn.branonex.newenergycar.ad.AppInitializer;
import cn.branonex.newenergycar.interceptor.InfoTidInterceptor;
import cn.branonex.newenergycar.interceptor.TaskRewardInterceptor;
import cn.branonex.newenergycar.utils.PushHelper;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.download.DownloadConfig;
import com.dratetia.support.download.DownloadManager;
import cn.branonex.newenergycar.extra.imagepipeline.AnimatedDraweeController;
import cn.branonex.newenergycar.extra.imagepipeline.ImagePipelineConfigs;
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;
import cn.branonex.newenergycar.ui.feature.SendCallbackRegistrar;

import com.dratetia.support.ad.AdConfig;
import com.dratetia.support.ad.AdManager;
import com.dratetia.support.ad.baidu.BaiDuAdResolver;
import com.dratetia.support.ad.gdt.data.GdtAdResolver;
import com.dratetia.support.ad.ks.data.KsAdResolver;
import com.dratetia.support.ad.pangolin.data.PangolinAdResolver;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.location.LocationCache;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.ImmutableList;
import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerFactory;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.util.concurrent.Executor;

public class CustomApplication extends TinkerApplication {

    /**
     * Set in onCreate before any init call. The suppliers and listeners below read it only when
     * they are called, so they would see null if asked before onCreate.
     */
    private static Context appContext;

    public CustomApplication() {
        super(7,
                "cn.branonex.newenergycar.tinker.CustomApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }

    /**
     * Builds the main ad manager's config, then starts the second manager, adds the ad resolvers
     * and configures statistics. The suppliers are lambdas, so each request reads the city code,
     * coordinates and token at that moment instead of values fixed at startup.
     */
    public void initAdConstant() {
        AdConfig.Builder adBuilder = new AdConfig.Builder();
        adBuilder.setApplication(this);
        adBuilder.setAppName("NewEnergyCar");
        adBuilder.setCityCode(() -> LocationCache.getCityCode(CustomApplication.appContext));
        adBuilder.setLatitude(() -> LocationCache.getLatitude(CustomApplication.appContext));
        adBuilder.setLongitude(() -> LocationCache.getLongitude(CustomApplication.appContext));
        // Ad filtering is never switched on here.
        adBuilder.setFilterAllAd(() -> false);
        adBuilder.setToken(() -> AccountHelper.getToken(CustomApplication.appContext));
        adBuilder.setVirtualAdEnabled(true);
        // The statistic hook ignores its arguments and does nothing; both hooks return null as
        // their result.
        adBuilder.setStatistic((view, ad, action, bundle) -> {
            return null;
        });
        // Opens an ad in the in-app browser only when the ad has a URL and its view is an Android
        // View; otherwise the click is not handled here. The extras carry the URL, a jump value of
        // 3, the zone id and the script to inject.
        adBuilder.setClickAd((adView, ad) -> {
            if (!TextUtils.isEmpty(ad.getUrl()) && (adView instanceof View)) {
                View view = (View) adView;
                Intent intent = new Intent(view.getContext(), CommonBrowserActivity.class);
                intent.putExtra("news_url", ad.getUrl());
                intent.putExtra("extra_jump", 3);
                intent.putExtra("extra_zone_id", ad.getId());
                intent.putExtra("extra_inject_js2", ad.getInjectJs());
                view.getContext().startActivity(intent);
            }
            return null;
        });
        // The main manager is initialised before the resolvers are added below.
        AdManager.INSTANCE.init(adBuilder.build());
        // The maker's own ad server (clad) reads the same location, token and click handling.
        com.dratetia.support.clad.AdManager.getInstance().init(new com.dratetia.support.clad.AdManager.AdListener() {
            @Override
            public String getLatitude() {
                return LocationCache.getLatitude(CustomApplication.appContext);
            }

            @Override
            public String getLongitude() {
                return LocationCache.getLongitude(CustomApplication.appContext);
            }

            @Override
            public String getCityName() {
                return LocationCache.getCity(CustomApplication.appContext);
            }

            @Override
            public String getCityCode() {
                return LocationCache.getCityCode(CustomApplication.appContext);
            }

            @Override
            public String getToken() {
                return AccountHelper.getToken(CustomApplication.appContext);
            }

            // Ads from this manager are always reported as enabled.
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public void onAdClick(View view, com.dratetia.support.clad.model.Advert advert) {
                // Opens the advert's URL only when the view, the advert and the URL are all
                // present; otherwise the click does nothing.
                if (view != null && advert != null && !TextUtils.isEmpty(advert.getOpenURL())) {
                    CommonBrowserActivity.launchNewsUrl(view.getContext(), advert.getOpenURL());
                }
            }
        }, "NewEnergyCar", 7, this);
        // Four resolvers are added to the main manager after its init.
        AdManager.INSTANCE.addResolver(new PangolinAdResolver());
        AdManager.INSTANCE.addResolver(new GdtAdResolver());
        AdManager.INSTANCE.addResolver(new KsAdResolver());
        AdManager.INSTANCE.addResolver(new BaiDuAdResolver());
        // Statistics run with debug off. The builder gets the application, a built-in default ad
        // config as a JSON string, the same location suppliers and the app channel.
        AdStatistic.INSTANCE.setDebug(false);
        cn.branonex.adstatistic.AdStatisticConfig.Builder statisticBuilder = new cn.branonex.adstatistic.AdStatisticConfig.Builder();
        statisticBuilder.setApplication(this);
        statisticBuilder.setDefaultAdConfig("{\"allConfig\":[{\"day\":2,\"keys\":{\"acbwz_xxl_zdwf\":1735,\"qdnyk_jlsp\":1720,\"wrqxj_jlsp\":1766,\"wrqxj_xxl\":1768,\"cljyz_jlsp_qiandao\":1720,\"cljyz_jlsp_shuangbei\":1720,\"cljyz_jlsp_choujiang\":1720,\"cljyz_jlsp_newuser\":1720,\"cljyz_jlsp_kapai\":1720,\"cljyz_jlsp_xuanfu\":1720,\"cljyz_jlsp_touyou\":1720,\"cljyz_jlsp_daka\":1720,\"cljyz_jlsp_renwu\":1720,\"cljyz_xxl_qiandao\":1725,\"cljyz_xxl_shuangbei\":1725,\"cljyz_xxl_choujiang\":1725,\"cljyz_xxl_newuser\":1725,\"cljyz_xxl_xuanfu\":1725,\"cljyz_xxl_touyou\":1725,\"cljyz_xxl_daka\":1725,\"cljyz_xxl_renwu\":1725,\"acbwz_jlsp_acwf\":1730,\"acbwz_jlsp_bgzr\":1730,\"android_banner2\":1755,\"acbwz_jlsp_rwlb\":1730,\"acbwz_jlsp_lqwc\":1730,\"android_banner\":1750,\"acbwz_jlsp_zpcj\":1730,\"android_xxl\":1745,\"acbwz_xxl_byts\":1735,\"acbwz_xxl_zpcj\":1735,\"android_kp\":1740}},{\"day\":7,\"keys\":{\"cljyz_xxl_renwu\":1726,\"cljyz_jlsp_renwu\":1721,\"android_banner2\":1756,\"cljyz_xxl_qiandao\":1726,\"cljyz_xxl_daka\":1726,\"cljyz_xxl_shuangbei\":1726,\"android_banner\":1751,\"cljyz_xxl_choujiang\":1726,\"android_kp\":1741,\"cljyz_xxl_newuser\":1726,\"android_xxl\":1746,\"cljyz_xxl_touyou\":1726,\"cljyz_xxl_xuanfu\":1726,\"acbwz_xxl_byts\":1736,\"acbwz_xxl_zdwf\":1736,\"acbwz_xxl_zpcj\":1736,\"qdnyk_jlsp\":1721,\"wrqxj_jlsp\":1767,\"acbwz_jlsp_zpcj\":1731,\"wrqxj_xxl\":1769,\"cljyz_jlsp_qiandao\":1721,\"acbwz_jlsp_lqwc\":1731,\"cljyz_jlsp_shuangbei\":1721,\"cljyz_jlsp_choujiang\":1721,\"acbwz_jlsp_rwlb\":1731,\"cljyz_jlsp_newuser\":1721,\"cljyz_jlsp_kapai\":1721,\"acbwz_jlsp_bgzr\":1731,\"cljyz_jlsp_xuanfu\":1721,\"cljyz_jlsp_touyou\":1721,\"acbwz_jlsp_acwf\":1731,\"cljyz_jlsp_daka\":1721}}]}");
        statisticBuilder.setCityCode(() -> LocationCache.getCityCode(CustomApplication.appContext));
        statisticBuilder.setLatitude(() -> LocationCache.getLatitude(CustomApplication.appContext));
        statisticBuilder.setLongitude(() -> LocationCache.getLongitude(CustomApplication.appContext));
        // The channel comes from ScreenUtils, the same source that analytics uses for its channel.
        statisticBuilder.setAppChannel(() -> ScreenUtils.getAppChannel(CustomApplication.appContext));
        AdStatistic.INSTANCE.init(statisticBuilder.build());
    }

    /**
     * Starts the app's own analytics: the events, page times and starts that the screens record
     * are stored from here on and uploaded to the collector.
     */
    public void initAnalytics() {
        // The library calls these methods whenever it needs a value. getChannel and getUserId
        // ignore their context argument and read appContext, while getDeviceId and getImei use the
        // context they are given.
        Analytics.init(this, new Analytics.ConfigProvider() {
            @Override
            public String getChannel(Context context) {
                return ScreenUtils.getAppChannel(CustomApplication.appContext);
            }

            @Override
            public String getAppKey() {
                // The app key and the session key are the same fixed app name.
                return "NewEnergyCar";
            }

            @Override
            public String getSecret() {
                return "";
            }

            @Override
            public String getVersion() {
                return ScreenUtils.getVersionName(CustomApplication.appContext);
            }

            @Override
            public String getDeviceId(Context appContext) {
                return ScreenUtils.getDeviceId(appContext);
            }

            // Returns the same device id as getDeviceId, not a separate value.
            @Override
            public String getImei(Context context) {
                return ScreenUtils.getDeviceId(context);
            }

            @Override
            public String getSessionKey() {
                return "NewEnergyCar";
            }

            @Override
            public String getUserId(Context context) {
                return AccountHelper.getUid(CustomApplication.appContext);
            }
        });
    }

    /**
     * super.onCreate runs first, and appContext is set before any initialiser whose suppliers read
     * it. The ad setup, analytics setup and Fresco follow the download manager, and Fresco starts
     * last with the custom drawee config.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        AppInitializer.init(this);
        // the app's HTTP client records each article the reader opens (我的足迹)
        ApiFactory.addInterceptor(new InfoTidInterceptor());
        // a server answer with the header ec_task: 1 and data.cl_task shows the task reward pop-up
        ApiFactory.addInterceptor(new TaskRewardInterceptor());
        // the downloads (app update, photo viewer gifs, ad apks) need the manager configured once
        DownloadManager.getInstance().initialize(new DownloadConfig.Builder(this).build());
        // Initialises the courier manager with seven module names.
        CourierManager.getInstance().init(this, new String[]{"app", "clLogin", "clbaojia", "clfeedback", "clchelun", "clcommunity", "clinfo"});
        initAdConstant();
        initAnalytics();
        // the share SDK's keys: the topic page and the share sheets read this config
        com.dratetia.clshare.auth.ShareManager.getInstance().setConfig(new com.dratetia.clshare.auth.ShareConfig(this,
                new com.dratetia.clshare.auth.ChannelConfig("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET"), null, null));
        PushHelper.initPush(this);
        // the composer's and reply box's results: a sent reply shows in the open topic
        SendCallbackRegistrar.registerCallbacks(this);
        // Replaces Fresco's controller factory, so every controller it creates is an
        // AnimatedDraweeController built from the same arguments.
        DraweeConfig.Builder builder = DraweeConfig.newBuilder();
        builder.setPipelineDraweeControllerFactory(new PipelineDraweeControllerFactory() {
            @Override
            protected PipelineDraweeController internalCreateController(Resources resources, DeferredReleaser deferredReleaser, DrawableFactory drawableFactory, Executor executor, MemoryCache<CacheKey, CloseableImage> memoryCache, @Nullable ImmutableList<DrawableFactory> immutableList) {
                return new AnimatedDraweeController(resources, deferredReleaser, drawableFactory, executor, memoryCache, immutableList);
            }
        });
        DraweeConfig config = builder.build();
        // Fresco must be initialised before any drawee view is inflated, which is why this runs in
        // onCreate with the app's pipeline config and the drawee config above.
        Fresco.initialize(this, ImagePipelineConfigs.getImagePipelineConfig(this), config);

    }
}
