package com.dratetia.support.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dratetia.support.ad.business.MixedSingleAdView;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.AdDataStore;
import com.dratetia.support.ad.data.AdParser;
import com.dratetia.support.ad.data.CLAdData;
import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.dratetia.support.ad.gdt.splash.GdtSplashAd;
import com.dratetia.support.ad.load.LoadResult;
import com.dratetia.support.ad.pangolin.c.a.SplashAdView;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.view.AdBannerView;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.AdStateListener;
import com.dratetia.support.ad.view.SingleAdView;
import com.dratetia.support.ad.view.splash.AdSplashView;
import com.dratetia.support.ad.view.splash.CustomSplashProvider;
import com.dratetia.support.ad.view.splash.DefaultSplashProvider;
import com.dratetia.support.ad.view.splash.WebSplashProvider;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.view.AdCustomView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.viewpagerindicator.InfiniteIconPageIndicator;

import kotlin.Unit;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ad slots' branches: the splash slot (set up as the start page does; its job is
 * SplashAdJobTest) with a GDT answer, the banner and feed slots that lists ask for, through the
 * maker's ad server data and the ad networks' stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotJobTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("newenergycar.server", server.url());
        com.dratetia.support.cldata.ApiFactory.setEnvironment(com.dratetia.support.cldata.ApiFactory.ENV_RELEASE);
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("newenergycar.server");
        server.stop();
    }

    private Activity activity;
    private final List<String> events = new ArrayList<>();

    private final AdStateListener listener = new AdStateListener() {
        @Override
        public void onAdShow(AdData adData) {
            events.add("show " + adData.getId());
        }

        @Override
        public void onAdFailed() {
            events.add("failed");
        }
    };

    @Before
    public void setUp() {
        AdTestSupport.initLikeApp(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        events.clear();
    }

    /** the splash slot as StartPageActivity sets it up: its providers in order, zone 1770 */
    private AdSplashView splashView() {
        AdSplashView view = new AdSplashView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(1080, 1600));
        TextView skip = new TextView(activity);
        view.addProvider(new GdtSplashAd(skip, () -> Unit.INSTANCE));
        view.addProvider(new SplashAdView(1080, 1600));
        view.addProvider(new WebSplashProvider(null));
        view.addProvider(new CustomSplashProvider(null));
        view.addProvider(new DefaultSplashProvider());
        view.setIds(new String[]{"1770"});
        view.setStateListener(listener);
        return view;
    }

    @Test
    public void gdtSplashWithoutSdkAdFallsBackToTheServersImage() throws Exception {
        AdSplashView view = splashView();
        AdData ad = new AdParser().parse("1770", AdTestSupport.adInfo(
                "{\"zoneid\":1770,\"type\":\"current_gdt_view\",\"status\":0,\"key\":\"gdt-pos-1\","
                        + "\"imgURL\":\"http://images.example/splash.jpg\",\"openURL\":\"http://h5.example/a\"}")).get(0);
        assertTrue(ad instanceof GDTAdData);

        view.setAds(java.util.Collections.singletonList(ad));
        view.onAdsLoaded(java.util.Collections.singletonList(ad));

        // the GDT stand-in answers "no ad": the splash shows the answer's own image instead
        AdTestSupport.waitFor(() -> !events.isEmpty());
        assertEquals("show 1770", events.get(0));
        AdImageWrapperView wrapper = view.findViewById(com.dratetia.support.ad.R.id.clad_splash_image_wrapper);
        assertEquals("广告", wrapper.getLabelText());
        assertEquals(Boolean.FALSE, ad.getShowSuccess());
    }

    @Test
    public void bannerSlotPagesTheZonesAds() throws Exception {
        AdDataStore.put("1750", new AdParser().parse("1750", AdTestSupport.adInfo(
                "{\"zoneid\":1750,\"status\":0,\"imgURL\":\"http://images.example/banner.jpg\","
                        + "\"openURL\":\"http://h5.example/banner\"}")).get(0));

        // as a list's top banner sets it up (InformationAdTopProvider)
        AdBannerView banner = new AdBannerView(activity);
        activity.setContentView(banner, new FrameLayout.LayoutParams(1080, 300));
        banner.setScale(0.15625f);
        banner.setAutoRefresh(false);
        banner.setLoadStrategy(LoadResult.Success.INSTANCE);
        banner.setStateListener(listener);
        banner.setIds(new String[]{"1750"});

        AdTestSupport.waitFor(() -> banner.getCurrentAd() != null);
        assertEquals("1750", banner.getCurrentAd().getId());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // the pager lays its page out on the next frame
        AdTestSupport.waitFor(() -> banner.findViewById(com.dratetia.support.ad.R.id.banner_ad_wrapper) != null);
        AdImageWrapperView wrapper = banner.findViewById(com.dratetia.support.ad.R.id.banner_ad_wrapper);
        assertEquals("广告", wrapper.getLabelText());
        // 1080 wide at 0.15625 of the width
        assertEquals(168, banner.getHeight());
        InfiniteIconPageIndicator dots = banner.findViewById(com.dratetia.support.ad.R.id.ad_marquee_indicator);
        assertEquals(1, dots.getChildCount());
    }

    @Test
    public void topicFeedSlotRendersWithItsTypesProviders() throws Exception {
        AdDataStore.put("1725", new AdParser().parse("1725", AdTestSupport.adInfo(
                "{\"zoneid\":1725,\"status\":0,\"name\":\"新车试驾\",\"imgURL\":\"http://images.example/t.jpg\","
                        + "\"openURL\":\"http://h5.example/t\",\"supplierAdvert\":{\"nickname\":\"车商\",\"actionDesc\":\"去看看\"}}")).get(0));

        // as the community's ad rows set it up: slot type 10003, the row's zone
        MixedSingleAdView row = new MixedSingleAdView(activity);
        activity.setContentView(row, new FrameLayout.LayoutParams(1080, FrameLayout.LayoutParams.WRAP_CONTENT));
        row.setTypeProviders(10003);
        row.setLoadStrategy(LoadResult.Success.INSTANCE);
        row.setStateListener(listener);
        row.setIds(new String[]{"1725"});

        AdTestSupport.waitFor(() -> row.getCurrentAd() != null);
        TextView title = row.findViewById(com.dratetia.support.ad.R.id.clcom_ad_title);
        TextView name = row.findViewById(com.dratetia.support.ad.R.id.clcom_ad_name);
        TextView action = row.findViewById(com.dratetia.support.ad.R.id.clcom_ad_action);
        assertEquals("新车试驾", title.getText().toString());
        assertEquals("车商", name.getText().toString());
        assertEquals("去看看", action.getText().toString());
    }

    @Test
    public void feedSlotShowsTheZonesLoadedAd() throws Exception {
        CLAdData ad = (CLAdData) new AdParser().parse("1745", AdTestSupport.adInfo(
                "{\"zoneid\":1745,\"status\":0,\"name\":\"试驾新车\",\"imgURL\":\"http://images.example/feed.jpg\","
                        + "\"openURL\":\"http://h5.example/drive\",\"ad_source_mark\":\"推广\"}")).get(0);
        // what a load of the zone left (AdLoadTask stores each zone's ad)
        AdDataStore.put("1745", ad);

        SingleAdView slot = new SingleAdView(activity);
        activity.setContentView(slot, new FrameLayout.LayoutParams(1080, 600));
        slot.addProvider(new DefaultSplashProvider());
        slot.setStateListener(listener);
        slot.setLoadStrategy(LoadResult.Success.INSTANCE);
        slot.setIds(new String[]{"1745"});

        AdTestSupport.waitFor(() -> slot.getCurrentAd() != null);
        assertEquals(View.VISIBLE, slot.getVisibility());
        AdImageWrapperView wrapper = slot.findViewById(com.dratetia.support.ad.R.id.clad_splash_image_wrapper);
        assertEquals("推广", wrapper.getLabelText());
        assertEquals("http://h5.example/drive", slot.getCurrentAd().getUrl());
    }

    @Test
    public void customSlotsListenerSeesTheAdOfTheZoneJustBound() throws Exception {
        // the maker's own ad layer (clad): what a load of zone 1760 left in its cache
        Advert ad = new Advert();
        ad.setZoneid(1760);
        ad.setOpenURL("http://h5.example/custom");
        java.lang.reflect.Method put = Class.forName("com.dratetia.support.clad.advert.AdCache")
                .getDeclaredMethod("putAd", String.class, Advert.class);
        put.setAccessible(true);
        put.invoke(null, "1760", ad);

        AdCustomView view = new AdCustomView(activity, null);
        List<Advert> bound = new ArrayList<>();
        view.setCustomViewListener(new AdCustomView.CustomViewListener() {
            @Override
            public void onViewBound(AdCustomView v) {
                bound.add(v.getCurrentAd());
            }

            @Override
            public void onAdsLoaded(List<Advert> ads) {
            }
        });
        view.setIds("1760");

        assertEquals(ad, bound.get(0));
    }
}
