package cn.branonex.baojia.ui.praise2;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.AppConfig;
import cn.branonex.baojia.CommonActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.SourceType;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.ActivityEntry;
import cn.branonex.baojia.model.GroupListResponse;
import cn.branonex.baojia.model.HomePageResponse;
import cn.branonex.baojia.model.ImageSize;
import cn.branonex.baojia.model.MasterBrand;
import cn.branonex.baojia.model.ParamItem;
import cn.branonex.baojia.model.RankInfo;
import cn.branonex.baojia.model.SerialSummary;
import cn.branonex.baojia.model.SerialTag;
import cn.branonex.baojia.model.ShortTip;
import cn.branonex.baojia.model.TagListResponse;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.DepreciateActivity;
import cn.branonex.baojia.ui.adapter.CarTypeAdapter;
import cn.branonex.baojia.ui.widget.ViewModuleCommodityTryout;
import cn.branonex.baojia.utils.ExtraFunctionCache;
import cn.branonex.baojia.utils.ImageSizeUtils;
import cn.branonex.baojia.utils.LoanInfoStore;
import cn.branonex.baojia.utils.OperationClickProvider;
import cn.branonex.baojia.utils.ProductCodes;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.widget.EnergyRefreshHeader;
import cn.branonex.baojia.widget.GridDividerDecoration;
import cn.branonex.baojia.widget.HotTagView;
import cn.branonex.baojia.widget.PageAlertView;
import cn.branonex.baojia.widget.ShopView;
import cn.branonex.baojia.widget.StickyListSideBar;
import cn.branonex.baojia.widget.TextLinkSwitcherView;

import com.dratetia.support.clad.advert.AdManager;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.model.AdvertConfig;
import com.dratetia.support.clad.view.AdBannerView;
import com.dratetia.support.clad.view.AdInfoBannerView;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.cloperationview.OperationDialog;
import com.dratetia.support.cloperationview.OperationView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.CourierManager;
import de.halfbit.pinnedsection.PinnedSectionListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 选择车型页
 */
public class CarTypeListFragment extends Fragment implements View.OnClickListener {
    /**
     * loadTextLinks joins these into one comma-separated zone request, "1177,1178,1179", for the
     * text-link switcher in the header.
     */
    public final static String[] AD_IDS = new String[]{"1177", "1178", "1179"}; //文字链接广告IDs
    /**
     * Argument key for the entry type; onCreateView reads it and falls back to 1001 when it or the
     * arguments are absent.
     */
    private final static String KEY_TYPE = "extra_type";
    /**
     * Action of the local broadcast sent by markRequestDone and markExtraDone; refreshReceiver
     * listens for it only while a pull-to-refresh is running.
     */
    private final static String REFRESH_COMPLETE = "com.android.action.REFRESH_COMPLETE";
    /**
     * Shared static color drawable used as the Glide placeholder by brand rows in the section list
     * and by extra-function icons.
     */
    public static ColorDrawable PLACEHOLDER = new ColorDrawable(0xffe9e9e9);
    /**
     * Name of the preferences file that holds the per-brand "hide_brand_tip" flags;
     * loadCarTypeList wipes the whole file when the list version code rises.
     */
    private final String redPointKey = "hide_red_point";

    /**
     * Set once in setupViews from the default display before initViews runs; it sizes the right
     * drawer and the brand grid images.
     */
    private int screenWidth;

    private Context context;
    private View rootView;
    private LayoutInflater inflater;

    //搜索
    private TextView searchView;
    //热门
    private HotTagView hotTagView;
    private ShopView shopView;
    private LinearLayout textLinkContainer;
    private TextLinkSwitcherView textLinkSwitcher;
    private ViewModuleCommodityTryout commodityView;

    /**
     * Local store of ActivityEntry items; loadHomeData shows its list before the network answers,
     * and item clicks write is_new changes back through updateItem.
     */
    private ExtraFunctionCache cache;

    private View conditionLayout;
    private RecyclerView conditionRecycler;
    private ConditionAdapter conditionAdapter;

    private View brandLayout;
    private RecyclerView brandRecycler;
    private BrandAdapter brandAdapter;

    //车型
    private StickyListSideBar sideBar;
    private PinnedSectionListView carListView;
    private CarTypeSectionAdapter sectionAdapter;

    private DrawerLayout drawerLayout;
    private RelativeLayout rightDrawer;

    private TextView moreTitleView;
    private TextView moreCloseView;
    private ListView subListView;
    private CarTypeAdapter subAdapter;

    private PtrFrameLayout ptrFrame;
    private EnergyRefreshHeader refreshHeader;
    private in.srain.cube.views.ptr.PtrHandler ptrHandler;
    private LocalBroadcastManager broadcastManager;

    private AdBannerView adBanner;
    private AdInfoBannerView adInfoBanner;

    private PageAlertView alertView;
    private PageAlertView subAlertView;

    private OperationDialog operationDialog;
    private OperationView bottomAdView;

    private View loadingView;
    private RecyclerView extraFunctionRecycler;
    private FunctionAdapter extraAdapter;
    private GridLayoutManager extraLayoutManager;

    /**
     * 1001 adds the header and allows pull-to-refresh; 1000 adds a leading all-models section
     * whose row finishes the host activity with a result.
     */
    private int enterType;
    /**
     * Set only after a brand's series list has loaded; passed on to CarInfoMainActivity when a
     * series row is tapped.
     */
    private String refer;
    /**
     * Set by both brand click paths and copied into the RankInfo sent with a series tap.
     */
    private String brandName;
    // Master brand of the latest loadBrandSeries; an answer for an earlier tap is dropped.
    private long loadingMasterBrand;

    /**
     * Both flags are set by loadHomeData's callbacks and cleared only inside refreshReceiver once
     * both are true.
     */
    private boolean requestDone = false;
    private boolean extraDone = false;

    /**
     * Retrofit-style service built once per fragment; every call below goes through enqueue, and
     * each callback checks getActivity before touching views, apart from the text-link ad one.
     */
    BaojiaApi api = ApiFactory.create(BaojiaApi.class);

    /**
     * Builds the fragment with its entry type stored under KEY_TYPE, so the type survives
     * recreation through the arguments bundle.
     */
    public static Fragment newInstance(int type) {
        Fragment fragment = new CarTypeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the search box in the header registers this listener; it logs an event and opens the
     * car intro page.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSearch) {//跳转搜索
            EventTracker.onEvent(getContext(), "640_bojia_so", "搜索首页出现");
            BaojiaContainerActivity.launchCarIntroPage(getActivity());
        }
    }

    /**
     * Made in onCreate from the host activity; all adapters and the commodity view load images
     * through it, so onCreate must run before any view binds.
     */
    RequestManager glideManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glideManager = Glide.with(getActivity());
    }

    /**
     * The root view is inflated and wired only once and reused afterwards; on a reused call it is
     * first detached from its old parent, because a view with a parent cannot be returned again.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            context = inflater.getContext();
            broadcastManager = LocalBroadcastManager.getInstance(context);
            cache = new ExtraFunctionCache(context);
            this.inflater = inflater;
            // Inflated with a null parent, so the layout's own root layout parameters are not
            // applied from a container.
            rootView = inflater.inflate(R.layout.bj_fragment_cartype_pick, null);
            Bundle args = getArguments();
            if (args != null) {
                enterType = args.getInt(KEY_TYPE, 1001);
            } else {
                enterType = 1001;
            }
            // setupViews needs context, inflater, cache, broadcastManager and enterType, which are
            // all set just above.
            setupViews();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Tears down both ad banners, removes refreshReceiver in case a refresh was still running, and
     * releases the operation dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adInfoBanner != null) {
            adInfoBanner.destroy();
        }

        if (adBanner != null) {
            adBanner.destroy();
        }

        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }

        if (operationDialog != null) {
            operationDialog.release();
        }
    }

    /**
     * Alongside the banner calls, the operation dialog is dismissed with dismissAndPend and the
     * bottom ad is paused; onResume undoes the last two.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adInfoBanner != null) {
            adInfoBanner.onVisibleAgain();
        }
        if (adBanner != null) {
            adBanner.onVisibleAgain();
        }

        if (operationDialog != null) {
            operationDialog.dismissAndPend();
        }
        if (bottomAdView != null) {
            bottomAdView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (operationDialog != null) {
            operationDialog.resume();
        }
        if (bottomAdView != null) {
            bottomAdView.resume();
        }
    }

    /**
     * The two banners are handled as a pair keyed to the drawer: with the drawer closed the header
     * banner is started, with it open the drawer's banner is started, matching the drawer listener
     * in setupViews.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!drawerLayout.isDrawerOpen(Gravity.END)) {
            if (adInfoBanner != null) {
                adInfoBanner.onStart();
            }
        }
        if (adBanner != null && drawerLayout.isDrawerOpen(Gravity.END)) {
            adBanner.onStart();
        }
    }

    /**
     * Hides the operation dialog with hideAndSuppress while the fragment is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (operationDialog != null) {
            operationDialog.hideAndSuppress();
        }
    }

    /**
     * Counts entries whose is_new is "1" and sends that count as the badge for
     * AppConfig.channelId; nothing happens when no courier client is set. For three entries
     * flagged "1", "0", "1" the badge is 2.
     */
    private void updateTabBadge(List<ActivityEntry> entries) {
        if (UrlRouter.courierClient != null) {
            int i = 0;
            for (ActivityEntry entry : entries) {
                if (TextUtils.equals("1", entry.is_new)) {
                    i++;
                }
            }
            UrlRouter.courierClient.setTabBadge(AppConfig.channelId, i);
        }
    }

    /**
     * Wires the refresh frame, ads and drawer, then calls initViews and starts both loads;
     * initViews must come first because the load callbacks write into views it finds.
     */
    private void setupViews() {
        String tt_app_name = getContext().getResources().getString(R.string.bj_tt_app_name);
        String app_channel = CourierManager.getInstance().getAppInfo().getAppName();
        // When getAppInfo().getAppName() equals bj_tt_app_name, the bj_tt_ dialog id is used; otherwise the
        // default id is used. The bottom ad below follows the same rule.
        if (tt_app_name.equals(app_channel)) {
            operationDialog = new OperationDialog(getContext(), getContext().getResources().getString(R.string.bj_tt_main_ad_dialog_id), new OperationClickProvider());
        } else {
            operationDialog = new OperationDialog(getContext(), getContext().getResources().getString(R.string.bj_main_ad_dialog_id), new OperationClickProvider());
        }
        // The refresh header is both the header view and a UI handler, so it gets pull-progress
        // callbacks to draw itself.
        ptrFrame = (PtrFrameLayout) rootView.findViewById(R.id.ptrframelayout);
        refreshHeader = new EnergyRefreshHeader(context);
        ptrFrame.setHeaderView(refreshHeader);
        ptrFrame.addPtrUIHandler(refreshHeader);
        // Each pull registers refreshReceiver, then reruns the brand list and home data loads and
        // reloads the header banner; the spinner stops when refreshReceiver sees both completion
        // flags.
        ptrHandler = new in.srain.cube.views.ptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                broadcastManager.registerReceiver(refreshReceiver,
                        new IntentFilter(REFRESH_COMPLETE));
                loadHomeData();
                loadCarTypeList();
                if (adInfoBanner != null) {
                    adInfoBanner.reloadAds();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only for enterType 1001; other entry types never start a
                // refresh.
                if (enterType == 1001){
                    return super.checkCanDoRefresh(frame, content, header);
                }else{
                    return false;
                }
            }
        };
        ptrFrame.setPtrHandler(ptrHandler);
        // Keeps sideways swipes, such as the drawer gesture, from being read as pulls.
        ptrFrame.disableWhenHorizontalMove(true);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        adBanner = (AdBannerView) rootView.findViewById(R.id.sub_ad);
        String qcpAdClose = ConfigManager.getInstance().getString("qcp_ad_close");
        // The drawer banner gets ids unless both qcp_ad_close is "1" and the area code is "010";
        // the id group then depends on the courier app name, checked DrivingTest first, then
        // QueryViolations, else a default group.
        if (!"1".equals(qcpAdClose) || !"010".equals(AppConfig.areaCode)) {
            String[] ids;
            if (SourceType.DrivingTest.getValue().equals(AppConfig.getCourier().getAppName())) {
                ids = ProductCodes.codeGroup7;
            } else if (SourceType.QueryViolations.getValue().equals(AppConfig.getCourier().getAppName())) {
                ids = ProductCodes.codeGroup5;
            } else {
                ids = ProductCodes.codeGroup6;
            }
            adBanner.setIds(ids);
            adBanner.setScale(0.203007519f);
        }
        initViews();
        loadCarTypeList();
        loadHomeData();

        //广告
        bottomAdView = (OperationView) rootView.findViewById(R.id.adImageView);
        // The bottom ad icon id follows the same app-name check as the dialog id above.
        String tt_app_name2 = getContext().getResources().getString(R.string.bj_tt_app_name);
        String app_channel2 = CourierManager.getInstance().getAppInfo().getAppName();
        if (tt_app_name2.equals(app_channel2)) {
            bottomAdView.setIconId(getString(R.string.bj_tt_main_bottom_ad_icon_id));
        } else {
            bottomAdView.setIconId(getString(R.string.bj_main_bottom_ad_icon_id));
        }
        bottomAdView.setProvider(new OperationClickProvider());

        moreCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });
        // The drawer is locked closed by default and unlocked only by brand taps, so swiping
        // cannot open it; closing it locks it again.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (adInfoBanner != null) {
                    adInfoBanner.onVisibleAgain();
                }
                if (adBanner != null) {
                    adBanner.onStart();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (adInfoBanner != null) {
                    adInfoBanner.onStart();
                }
                if (adBanner != null) {
                    adBanner.onVisibleAgain();
                }
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Finds the shared views, builds the header for enterType 1001, attaches the section adapter
     * and side bar, and sets up the drawer's series list.
     */
    private void initViews() {
        sideBar = (StickyListSideBar) rootView.findViewById(R.id.sidebar);
        rightDrawer = (RelativeLayout) rootView.findViewById(R.id.right_drawer_layout);
        ViewGroup.LayoutParams layoutParams = rightDrawer.getLayoutParams();
        // The right drawer spans the screen minus a fixed margin, leaving a strip of the brand
        // list visible beside it.
        layoutParams.width = screenWidth - getResources().getDimensionPixelSize(R.dimen.bj_brand_sublist_margin);
        rightDrawer.setLayoutParams(layoutParams);

        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        subAlertView = (PageAlertView) rootView.findViewById(R.id.subAlert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);

        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        drawerLayout.setScrimColor(0x11000000);
        // Locked closed here; brand clicks unlock it before calling openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        carListView = (PinnedSectionListView) rootView.findViewById(R.id.car_listView);
        carListView.setShadowVisible(false);
        moreTitleView = (TextView) rootView.findViewById(R.id.condition_more_title);
        moreCloseView = (TextView) rootView.findViewById(R.id.condition_more_close);

        // Every header field below stays null for other entry types, which is why later code
        // guards on enterType 1001 or on null before using them.
        if (enterType == 1001) {
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.bj_header_findcar, null);
            //findview
            searchView = header.findViewById(R.id.tvSearch);//搜索框
            searchView.setOnClickListener(this);
            hotTagView = (HotTagView) header.findViewById(R.id.ht_view);//车型tag
            shopView = (ShopView) header.findViewById(R.id.sv_view);//商户banner
            textLinkContainer = header.findViewById(R.id.linearlayout_ad_text_link);//滑动文字广告条
            textLinkSwitcher = header.findViewById(R.id.textswitcher_ad_text_link);//滑动文字广告条
            // Starts the text-link ad request as soon as the switcher is found; its callback shows
            // the container only if a usable ad arrives.
            loadTextLinks();
            commodityView = (ViewModuleCommodityTryout) header.findViewById(R.id.bj_commodity);
            commodityView.setGlideRequestManager(glideManager);
            adInfoBanner = (AdInfoBannerView) header.findViewById(R.id.ad_info_view);//轮播banner广告

            conditionLayout = header.findViewById(R.id.condition_layout);
            conditionRecycler = header.findViewById(R.id.condition_recyclerview);
            conditionRecycler.setNestedScrollingEnabled(false);
            conditionAdapter = new ConditionAdapter();
            conditionRecycler.setAdapter(conditionAdapter);
            // A four-column grid; ConditionAdapter caps it at 12 cells, three rows.
            conditionRecycler.setLayoutManager(new GridLayoutManager(context, 4));

            conditionRecycler.addItemDecoration(new GridDividerDecoration(context, R.drawable.bj_shape_1px_divider));

            brandLayout = header.findViewById(R.id.brand_layout);
            brandRecycler = header.findViewById(R.id.recyclerview);
            brandRecycler.setNestedScrollingEnabled(false);
            brandAdapter = new BrandAdapter();
            brandRecycler.setAdapter(brandAdapter);
            GridLayoutManager goridLayoutManager = new GridLayoutManager(context, 4);
            brandRecycler.setLayoutManager(goridLayoutManager);

            brandRecycler.addItemDecoration(new GridDividerDecoration(context, R.drawable.bj_shape_1px_divider));
            // Added as a non-selectable header, which shifts every list position by one;
            // positionForSection adds getHeaderViewsCount to make up for it.
            carListView.addHeaderView(header, null, false);
            //其他功能
            extraFunctionRecycler = (RecyclerView) header.findViewById(R.id.recyclerview_extra_function);
            extraFunctionRecycler.setNestedScrollingEnabled(false);
            extraAdapter = new FunctionAdapter();
            extraFunctionRecycler.setAdapter(extraAdapter);
            // Kept as a field so showFunctions can set the span count to the number of entries, at
            // most 4.
            extraLayoutManager = new GridLayoutManager(context, 4);
            extraFunctionRecycler.setLayoutManager(extraLayoutManager);

            // Must run after adInfoBanner is found just above, because it sets ids on that view.
            setupInfoAdIds();
        }

        sectionAdapter = new CarTypeSectionAdapter();
        carListView.setAdapter(sectionAdapter);
        // The side bar jumps through the adapter's SectionPositionResolver, positionForSection.
        sideBar.attachListView(carListView, sectionAdapter);

        subListView = (ListView) rootView.findViewById(R.id.car_sub_list);
        // The boolean passed to CarTypeAdapter is true only for enterType 1001.
        if (enterType == 1001) {
            subAdapter = new CarTypeAdapter(context, true);
        } else {
            subAdapter = new CarTypeAdapter(context, false);
        }
        subListView.setAdapter(subAdapter);
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting the header count maps the list position to an adapter index; the raw
                // position is still what gets sent as the rank string.
                SerialSummary serialSummary = subAdapter.getItem(position - subListView.getHeaderViewsCount());
                RankInfo rankInfo = new RankInfo();
                rankInfo.setBrand(brandName);
                CarInfoMainActivity.start(getActivity(), serialSummary.getAliasName(), serialSummary.getSerialID(), position + "", refer, rankInfo);
            }
        });
    }

    /**
     * Picks the header banner's ad id group from the courier app name, and from the package name
     * when neither named source matches.
     */
    private void setupInfoAdIds() {
        String[] ids;
        // The checks run in order, so a DrivingTest or QueryViolations tag wins over the
        // com.dratetia.carsecretary check.
        if (SourceType.DrivingTest.getValue().equals(AppConfig.getCourier().getAppName())) {
            ids = ProductCodes.codeGroup3;
        } else if (SourceType.QueryViolations.getValue().equals(AppConfig.getCourier().getAppName())) {
            ids = ProductCodes.codeGroup1;
        } else if ("com.dratetia.carsecretary".equals(AppConfig.getCourier().getPackageName())) {
            ids = ProductCodes.codeGroup4;
        } else {
            ids = ProductCodes.codeGroup2;
        }

        adInfoBanner.setIds(ids);
    }

    /**
     * Shows the loading view and fetches the master brand list; only a body with code 1 reaches
     * showCarTypeList, while other bodies just hide the loading view.
     */
    private void loadCarTypeList() {
        loadingView.setVisibility(View.VISIBLE);
        api.getMasterBrandList().enqueue(new retrofit2.Callback<TagListResponse>() {
            @Override
            public void onResponse(retrofit2.Call<TagListResponse> call, retrofit2.Response<TagListResponse> response) {
                // A response after the fragment has left its activity is dropped before any view
                // is touched.
                if (getActivity() == null) return;
                loadingView.setVisibility(View.GONE);
                TagListResponse tagListResponse = response.body();
                if (tagListResponse != null) {
                    if (tagListResponse.getCode() == 1) {
                        boolean clear = false;
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        int version = preferences.getInt("version_code_car_type_list", 0);
                        int newVersion = tagListResponse.getVersionCode();
                        // Only a version code higher than the stored one clears the red-point
                        // flags. An equal or lower version keeps them, and the new value is
                        // always stored. The first run compares against the default 0.
                        clear = newVersion > version;
                        preferences.edit().putInt("version_code_car_type_list", newVersion).apply();
                        if (clear) {
                            // Clearing the whole redPointKey file brings back every brand's red
                            // point, since getView sets the "hide_brand_tip" flags there when a
                            // brand is tapped.
                            getActivity().getSharedPreferences(redPointKey, Context.MODE_PRIVATE).edit().clear().apply();
                        }
                        showCarTypeList(tagListResponse);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<TagListResponse> call, Throwable throwable) {
                if (getActivity() == null) return;
                // The network error page appears only when nothing has ever loaded; with brands
                // already listed, the alert is hidden and the old list stays.
                if (sectionAdapter.getCount() == 0) {
                    alertView.show("网络异常", R.drawable.bj_icon_network_error);
                } else {
                    alertView.hide();
                }
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the three text-link zones in one call and shows the switcher only when the reply
     * has code 0 and at least one advert with status 0.
     */
    private void loadTextLinks() {
        //广告部分
        StringBuilder builder = new StringBuilder();
        builder.setLength(0);
        for (String id : AD_IDS) {
            builder.append(id).append(",");
        }
        // Drops the trailing comma left by the loop; AD_IDS is never empty, so the builder always
        // has one to drop.
        retrofit2.Call<AdvertConfig> call = AdManager.getInstance().requestAdsForZone(builder.substring(0, builder.length() - 1));
        call.enqueue(new retrofit2.Callback<AdvertConfig>() {
            @Override
            public void onResponse(retrofit2.Call<AdvertConfig> call, retrofit2.Response<AdvertConfig> response) {
                AdvertConfig adConfig = response.body();
                if (adConfig != null && adConfig.getData() != null && adConfig.getData().size() > 0) {
                    try {
                        // A non-zero code hides the container, while a code-0 reply with no
                        // status-0 advert leaves its visibility as it was.
                        if (adConfig != null && adConfig.getCode() == 0 && !adConfig.getData().isEmpty()) {
                            boolean hasNewAd = false;
                            Set<Map.Entry<String, Advert>> set = adConfig.getData().entrySet();
                            for (Map.Entry<String, Advert> entry : set) {
                                if (entry.getValue().getStatus() == 0) {
                                    hasNewAd = true;
                                    break;
                                }
                            }
                            if (hasNewAd && textLinkContainer != null) {
                                textLinkSwitcher.setAds(adConfig);
                                textLinkContainer.setVisibility(View.VISIBLE);
                            }

                        } else {
                            if (textLinkContainer != null) {
                                textLinkContainer.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        if (textLinkContainer != null) {
                            textLinkContainer.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<AdvertConfig> call, Throwable throwable) {
            }
        });
    }

    /**
     * Shows cached function entries at once, then fetches home data; for enterType 1001 a code-1
     * reply refreshes functions, shop banner, hot tag, brand grid and condition grid, and both
     * outcomes mark the refresh flags.
     */
    private void loadHomeData() {
        ArrayList<ActivityEntry> cached = cache.loadList();
        // Cached entries are shown only for enterType 1001, since only then does the function grid
        // exist.
        if (enterType == 1001 && cached != null && !cached.isEmpty()) {
            showFunctions(cached);
        }
        api.getTags(AppConfig.cityName, AppConfig.areaCode).enqueue(new retrofit2.Callback<HomePageResponse>() {
            @Override
            public void onResponse(retrofit2.Call<HomePageResponse> call, retrofit2.Response<HomePageResponse> response) {
                if (getActivity() == null) return;
                HomePageResponse homePageResponse = response.body();
                // Every header view written below exists only for enterType 1001, which this check
                // guarantees.
                if (enterType == 1001 && homePageResponse != null && homePageResponse.getCode() == 1 && homePageResponse.data != null) {

                    List<ActivityEntry> freshEntries = homePageResponse.data.boxList;
                    if (enterType == 1001 && freshEntries != null && freshEntries.size() > 0) {
                        // Merges against the list read from the cache before the call, so a
                        // dismissed red point survives unless the server raised the entry's
                        // version.
                        ArrayList<ActivityEntry> newEntries = mergeEntries(cached, freshEntries);
                        cache.saveList(newEntries);
                        showFunctions(newEntries);
                        // The badge counts only the fresh entries as sent by the server, before
                        // the merge has changed their is_new.
                        updateTabBadge(freshEntries);
                    }

                    HomePageResponse.LinkList list = homePageResponse.data.linklist;
                    // The shop banner shows only when the link list has data; otherwise it is
                    // hidden.
                    if (list != null && list.data != null && list.data.size() != 0) {//导购商家
                        shopView.setInitView(list);
                        shopView.setVisibility(View.VISIBLE);
                    } else {
                        shopView.setVisibility(View.GONE);
                    }

                    ShortTip shorttips = homePageResponse.data.shorttips;
                    // A non-null shorttips shows the hot tag, but its text, colors and link are
                    // updated only when the title is non-empty.
                    if (shorttips != null) {
                        hotTagView.setVisibility(View.VISIBLE);
                        String title = shorttips.title;
                        if (!TextUtils.isEmpty(title)) {
                            hotTagView.updateTag(shorttips.firstword, shorttips.fontcolor, shorttips.bordercolor);
                            hotTagView.setHotContentText(title);
                            hotTagView.setJumpUrl(shorttips.url);
                        }
                    } else {
                        hotTagView.setVisibility(View.GONE);
                    }

                    List<MasterBrand> brandTag = homePageResponse.data.brandTag;
                    if (brandTag != null && brandTag.size() > 0) {
                        brandLayout.setVisibility(View.VISIBLE);
                        if (brandAdapter != null) {
                            brandAdapter.setBrands(homePageResponse.data.brandTag);
                        }
                    } else {
                        brandLayout.setVisibility(View.GONE);
                    }
                    List<ParamItem> paramItems = homePageResponse.data.conditionTag;
                    if (paramItems != null && paramItems.size() > 0) {
                        conditionLayout.setVisibility(View.VISIBLE);
                        if (conditionAdapter != null) {
                            conditionAdapter.setItems(homePageResponse.data.conditionTag);
                        }
                    } else {
                        conditionLayout.setVisibility(View.GONE);
                    }
                } else if (conditionLayout != null) {
                    // Any other reply hides the condition grid; conditionLayout is null unless the
                    // header was built.
                    conditionLayout.setVisibility(View.GONE);
                }
                // Both flags are set in a row, each with its own broadcast; the second broadcast
                // is the one that finds both true.
                markExtraDone();
                markRequestDone();

                // A successful reply hides the error page that loadCarTypeList may have shown.
                if (alertView != null) {
                    alertView.hide();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<HomePageResponse> call, Throwable throwable) {
                markExtraDone();
                markRequestDone();
            }
        });
    }

    /**
     * Sets its flag and broadcasts; refreshReceiver decides whether the refresh is over.
     */
    private void markRequestDone() {
        requestDone = true;
        broadcastManager.sendBroadcast(new Intent(REFRESH_COMPLETE));
    }

    private void markExtraDone() {
        extraDone = true;
        broadcastManager.sendBroadcast(new Intent(REFRESH_COMPLETE));
    }

    /**
     * Registered at the start of each pull; when a broadcast arrives with both flags set it
     * unregisters itself, stops the spinner and clears the flags for the next pull.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (requestDone && extraDone) {
                broadcastManager.unregisterReceiver(this);
                ptrFrame.refreshComplete();
                requestDone = extraDone = false;
            }
        }
    };

    /**
     * Keeps only entries from the fresh list, in fresh order; for a key also found in the cache
     * whose fresh version is not higher, the cached version and is_new are copied over. Cached
     * entries missing from the fresh list are dropped.
     */
    private ArrayList<ActivityEntry> mergeEntries(List<ActivityEntry> cached, List<ActivityEntry> onlines) {
        ArrayMap<String, ActivityEntry> oldMap = new ArrayMap<>();
        if (cached != null && !cached.isEmpty()) {
            for (ActivityEntry entry : cached) {
                oldMap.put(entry.key, entry);
            }
        }
        ArrayList<ActivityEntry> newEntries = new ArrayList<>();
        for (ActivityEntry onlineEntry : onlines) {
            String theKey = onlineEntry.key;
            // A null version counts as -1, so a fresh entry with no version never beats a cached
            // one.
            Integer onlineVersion = onlineEntry.version != null ? onlineEntry.version : -1;
            if (oldMap.containsKey(theKey)) {
                ActivityEntry oldEntry = oldMap.get(theKey);
                Integer oldVersion = oldEntry.version != null ? oldEntry.version : -1;
                // Example: cached version 3 with is_new "0" and fresh version 3 with is_new "1"
                // give is_new "0"; a fresh version 4 keeps the fresh "1".
                if (onlineVersion <= oldVersion) {
                    onlineEntry.version = oldVersion;
                    onlineEntry.is_new = oldEntry.is_new;
                }
            }
            newEntries.add(onlineEntry);
        }
        return newEntries;
    }

    /**
     * Sorts entries by seq ascending in place, then replaces the grid's contents; callers only
     * pass non-empty lists, so the span count is never 0.
     */
    private void showFunctions(ArrayList<ActivityEntry> newEntries) {
        Collections.sort(newEntries, new Comparator<ActivityEntry>() {
            @Override
            public int compare(ActivityEntry o1, ActivityEntry o2) {
                if (o1.seq > o2.seq) {
                    return +1;
                } else if (o1.seq < o2.seq) {
                    return -1;
                }
                return 0;
            }
        });
        extraFunctionRecycler.setVisibility(View.VISIBLE);
        // More than 4 entries wrap onto extra rows of 4; with 4 or fewer the span count equals the
        // count, so one row fills the full width.
        if (newEntries.size() > 4) {
            extraLayoutManager.setSpanCount(4);
        } else {
            extraLayoutManager.setSpanCount(newEntries.size());
        }
        // The adapter is cleared first, so each call replaces the grid rather than adding to it.
        extraAdapter.clear();
        extraAdapter.addItems(newEntries);
        extraAdapter.notifyDataSetChanged();
    }

    /**
     * Titles the drawer with the brand, records masterBrand as the latest request and fetches its
     * groups; a reply is shown only if no newer brand tap replaced loadingMasterBrand in the
     * meantime.
     */
    private void loadBrandSeries(final long masterBrand, final String brand, final String refer) {
        loadingMasterBrand = masterBrand;
        moreTitleView.setText(brand);

        loadingView.setVisibility(View.VISIBLE);
        api.getMakeListByMasterBrand(masterBrand).enqueue(new retrofit2.Callback<GroupListResponse>() {
            @Override
            public void onResponse(retrofit2.Call<GroupListResponse> call, retrofit2.Response<GroupListResponse> response) {
                // Replies for an earlier brand tap are dropped, so a slow answer cannot overwrite
                // the list of the brand now shown.
                if (getActivity() == null || masterBrand != loadingMasterBrand) return;
                hideLoading();
                GroupListResponse groupListResponse = response.body();
                // A null body, a code other than 1 or an empty data list shows the empty-state
                // alert over the drawer list.
                if (groupListResponse == null || groupListResponse.getCode() != 1 || groupListResponse.getData() == null || groupListResponse.getData().isEmpty()) {
                    subAlertView.show("暂无报价车型", R.drawable.bj_alert_history);
                    return;
                }
                List<SerialSummary> serialList = new ArrayList<>();
                List<GroupListResponse.CarGroup> list = groupListResponse.getData();
                // Groups are flattened into one list; groups with null or empty GroupList are
                // skipped.
                for (GroupListResponse.CarGroup group : list) {
                    List<SerialSummary> serialSummaries = group.GroupList;
                    if (serialSummaries == null || serialSummaries.size() <= 0) {
                        continue;
                    }
                    for (SerialSummary carSerialSummary : group.GroupList) {
                        // Each series carries its group name as its brand name into the adapter
                        // rows.
                        carSerialSummary.setBrandName(group.GroupName);
                        serialList.add(carSerialSummary);
                    }
                }
                // With every group empty nothing below runs, so the drawer keeps the cleared list
                // from the brand tap.
                if (serialList.size() > 0) {
                    subAdapter.clear();
                    subAdapter.setCarTypes(serialList);
                    subAdapter.notifyDataSetChanged();
                    // Stored only once the list is shown, so row taps report the source of the
                    // brand that filled the drawer.
                    CarTypeListFragment.this.refer = refer;

                    if (subAdapter.getCount() > 0) {
                        // Scrolls back to the top for each newly loaded brand.
                        subListView.setSelection(0);
                    }
                    if (subAdapter.getCount() == 0) {
                        subAlertView.show("暂无报价车型", R.drawable.bj_alert_history);
                    } else {
                        subAlertView.hide();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<GroupListResponse> call, Throwable throwable) {
                // Unlike onResponse, failures are not checked against loadingMasterBrand; the
                // error page shows only when the drawer list is empty.
                if (getActivity() == null) return;
                hideLoading();
                if (subAdapter.getCount() == 0) {
                    subAlertView.show("网络异常", R.drawable.bj_icon_network_error);
                } else {
                    subAlertView.hide();
                }
            }

            private void hideLoading() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds the sections from a non-empty brand list; an empty or null list leaves the current
     * sections untouched.
     */
    private void showCarTypeList(TagListResponse response) {
        ArrayList<SerialTag> tagList = response.getData();
        if (tagList != null && tagList.size() > 0) {
            sectionAdapter.sections.clear();
            // TreeMap keeps the first letters in sorted order, so the sections come out A to Z
            // whatever order the server used.
            Map<String, List<SerialTag>> itemMap = new TreeMap<>();
            for (int i = 0; i < tagList.size(); i++) {
                SerialTag tagItem = tagList.get(i);
                String spelling = tagItem.getSpelling();
                // Groups by the first character of the spelling, which must therefore be at least
                // one character long.
                String s = spelling.substring(0, 1);
                if (!itemMap.containsKey(s)) {
                    itemMap.put(s, new ArrayList<SerialTag>());
                }
                List<SerialTag> tags = itemMap.get(s);
                tags.add(tagItem);
            }
            List<SerialTag> items = new ArrayList<>();
            SerialTag item = new SerialTag();
            // For enterType 1000 a one-item leading section is added; its item's cover photo is
            // the same marker text, which getView uses to hide the image, and its row is position
            // 1.
            if (enterType == 1000) {
                item.setName("全部车型");
                item.setCoverPhoto("全部车型");
                items.add(item);
                sectionAdapter.sections.add(new Pair<String, List<SerialTag>>("全部车型", items));
            }
            Set<String> keySet = itemMap.keySet();
            for (String key : keySet) {
                List<SerialTag> tags = itemMap.get(key);
                Pair<String, List<SerialTag>> tagPair = new Pair<>(key, tags);
                sectionAdapter.sections.add(tagPair);
            }
            // The sections were cleared above, so a refresh replaces them.
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flattens sections into one list where each section takes one header row followed by its
     * items. With sections A of 2 items and B of 3, positions are: 0 header A, 1 and 2 items, 3
     * header B, 4 to 6 items, 7 rows in all.
     */
    class CarTypeSectionAdapter extends BaseAdapter implements SectionIndexer, StickyListSideBar.SectionPositionResolver, PinnedSectionListView.PinnedSectionListAdapter {
        List<Pair<String, List<SerialTag>>> sections = new ArrayList<>();

        /**
         * Reuses a recycled header view when given one, then titles it with the name of the
         * section containing position.
         */
        public View buildSectionHeader(int position, View convertView, ViewGroup parent) {
            SectionHeaderHolder holder;
            if (convertView == null) {
                holder = new SectionHeaderHolder();
                convertView = inflater.inflate(R.layout.bj_view_city_header, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.header);
                convertView.setTag(holder);
            } else {
                holder = (SectionHeaderHolder) convertView.getTag();
            }
            int sectionIndex = getSectionForPosition(position);
            Pair<String, List<SerialTag>> section = sections.get(sectionIndex);
            CharSequence name = section.first;
            holder.title.setText(name);
            return convertView;
        }

        /**
         * Sum of all item counts plus one header per section; two sections of 2 and 3 items give 5
         * + 2 = 7.
         */
        @Override
        public int getCount() {
            int ret = 0;
            for (int i = 0; i < sections.size(); i++) {
                ret = ret + sections.get(i).second.size();
            }
            return ret + sections.size();
        }

        /**
         * Header rows return null. For an item row it walks sections until position is within the
         * header at accu + i and its last item; in the A(2), B(3) example, position 5 gives 5 - 2
         * - 1 - 1 = 1, B's second item.
         */
        @Override
        public SerialTag getItem(int position) {
            if (getItemViewType(position) == 0) {
                for (int i = 0, accu = 0; i < sections.size(); i++) {
                    if (position >= accu + i && position <= accu + i + sections.get(i).second.size()) {
                        return sections.get(i).second.get(position - accu - i - 1);
                    } else {
                        accu = accu + sections.get(i).second.size();
                    }
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns 1 where position equals accu + i, the header of section i, and 0 otherwise; in
         * the A(2), B(3) example positions 0 and 3 are headers.
         */
        @Override
        public int getItemViewType(int position) {
            for (int i = 0, accu = 0; i < sections.size(); i++) {
                if (position == accu + i) {
                    return 1;
                } else {
                    accu = accu + sections.get(i).second.size();
                }
            }
            return 0;
        }

        /**
         * Header rows go to buildSectionHeader; item rows bind name, cover image and tag indicator
         * and install a click listener that either ends the page or opens the drawer for that
         * brand.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == 1) {
                return buildSectionHeader(position, convertView, parent);
            }
            ItemHolder holder;
            if (convertView == null) {
                // Inflates through the hosting Activity, so context must be an Activity here.
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.bj_layout_new_row_brand_item, null);
                holder = new ItemHolder();
                holder.bind(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            final SerialTag e = getItem(position);
            // A new listener is set on every bind, so a recycled row always acts on the brand it
            // shows now.
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    // With enterType 1000, position 1 is the all-models row; it clears the stored
                    // loan brand id and name and finishes the activity with RESULT_OK.
                    if (enterType == 1000 && position == 1) {
                        LoanInfoStore.putString(context, "car_brand_id", null);
                        LoanInfoStore.putString(context, "car_brand_name", "");
                        ((Activity) context).setResult(Activity.RESULT_OK);
                        ((Activity) context).finish();
                    } else {
                        EventTracker.onEvent(context, "582_pplb", e.getName());
                        // The drawer is cleared before the load so the last brand's series do not
                        // show while the new one is fetched; the adapter is refreshed to redraw
                        // the tapped row.
                        drawerLayout.openDrawer(rightDrawer);
                        subAdapter.clear();
                        subAdapter.notifyDataSetChanged();
                        brandName = e.getName();
                        loadBrandSeries(e.getMasterID(), e.getName(), "homeBrandList");
                        CarTypeSectionAdapter.this.notifyDataSetChanged();
                    }
                    //隐藏小红点
                    v.getContext().getSharedPreferences(redPointKey, Context.MODE_PRIVATE).edit().putBoolean("hide_brand_tip" + e.getMasterID(), true).apply();
                }
            });
            if (e != null) {
                holder.brandName.setText(e.getName());
                String coverPhoto = e.getCoverPhoto();
                // The marker cover of the all-models item hides the image; a real cover has "{0}"
                // replaced with "1"; a null cover loads null to clear the recycled image.
                if ("全部车型".equals(coverPhoto)) {
                    holder.brandImage.setVisibility(View.GONE);
                } else if (e.getCoverPhoto() != null) {
                    holder.brandImage.setVisibility(View.VISIBLE);
                    String coverUri = e.getCoverPhoto().replace("{0}", "1");
                    RequestBuilder<Drawable> builder = glideManager.load(coverUri);
                    builder.placeholder(PLACEHOLDER);
                    builder.into(holder.brandImage);
                } else {
                    glideManager.load((String) null).into(holder.brandImage);
                }
                String tagUrl = e.getTagurl();
                if (!TextUtils.isEmpty(tagUrl)) {
                    holder.indicator.setVisibility(View.VISIBLE);
                    // Tag URLs not ending in ".png" go through ImageSizeUtils.getSizedUrl. Section-list
                    // covers replace "{0}" with "1".
                    if (!tagUrl.endsWith(".png")) {
                        tagUrl = ImageSizeUtils.getSizedUrl(new ImageSize(100, 100), tagUrl, 0);
                    }
                    glideManager.load(tagUrl).into(holder.indicator);
                } else {
                    holder.indicator.setVisibility(View.GONE);
                }
            } else {
                Log.d("entry", "entry " + position + " is null");
            }
            return convertView;
        }

        /**
         * Two view types: 0 for brand rows and 1 for section headers, matching getItemViewType.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Section names in order, the first letters plus the all-models title when present.
         */
        @Override
        public String[] getSections() {
            String[] sectionStr = new String[sections.size()];
            for (int i = 0; i < sections.size(); i++) {
                sectionStr[i] = sections.get(i).first;
            }
            return sectionStr;
        }

        /**
         * Clamps out-of-range indexes to the first or last section, then returns the header
         * position; section 1 in the A(2), B(3) example maps to 2 + 1 = 3.
         */
        @Override
        public int getPositionForSection(int section) {
            if (section < 0) {
                section = 0;
            }
            if (section >= sections.size()) {
                section = sections.size() - 1;
            }
            for (int i = 0, j = 0; i < sections.size(); i++) {
                if (section == i) {
                    return j + i;
                } else {
                    j += sections.get(i).second.size();
                }
            }

            return 0;
        }

        /**
         * Returns the section whose header or items cover position, or -1 past the last row;
         * position 4 in the A(2), B(3) example gives 1.
         */
        @Override
        public int getSectionForPosition(int position) {
            for (int i = 0, j = 0; i < sections.size(); i++) {
                if (position >= j + i && position <= j + i + sections.get(i).second.size()) {
                    return i;
                } else {
                    j += sections.get(i).second.size();
                }
            }
            return -1;
        }

        /**
         * Matches the side bar letter against each section's first character ignoring case and
         * returns that header's list position, header views included; -1 means no section starts
         * with it.
         */
        @Override
        public int positionForSection(char c) {
            for (int i = 0, j = 0; i < sections.size(); i++) {
                if (("" + c).equalsIgnoreCase("" + sections.get(i).first.charAt(0))) {
                    return j + carListView.getHeaderViewsCount() + i;
                } else {
                    j += sections.get(i).second.size();
                }
            }
            return -1;
        }

        /**
         * Returns true only for 1, the value getItemViewType gives section headers.
         */
        @Override
        public boolean isItemViewTypePinned(int position) {
            if (position == 1){
                return true;
            }
            return false;
        }

        /**
         * Holds the views of one brand row so getView finds them once per inflated view.
         */
        private class ItemHolder {
            View row;
            ImageView brandImage;
            TextView brandName;
            ImageView indicator;

            protected ItemHolder bind(View view) {
                row = view.findViewById(R.id.row);
                brandImage = (ImageView) view.findViewById(R.id.brand_img);
                brandName = (TextView) view.findViewById(R.id.brand_name);
                indicator = (ImageView) view.findViewById(R.id.imageview_indicator);
                return this;
            }
        }

        private class SectionHeaderHolder {
            TextView title;
        }
    }

    /**
     * Backs the extra-function grid; item counts above 4 are padded up to a multiple of 4, and the
     * padding cells bind to a null entry and are hidden.
     */
    private class FunctionAdapter extends RecyclerView.Adapter<FunctionHolder> {

        private ArrayList<ActivityEntry> items = new ArrayList<>();

        public void clear() {
            items.clear();
        }

        /**
         * Positions past the real entries, the padding cells, return null.
         */
        public ActivityEntry getItem(int position) {
            if (position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        /**
         * Six entries give 6 + (4 - 2) = 8 cells, two of them empty; four or fewer, or an exact
         * multiple of 4, are returned as is.
         */
        @Override
        public int getItemCount() {
            int size = items.size();
            int mod = size % 4;
            if (size <= 4) {
                return size;
            }
            if (mod == 0) {
                return size;
            } else {
                return size + (4 - mod);
            }
        }

        /**
         * Appends to the current items; showFunctions clears first, so each call replaces the
         * grid.
         */
        public void addItems(ArrayList<ActivityEntry> items) {
            this.items.addAll(items);
        }

        @Override
        public FunctionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.bj_item_extra_function, parent, false);
            return new FunctionHolder(convertView);
        }

        @Override
        public void onBindViewHolder(FunctionHolder holder, int position) {
            final ActivityEntry entry = getItem(position);
            if (entry == null) {
                // Padding cells are hidden but still hold their grid slot, keeping the last row
                // aligned.
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                String url = "";
                // Uses icon when it is non-empty and falls back to icon_v2. Only URLs ending in
                // "jpg" go through ImageSizeUtils.getSizedUrl.
                if (!TextUtils.isEmpty(entry.icon)) {
                    url = entry.icon;
                } else {
                    url = entry.icon_v2;
                }

                if (!TextUtils.isEmpty(url)) {
                    if (url.endsWith("jpg")) {
                        url = ImageSizeUtils.getSizedUrl(new ImageSize(100, 100), url, 0);
                    }
                    RequestBuilder<Drawable> builder = glideManager.load(url);
                    builder.placeholder(PLACEHOLDER);
                    builder.into(holder.image);
                }
                holder.name.setText(entry.name);
                // The red point follows is_new, which mergeEntries may have carried over from the
                // cache.
                holder.redPoint.setVisibility(TextUtils.equals(entry.is_new, "1") ? View.VISIBLE : View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the entry's route before clearing its red point, so navigation
                        // happens even if the cache update fails.
                        UrlRouter.openRoute(v.getContext(), entry.cmd, "");

                        // A first tap on a new entry hides the point, marks it "0", saves it to
                        // the cache and recounts the tab badge from the current items.
                        if (TextUtils.equals(entry.is_new, "1")){
                            holder.redPoint.setVisibility(View.GONE);
                            entry.is_new = "0";
                            //更新缓存
                            cache.updateItem(entry);

                            updateTabBadge(items);
                        }

                        // 功能按钮点击埋点
                        EventTracker.onEvent(context, "600_bjdqicon", entry.name);
                    }
                });
            }
        }
    }

    /**
     * Holds the icon, name and red-point views of one extra-function cell.
     */
    private static class FunctionHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;
        // 小红点
        ImageView redPoint;

        public FunctionHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.imageview_function);
            this.name = (TextView) itemView.findViewById(R.id.textview_function);
            this.redPoint = (ImageView) itemView.findViewById(R.id.imageview_red_point);
        }
    }


    /**
     * Backs the brand grid; it shows at most 12 brands, three rows of four, and each tap opens the
     * drawer for that brand.
     */
    private class BrandAdapter extends RecyclerView.Adapter<BrandHolder> {

        private List<MasterBrand> items = new ArrayList<>();

        @Override
        public BrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.bj_row_grid_cartype, parent, false);
            return new BrandHolder(convertView);
        }

        @Override
        public void onBindViewHolder(BrandHolder holder, int position) {
            final MasterBrand item = items.get(position);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
            // Each image width is a fifth of the screen width minus DensityUtils.dp2px(105.0f). With
            // screenWidth 1080 and a return of 315, that is 153.
            layoutParams.width = (screenWidth - DensityUtils.dp2px(105.0f)) / 5;
            holder.image.setLayoutParams(layoutParams);

            // Grid covers replace "{0}" with "3", where section-list rows use "1".
            RequestBuilder<Drawable> builder = glideManager.load(
                    item.getCoverPhoto().replace("{0}", "3"));
            builder.into(holder.image);
            holder.name.setText(item.getName());

            // Unlocks and opens the drawer, clears the old series, and starts loading this brand's
            // list with source "homeBrandRec".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onEvent(context, "582_ppxc", item.getName());
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    drawerLayout.openDrawer(rightDrawer);
                    subAdapter.clear();
                    subAdapter.notifyDataSetChanged();
                    loadBrandSeries(item.getMasterID(), item.getName(), "homeBrandRec");
                    subAdapter.notifyDataSetChanged();
                    brandName = item.getName();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Caps the grid at 12 cells however many brands the server sends.
            return items.size() <= 12 ? items.size() : 12;
        }

        /**
         * Copies the brands into the adapter's own list, so later changes to the caller's list do
         * not reach the grid.
         */
        public void setBrands(List<MasterBrand> brands) {
            this.items.clear();
            this.items.addAll(brands);
            notifyDataSetChanged();
        }
    }


    /**
     * Backs the condition grid with at most 12 cells, reusing BrandHolder with only its name view
     * set; each tap routes by the item's type.
     */
    private class ConditionAdapter extends RecyclerView.Adapter<BrandHolder> {

        private List<ParamItem> items = new ArrayList<>();

        @Override
        public BrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.bj_row_grid_condition_tag, parent, false);
            return new BrandHolder(convertView);
        }

        @Override
        public void onBindViewHolder(BrandHolder holder, int position) {
            final ParamItem item = items.get(position);
            holder.name.setText(item.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onEvent(context, "582_ppxc", item.getName());
                    // Type 1 passes the value as a text condition; type 2 passes it as a number.
                    if (item.getType() == 1) {
                        BaojiaContainerActivity.launchConditionPage(getContext(), item.getValue(), 0);
                    } else if (item.getType() == 2) {
                        // A type 2 value that is not an integer is ignored, so the tap does
                        // nothing.
                        try {
                            BaojiaContainerActivity.launchConditionPage(getContext(), "", Integer.parseInt(item.getValue()));
                        } catch (Exception e) {
                        }
                    } else if (item.getType() == 3) {//其他页面跳转
                        // Type 3 values name fixed pages; any other value, like any other type,
                        // leaves the tap with no effect.
                        switch (item.getValue()) {
                            case "redu":
                                DepreciateActivity.start(context, "","");
                                break;
                            case "energy":
                                // The "energy" value opens the condition page with the number -1
                                // and an empty text condition.
                                BaojiaContainerActivity.launchConditionPage(getContext(), "", -1);
                                break;
                            case "suv":
                                BaojiaContainerActivity.launchSuvFilterPage(context);
                                break;
                            case "hot":
                                CommonActivity.start(context, HotCarFragment.class.getName(), "热销");
                                break;
                        }
                    }
                }
            });
        }

        /**
         * Same 12-cell cap as the brand grid.
         */
        @Override
        public int getItemCount() {
            return items.size() <= 12 ? items.size() : 12;
        }

        /**
         * Replaces all items and redraws the grid.
         */
        public void setItems(List<ParamItem> itemsList) {
            this.items.clear();
            this.items.addAll(itemsList);
            notifyDataSetChanged();
        }
    }

    /**
     * Shared by the brand and condition grids; the condition layout's cells bind only the name.
     */
    public class BrandHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;

        public BrandHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.car_img);
            name = (TextView) view.findViewById(R.id.car_name);
        }
    }

}
