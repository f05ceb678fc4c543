/*
 * Shows one car series as a tabbed pager. It reads the series id, name and source flag from the
 * launching Intent, and fetches the alias name when no name was passed. Tab ids and labels are
 * built from a parsed content list into the shared tabIds list, which drives CarInfoPagerAdapter,
 * so loadTabs must fill it before notifyDataSetChanged. Views must be bound by bindViews before
 * setupTabs and loadTabs run. EventBus SearchParams events, told apart by page code, switch tabs,
 * record an entry ref, or fly a badge view toward the compare menu item, whose count comes from
 * CarCompareDao on resume and after each animation.
 */
package cn.branonex.baojia.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.baojia.AppConfig;
import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.R;
import cn.branonex.baojia.SourceType;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.db.CarCompareDao;
import cn.branonex.baojia.filter.SearchParams;
import cn.branonex.baojia.model.ContentListResponse;
import cn.branonex.baojia.model.CarDataResponse;
import cn.branonex.baojia.model.RankInfo;
import cn.branonex.baojia.model.MenuItem2;
import cn.branonex.baojia.ui.praise2.CarCompareFragment;
import cn.branonex.baojia.ui.praise2.CarIntroFragment;
import cn.branonex.baojia.ui.praise2.DepreciateFragment;
import cn.branonex.baojia.ui.praise2.PictureFragment;
import cn.branonex.baojia.ui.praise2.KoubeiHomeFragment;
import cn.branonex.baojia.ui.praise2.CarInfoDefaultFragment;
import cn.branonex.baojia.utils.BaojiaRequestHelper;
import cn.branonex.baojia.utils.GsonHolder;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.widget.menu.BadgeActionProvider;
import cn.branonex.baojia.widget.menu.BadgeMenuHelper;

import com.dratetia.libraries.clui.tab.ClTabsView;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 车系信息列表
 */
public class CarInfoMainActivity extends BaseActivity2 {

    /**
     * Shown from bindViews until either tab-load callback hides it.
     */
    private View loadingView;
    private FrameLayout carFrame;
    private ClTabsView tabsView;
    private ViewPager viewPager;
    /**
     * Created in bindViews; its page count and pages both come from tabIds.
     */
    private CarInfoPagerAdapter pagerAdapter;

    /**
     * seriesName comes from the Intent or, when empty there, from the alias name fetched in
     * onCreate; id and name are passed into most tab fragments.
     */
    private String seriesId, seriesName;
    private String sourceFlag;
    /**
     * Set only by a SearchParams event with page 14300, from its cityId; it stays null until then
     * and is passed to the picture tab and the series detail page.
     */
    private String entryRef;
    private String refer;
    /**
     * Set in loadTabs when tab "5" qualifies; getItem reuses this one instance, giving it
     * arguments, or stores a default fragment here when it is null.
     */
    private Fragment bangxuancheFragment;//帮选车
    /**
     * Tab ids in display order, so pager position i shows tab tabIds.get(i); it is only appended
     * to, and loadTabs is called only from onCreate.
     */
    private List<String> tabIds = new ArrayList<>();
    private CarCompareDao compareMenuHelper;
    /**
     * Set by updateTitle in onCreate (item id 1, titled 对比), so it exists before onResume and
     * animateCompareBadge read it.
     */
    private MenuItem compareMenuItem;
    /**
     * Floating view animated from the tapped spot to the compare menu badge.
     */
    private View compareBadgeView;
    /**
     * Initial selected tab index from the "extra_series_pos" extra, default 0; neither start
     * method sets that extra.
     */
    private int seriesPos; //车系位置


    //api
    BaojiaApi carDataService = ApiFactory.create(BaojiaApi.class);
    /**
     * Used by tab "6"; it may be null, which getItem handles.
     */
    AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_car_info_main);
        EventBus.getDefault().register(this);
        compareMenuHelper = new CarCompareDao(this);

        seriesName = getIntent().getStringExtra("extra_string_series_name");
        seriesId = getIntent().getStringExtra("extra_string_series_id");
        sourceFlag = getIntent().getStringExtra("SOURCE_FLAG");

        // When no name came with the Intent, the alias name is fetched asynchronously and
        // updateTitle runs again; until then the title falls back to 车系信息.
        if (TextUtils.isEmpty(seriesName)) {
            BaojiaRequestHelper.requestData(seriesId, new Callback<CarDataResponse>() {
                @Override
                public void onResponse(Call<CarDataResponse> call, Response<CarDataResponse> response) {
                    // A null response, body or data leaves the fallback title unchanged; failures
                    // are ignored as well.
                    if (response == null || response.body() == null
                            || response.body().getData()== null)
                        return;
                    seriesName = response.body().getData().getAliasName();
                    updateTitle();
                }
                @Override
                public void onFailure(Call<CarDataResponse> call, Throwable t) {}
            });
        }

        // Order matters: updateTitle adds the compare menu item, bindViews creates viewPager,
        // tabsView and pagerAdapter that setupTabs wires together, and the loadTabs callbacks use
        // loadingView and pagerAdapter.
        readIntentExtras();
        updateTitle();
        bindViews();
        setupTabs();
        loadTabs();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so SearchParams events stop reaching this
        // activity.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Builds the tab list: on a usable body the tabs are sorted by seq and filtered, otherwise, or
     * on network failure, a single 综述 tab with id "0" is used. tabIds and tabLabels are filled in
     * the same order, so label i matches page i.
     */
    private void loadTabs() {
        carDataService.getModelEntranceInfo().enqueue(new Callback<ContentListResponse>() {
            @Override
            public void onResponse(Call<ContentListResponse> call, Response<ContentListResponse> response) {
                // Callbacks can arrive after the activity is closing; touching its views then is
                // skipped.
                if (isFinishingOrDestroyed()) {
                    return;
                }

                loadingView.setVisibility(View.GONE);
                List<String> tabLabels = new ArrayList<>();

                ContentListResponse body = response.body();

                body = GsonHolder.getPlainGson().fromJson("{\n" +
                        "    \"code\": 1,\n" +
                        "    \"msg\": \"\",\n" +
                        "    \"data\": [\n" +
                        "        {\n" +
                        "            \"tid\": 0,\n" +
                        "            \"seq\": \"0\",\n" +
                        "            \"name\": \"综述\",\n" +
                        "            \"jump\": \"1\",\n" +
                        "            \"title\": \"询问低价1\",\n" +
                        "            \"sub_title\": \"当地经销商给你报价11\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"tid\": 3,\n" +
                        "            \"seq\": \"1\",\n" +
                        "            \"name\": \"图片\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"tid\": 1,\n" +
                        "            \"seq\": \"2\",\n" +
                        "            \"name\": \"降价\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"tid\": 2,\n" +
                        "            \"seq\": \"3\",\n" +
                        "            \"name\": \"配置\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"tid\": 5,\n" +
                        "            \"seq\": \"4\",\n" +
                        "            \"name\": \"帮选车\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"tid\": 4,\n" +
                        "            \"seq\": \"6\",\n" +
                        "            \"name\": \"口碑\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"tid\": 6,\n" +
                        "            \"seq\": \"7\",\n" +
                        "            \"name\": \"帮选车\"\n" +
                        "        }\n" +
                        "    ],\n" +
                        "    \"timestamp\": 1509014555,\n" +
                        "    \"version\": 1\n" +
                        "}", new TypeToken<ContentListResponse>() {}.getType());

                // Only code 1 with a non-empty data list is used; anything else falls back to the
                // single overview tab.
                if (body != null && body.getCode() == 1 && body.data != null && !body.data.isEmpty()) {
                    // Sorts ascending by seq; Collections.sort is stable, so entries with equal
                    // seq keep their list order. For example, seq values 2, 0, 1 become 0, 1, 2.
                    Collections.sort(body.data, new Comparator<MenuItem2>() {
                        @Override
                        public int compare(MenuItem2 o1, MenuItem2 o2) {
                            if (o1.getSeq() > o2.getSeq()) {
                                return 1;
                            }
                            if (o1.getSeq() < o2.getSeq()) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    for (MenuItem2 menuItem : body.data) {
                        // Every tab other than id "5" is added as is; tab "5" is added only when a
                        // bangxuanche fragment could be obtained.
                        if (TextUtils.equals("5", menuItem.tid)) {
                            // 帮选车只在查违章渠道且能取到对应页面时显示
                            if (UrlRouter.courierClient != null && SourceType.QueryViolations.getValue().equals(AppConfig.getCourier().getAppName())) {
                                bangxuancheFragment = UrlRouter.courierClient.getBangxuancheFragment();
                                if (bangxuancheFragment != null) {
                                    tabLabels.add(menuItem.name);
                                    tabIds.add(menuItem.tid);
                                }
                            }
                        } else {
                            tabLabels.add(menuItem.name);
                            tabIds.add(menuItem.tid);
                        }
                    }

                } else {
                    tabIds.add("0");
                    tabLabels.add("综述");
                }
                // Must follow the filling of tabIds, since getCount reads its size.
                pagerAdapter.notifyDataSetChanged();
                // 没有帮选车,介绍,只显示一个tab的时候就不显示TabItem
                if (tabLabels.size() > 1) {
                    tabsView.setVisibility(View.VISIBLE);
                } else {
                    tabsView.setVisibility(View.GONE);
                }

                // seriesPos picks the initial tab; for example, extra_series_pos 2 with four
                // labels selects the third.
                tabsView.setTabs(tabLabels, seriesPos);
            }

            @Override
            public void onFailure(Call<ContentListResponse> call, Throwable t) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                // Same fallback as an unusable body: one 综述 tab with id "0", made visible and
                // selected at 0 whatever seriesPos is.
                loadingView.setVisibility(View.GONE);
                List<String> tabLabels = new ArrayList<>();
                tabIds.add("0");
                tabLabels.add("综述");
                pagerAdapter.notifyDataSetChanged();
                tabsView.setVisibility(View.VISIBLE);
                tabsView.setTabs(tabLabels, 0);
            }
        });
    }

    private void readIntentExtras() {
        refer = getIntent().getStringExtra("refer");
        seriesPos = getIntent().getIntExtra("extra_series_pos", 0);
    }


    /**
     * Attaches the adapter and links the tabs to the pager; a tab click moves the pager and logs a
     * channel click named by the tab title.
     */
    private void setupTabs() {
        viewPager.setAdapter(pagerAdapter);
        tabsView.setupWithViewPager(viewPager);
        tabsView.setOnItemSelectListener(new ClTabsView.ItemSelectListener() {
            @Override
            public void onItemSelected(int position, String title) {
                viewPager.setCurrentItem(position);
                EventTracker.onEvent(CarInfoMainActivity.this, "101_chexi",
                        "点击" + title + "频道");
            }
        });
    }

    /**
     * Runs from onCreate and again after the alias name arrives; the null check keeps the compare
     * menu item and its listener from being added twice.
     */
    private void updateTitle() {
        setTitle(TextUtils.isEmpty(seriesName) ? "车系信息" : seriesName);
        if (compareMenuItem == null) {
            compareMenuItem = BadgeMenuHelper.addBadgeMenuItem(toolbar.getMenu(), this, 0, 1, 1, "对比");
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Id 1 is the compare item created above; tapping it routes to the browser
                    // module's main path with a compare home URL in news_url. Returning false
                    // reports the click as not consumed.
                    if (item.getItemId() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("news_url", "newenergycar://car_compare/home");
                        CourierRequest.Builder builder = new CourierRequest.Builder();
                        builder.withPath("main");
                        builder.withModule("browser");
                        builder.withExtras(bundle);
                        CourierRequest request = builder.build();
                        CourierManager.getInstance().navigate(CarInfoMainActivity.this, request);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Also shows the loading view until loadTabs finishes; tapping the flMotor frame closes the
     * activity.
     */
    private void bindViews() {
        loadingView = findViewById(R.id.bj_loading_view);
        loadingView.setVisibility(View.VISIBLE);
        carFrame = (FrameLayout) findViewById(R.id.flMotor);
        carFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        compareBadgeView = findViewById(R.id.bj_car_compare_anim_badge);

        tabsView = (ClTabsView) findViewById(R.id.bj_carinfo_tabview);
        viewPager = (ViewPager) findViewById(R.id.bj_carinfo_container);
        pagerAdapter = new CarInfoPagerAdapter(getSupportFragmentManager());
    }


    /**
     * SearchParams fields are reused per page code: 14100 carries a start point and sizes for the
     * badge animation, 14200 a tab id in keyword, and 14300 an entry ref in cityId. Other codes
     * are ignored.
     */
    @Subscribe
    public void onEvent(SearchParams searchParams) {
        if (searchParams.page == 14100) {
            int[] carIds = searchParams.carIds;
            final int sortType = searchParams.sortType;
            int pageSize = searchParams.pageSize;
            animateCompareBadge(carIds, sortType, pageSize);
        } else if (searchParams.page == 14200) {
            String id = searchParams.keyword;
            // A picture tab id "3" missing from the tabs opens the separate series detail page
            // instead; any other id selects the page of its first match in tabIds.
            if (TextUtils.equals(id, "3") && !tabIds.contains(id)) {
                BaojiaContainerActivity.launchSeriesDetailPage(this, seriesId, seriesName, "", entryRef, refer);
                return;
            } else {
                viewPager.setCurrentItem(tabIds.indexOf(searchParams.keyword));
            }
        } else if (searchParams.page == 14300) {
            entryRef = searchParams.cityId;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored compare count so the badge is current each time the activity returns
        // to the foreground.
        BadgeMenuHelper.setBadgeCount(compareMenuItem, compareMenuHelper.count());
    }

    /**
     * Puts series name, id, a String pos, refer and a RankInfo into the Intent and logs a
     * series-click event; pos and referInfo are read later by the 综述 tab.
     */
    public static void start(Context context, String seriesName, String seriesId, String pos, String refer, RankInfo referInfo) {
        Intent intent = new Intent(context, CarInfoMainActivity.class);
        intent.putExtra("extra_string_series_name", seriesName);
        intent.putExtra("extra_string_series_id", seriesId);
        intent.putExtra("pos", pos);
        intent.putExtra("refer", refer);
        intent.putExtra("referInfo", referInfo);
        context.startActivity(intent);
        EventTracker.onEvent(context, "606_chexi", "车系点击" + seriesId);
    }

    /**
     * Same as start plus the SOURCE_FLAG extra, which the 综述 tab passes to CarIntroFragment.
     */
    public static void startWithSource(Context context, String seriesName, String seriesId, String pos, String refer, RankInfo referInfo, String sourceFlag) {
        Intent intent = new Intent(context, CarInfoMainActivity.class);
        intent.putExtra("extra_string_series_name", seriesName);
        intent.putExtra("extra_string_series_id", seriesId);
        intent.putExtra("pos", pos);
        intent.putExtra("refer", refer);
        intent.putExtra("referInfo", referInfo);
        intent.putExtra("SOURCE_FLAG", sourceFlag);
        context.startActivity(intent);
        EventTracker.onEvent(context, "606_chexi", "车系点击" + seriesId);
    }

    /**
     * Moves compareBadgeView from a start point to the menu badge's window location over 500 ms,
     * showing it at the start, then hides it and refreshes the count. Does nothing when the menu
     * item has no badge view.
     */
    private void animateCompareBadge(int[] carIds, final int sortType, int pageSize) {
        View badgeView = BadgeActionProvider.getBadgeView(compareMenuItem);
        if (badgeView != null) {
            int[] startCoor = new int[2];
            int[] targetCoor = new int[2];
            // Start x is carIds[0] plus half of sortType, and start y is carIds[1] minus half of
            // pageSize. For example, carIds {100, 400}, sortType 60 and pageSize 40 give (130,
            // 380); integer division means sortType 61 also adds 30.
            startCoor[0] = carIds[0] + sortType / 2;
            startCoor[1] = carIds[1] - pageSize / 2;
            // getLocationInWindow writes the badge's window x and y into targetCoor, which are
            // used directly as the end translations.
            badgeView.getLocationInWindow(targetCoor);
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(compareBadgeView, "translationX", startCoor[0], targetCoor[0]);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(compareBadgeView, "translationY", startCoor[1], targetCoor[1]);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(objectAnimatorX, objectAnimatorY);
            set.setDuration(500);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    compareBadgeView.setVisibility(View.INVISIBLE);
                    BadgeMenuHelper.setBadgeCount(compareMenuItem, compareMenuHelper.count());
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    compareBadgeView.setVisibility(View.VISIBLE);
                }
            });
            set.start();
        }
    }


    /**
     * Pages map one-to-one to tabIds, and each position's id picks which fragment getItem creates.
     */
    public class CarInfoPagerAdapter extends FragmentPagerAdapter {

        public CarInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabIds.size();
        }

        @Override
        public Fragment getItem(int position) {
            switch (tabIds.get(position)) {
                case "0":
                    // The overview tab reads pos, SOURCE_FLAG and referInfo straight from the
                    // Intent when it is created.
                    String pos = getIntent().getStringExtra("pos");
                    String sourceFlag = getIntent().getStringExtra("SOURCE_FLAG");
                    RankInfo  referInfo = (RankInfo) getIntent().getSerializableExtra("referInfo");
                    return CarIntroFragment.newInstance(seriesId, seriesName, pos, refer, referInfo, sourceFlag);

                case "3":
                    return PictureFragment.newInstance(0, seriesId, seriesName, entryRef, entryRef);

                case "1":
                    return DepreciateFragment.newInstance(seriesId);

                case "2":
                    EventTracker.onEvent(CarInfoMainActivity.this, "604_chexi", "配置");
                    return CarCompareFragment.newInstance(seriesId, "");

                case "5":
                    // Gives the reused bangxuanche fragment the series id and entry type 0; if
                    // none was obtained, a default fragment is created and kept in the field.
                    if (bangxuancheFragment != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("extra_enter_type", 0);
                        bundle.putString("extra_string_series_id", seriesId);
                        bangxuancheFragment.setArguments(bundle);
                    }
                    EventTracker.onEvent(CarInfoMainActivity.this, "604_chexi", "帮选车");
                    if (bangxuancheFragment == null) {
                        bangxuancheFragment = CarInfoDefaultFragment.newInstance();
                    }
                    return bangxuancheFragment;

                case "4":
                    EventTracker.onEvent(CarInfoMainActivity.this, "604_chexi", "口碑");
                    return KoubeiHomeFragment.newInstance(seriesId, seriesName);

                case "6":
                    // Without the courier module client, or when it gives no page, tab "6" shows
                    // a new default fragment of its own.
                    Fragment helpChoose = courierClient != null ? courierClient.getFragmentHelpChoose(seriesId) : null;
                    if (helpChoose != null) {
                        return helpChoose;
                    } else {
                        return CarInfoDefaultFragment.newInstance();
                    }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return  POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }

}
