/*
 * Shows a row of scrollable tabs inside the toolbar over a ViewPager, with one page per news
 * channel fetched from ChannelApi.getIndexColumn and an extra forum entry inserted as the second
 * tab. The channel request starts in onCreate, before any view exists. Its callback fills the
 * shared channels list, refreshes ChannelPagerAdapter and then selects the tab whose id came in
 * the arguments. The adapter reads that same list for its count, titles and pages, building a
 * community list page for the id "-3" and an info page for every other id. The operation dialog
 * and operation view follow the fragment's pause, resume and destroy callbacks.
 */
package com.dratetia.support.clchelun;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clcommunity.ui.main.MainListFragment;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.ui.info.InfoActivity;
import com.dratetia.libraries.clinfo.ui.info.InfoFragment2;
import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clchelun.api.ChannelApi;
import com.dratetia.support.clchelun.model.ForumItem;
import com.dratetia.support.clchelun.extra.AppOperationProvider;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.cloperationview.OperationDialog;
import com.dratetia.support.cloperationview.OperationView;
import com.dratetia.support.clutils.util.ClutilsCheck;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 资讯社区栏目页面
 */
public class MediaFragment extends Fragment {

    /**
     * Kept across view recreation, so onCreateView inflates and wires the layout only once and
     * later calls return this same view.
     */
    private View                  rootView;
    private ClToolbar             toolbar;
    private TabLayout             tabLayout;
    private ViewPager             viewPager;
    ChannelPagerAdapter pagerAdapter;
    //default select
    private int currentIndex;
    private LoadingDataTipsView loadingView;


    /**
     * Filled only by a successful channel response; page positions, tab titles and selection
     * indexes all refer to positions in this list.
     */
    private List<ForumItem>         channels = new ArrayList<>();
    private List<String>            channelNames;
    private String                  channelId;
    private boolean                 showBack;
    /**
     * Consulted by the adapter before it builds a page; a fragment found here is returned without
     * being registered again as a page listener.
     */
    private Map<ForumItem, Fragment> fragmentCache = new HashMap<>();
    private OperationDialog   communityOperation;
    private OperationView     operationView;
    /**
     * Looked up once when the fragment object is created, and may be null.
     */
    AppCourierClient          courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
    private ChannelApi        channelApi;

    public static MediaFragment newInstance() {
        Bundle bundle = new Bundle();
        MediaFragment fragment = new MediaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The id is matched against channel ids once the list loads; showBack decides whether the
     * toolbar keeps a navigation button that finishes the host activity.
     */
    public static MediaFragment newInstanceWithId(boolean showBack, String id) {
        Bundle bundle = new Bundle();
        MediaFragment fragment = new MediaFragment();
        bundle.putBoolean("show_back", showBack);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the toolbar, and with it the tab strip that initToolbar places inside
        // it; portrait shows it again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts here, before onCreateView, so the response may arrive before or after
        // the views exist; the callback checks for that case.
        loadChannels();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.clchelun_fragment_media, null);
            readArguments();
            initViews();
        }
        // Runs on every view creation; before the channels arrive the list is empty, indexOf gives
        // -1 and nothing is selected, so the callback repeats this call once the list is filled.
        selectChannel(channelId, true);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (communityOperation != null) {
            communityOperation.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed and held pending here, brought back by resume in onResume, and
        // ended by release in onDestroy.
        if (communityOperation != null) {
            communityOperation.dismissAndPend();
        }
        if (operationView != null) {
            operationView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (communityOperation != null) {
            communityOperation.resume();
        }
        if (operationView != null) {
            operationView.resume();
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            channelId = getArguments().getString("id");
            showBack = getArguments().getBoolean("show_back", false);
        }
    }

    private void checkCourierClient() {
        if (courierClient == null) {
            //客户端为空时不做处理
        }
    }

    private void initToolbar() {
        toolbar = rootView.findViewById(R.id.clchelun_toolbar);
        if (showBack) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        } else {
            toolbar.setNavigationIcon(null);
        }

        // The tabs are inflated as a custom view of the toolbar and the toolbar is resized to a
        // height of 35 dp, so the tab strip lives inside the toolbar rather than in the fragment
        // layout.
        View tabsView = View.inflate(getActivity(), R.layout.clchelun_include_tabs_view, null);
        toolbar.addCustomView(tabsView, android.view.Gravity.START);
        toolbar.resizeToolbar(0, DensityUtils.dp2px(35f));
        tabLayout = tabsView.findViewById(R.id.tabsSession);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * 打点，记录"101_cln_channel"埋点
     */
    private void logFirstChannel() {
        // Rebuilt from channels on each call, and only the first name is sent, so the event
        // records which channel sits at index 0.
        channelNames = new ArrayList<>();
        for (ForumItem item : channels) {
            channelNames.add(item.name);
        }
        if (channelNames != null && channelNames.size() > 0) {
            EventTracker.track(getActivity(), "101_cln_channel", channelNames.get(0));
        }
    }

    private void initViews() {
        // initToolbar must run first because it creates tabLayout, which setupWithViewPager below
        // needs.
        initToolbar();
        //ViewPager
        viewPager = rootView.findViewById(R.id.clchelun_vpContent);
        toolbar = rootView.findViewById(R.id.clchelun_toolbar);
        loadingView = rootView.findViewById(R.id.clchelun_loadingView);
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // getActivity() is dereferenced directly, so this assumes the fragment is attached when
        // its view is first created.
        communityOperation = new OperationDialog(getActivity(), getActivity().getResources().getString(R.string.dialog_icon_community), new AppOperationProvider());
        operationView = rootView.findViewById(R.id.operationCommunity);
    }

    private void selectChannel(String channelId, boolean isFirst) {
        // The probe item carries only the id, so indexOf finds a channel only through ForumItem's
        // own equals; with no match it returns -1, and an empty id leaves currentIndex at its
        // previous value.
        if (!TextUtils.isEmpty(channelId)) {
            try {
                ForumItem item = new ForumItem();
                item.id = channelId;
                currentIndex = channels.indexOf(item);
            } catch (Throwable e) {
            }
        }
        // Index 0 and -1 both fall through, and with isFirst false the id then opens InfoActivity
        // instead. For example, with channels [A, forum, B] and the id of B, currentIndex is 2 and
        // the third tab is selected.
        if (currentIndex > 0) {
            pagerAdapter.notifyDataSetChanged();
            // getTabAt can find the tab only after notifyDataSetChanged has let the TabLayout,
            // linked by setupWithViewPager, rebuild its tabs from the adapter.
            tabLayout.getTabAt(currentIndex).select();
        } else {
            if (getContext() != null && !isFirst) {
                InfoActivity.start(getContext(), "资讯", channelId);
            }
        }
    }

    /**
     * Reads channels directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class ChannelPagerAdapter extends FragmentPagerAdapter {

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Cache entries are matched by equals against the channel at this position.
            if (!fragmentCache.isEmpty()) {
                Set<ForumItem> keySet = fragmentCache.keySet();
                for (ForumItem item : keySet) {
                    if (channels.get(position).equals(item)) {
                        fragment = fragmentCache.get(item);
                        break;
                    }
                }
            }
            ForumItem item = channels.get(position);
            if (fragment == null) {
                if (TextUtils.equals(item.id, "-3")) {
                    fragment = MainListFragment.newInstance();
                } else {
                    // The info page gets a top offset of 48 dp plus the natural height of the tab
                    // strip.
                    fragment = InfoFragment2.newInstance(item.id, item.name, position, DensityUtils.dp2px(48f) + measureHeight(tabLayout));
                }
                // Pages that listen for page changes are registered on the ViewPager when they are
                // first built.
                if (fragment instanceof ViewPager.OnPageChangeListener) {
                    viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener) fragment);
                }
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(position).name;
        }
    }

    public static int measureHeight(View view) {
        // UNSPECIFIED in both directions yields the height the view wants, even before it has been
        // laid out.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    private void loadChannels() {
        channelApi = ApiFactory.create(ChannelApi.class);
        channelApi.getIndexColumn()
                .enqueue(new Callback<ApiResponse<List<ForumItem>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<List<ForumItem>>> call, Response<ApiResponse<List<ForumItem>>> response) {
                        ApiResponse<List<ForumItem>> credit = response.body();
                        // A detached fragment ignores the result.
                        if (getActivity() == null) {
                            return;
                        }

                        // Any of these stops the setup and shows a no-content tip: a missing body
                        // or data, an empty list, a code other than 1, or views not created yet.
                        if (credit == null || credit.data == null || credit.data.isEmpty() || credit.code != 1 || tabLayout == null) {
                            if (loadingView != null) {
                                loadingView.showTip("暂无内容", R.drawable.clui_ic_no_data);
                            }
                            return;
                        }


                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        tabLayout.setVisibility(View.VISIBLE);

                        // The forum entry is inserted at position 1, so server channels [A, B, C]
                        // become [A, forum, B, C] and the forum becomes the second tab.
                        if (ClutilsCheck.isNotEmpty(credit.getData())) {
                            channels.addAll(credit.getData());
                            channels.add(1, ForumItem.getForum());
                        } else {
                            channels.add(ForumItem.getForum());
                        }
                        checkCourierClient();
                        logFirstChannel();
                        pagerAdapter.notifyDataSetChanged();
                        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                viewPager.setCurrentItem(tab.getPosition());
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }
                        });
                        // The limit uses the server list size, one less than the page count; with
                        // [A, forum, B, C] it is 3, enough to keep the other three pages alive
                        // beside the visible one.
                        viewPager.setOffscreenPageLimit(credit.getData().size());
                        // Repeated now that channels are filled, so the id from the arguments can
                        // be matched.
                        selectChannel(channelId, true);
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<List<ForumItem>>> call, Throwable throwable) {
                        if (getActivity() == null || loadingView == null) {
                            return;
                        }
                        // The retry tip calls loadChannels again, which starts a fresh request;
                        // channels stays unchanged on failure.
                        loadingView.showTipWithListener("网络不给力，点击重试", R.drawable.clui_alert_wifi, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadChannels();
                            }
                        });
                    }
                });
    }
}
