/*
 * Shows a tabbed ranking screen whose tabs and pages are filled only after an asynchronous tag
 * request returns. onCreate sets the title, reads the serial id and wires an initially empty
 * pager, then enqueues the request. The callback copies the tags into serials and their names into
 * tabTitles, then notifies the adapter. The adapter counts pages from tabTitles but builds each
 * page from serials, so both lists must be filled together and in the same order.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.R;
import cn.branonex.baojia.f.QingMangApi;
import cn.branonex.baojia.model.ApiResponse;
import cn.branonex.baojia.model.IdNameItem;
import cn.branonex.baojia.ui.praise2.CompetitionRankFragment;

import com.dratetia.libraries.clui.tab.ClTabsView;
import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranking screen with one tab and one pager page per tag fetched from QingMangApi. Each page gets
 * its tag's key plus the serial id passed in the launching intent.
 */
public class CarRankActivity extends BaseActivity2 {

    private static final String TAG = "CarRankActivity";

    /**
     * Extra key that startCarRank writes and readSerialId reads back.
     */
    private static final String EXTRA_SERIAL_ID = "serial_id";

    private ClTabsView tabsView;
    private ViewPager viewPager;
    private CarRankPagerAdapter pagerAdapter;
    private QingMangApi rankApi;
    /**
     * Holds the tab titles in the same order as serials; its size is the page count the pager
     * sees.
     */
    private List<String> tabTitles;
    private List<IdNameItem> serials;
    private String serialId;

    /**
     * Leaves serialId null when the extra is absent, and that null is then handed to each page
     * fragment.
     */
    private void readSerialId() {
        if (getIntent() != null) {
            serialId = getIntent().getStringExtra(EXTRA_SERIAL_ID);
        }
    }

    private void populateTabs() {
        for (IdNameItem serial : serials) {
            tabTitles.add(serial.name);
        }
        tabsView.setTabs(tabTitles, 0);
    }

    /**
     * A null body, null data or an empty list leaves the screen with no tabs and no pages; a
     * failure is only logged.
     */
    private void loadSerials() {
        rankApi = ApiFactory.create(QingMangApi.class);
        rankApi.getCarRankTags().enqueue(new Callback<ApiResponse<List<IdNameItem>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<IdNameItem>>> call, Response<ApiResponse<List<IdNameItem>>> response) {
                ApiResponse<List<IdNameItem>> body = response.body();
                if (body != null) {
                    List<IdNameItem> data = body.getData();
                    if (data != null && !data.isEmpty()) {
                        CarRankActivity.this.serials = data;
                        // Filling tabTitles before notifyDataSetChanged makes getCount report the
                        // new size when the pager refreshes.
                        CarRankActivity.this.populateTabs();
                        CarRankActivity.this.pagerAdapter.notifyDataSetChanged();
                        // The listener is attached only after tags exist, and it maps a tab index
                        // straight to the page at the same index.
                        CarRankActivity.this.tabsView.setOnItemSelectListener(new ClTabsView.ItemSelectListener() {
                            @Override
                            public void onItemSelected(int position, String value) {
                                CarRankActivity.this.viewPager.setCurrentItem(position);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<IdNameItem>>> call, Throwable t) {
                // String.valueOf turns a null message into the text "null" before logging.
                Log.d(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    private void setupTitle() {
        setTitle("竞争车型排行");
    }

    private void initViews() {
        tabsView = findViewById(R.id.clTabsView);
        viewPager = findViewById(R.id.vpContent);
        tabTitles = new ArrayList<>();
        serials = new ArrayList<>();
        pagerAdapter = new CarRankPagerAdapter(getSupportFragmentManager());
        tabsView.setupWithViewPager(viewPager);
        // Keeps up to two pages on each side of the current one alive, instead of the default one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_car_rank);
        setupTitle();
        readSerialId();
        // initViews must run first, because the request callback uses the tabsView, pagerAdapter
        // and viewPager that it creates.
        initViews();
        loadSerials();
    }

    /**
     * Entry point for other screens; the given serial id travels as the serial_id extra.
     */
    public static void startCarRank(Context context, String serialId) {
        Intent intent = new Intent(context, CarRankActivity.class);
        intent.putExtra(EXTRA_SERIAL_ID, serialId);
        context.startActivity(intent);
    }

    private class CarRankPagerAdapter extends FragmentStatePagerAdapter {

        public CarRankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a fresh fragment from the tag key at this index; a position beyond serials
            // gets null.
            if (CarRankActivity.this.serials != null && CarRankActivity.this.serials.size() > position) {
                return CompetitionRankFragment.newInstance(CarRankActivity.this.serials.get(position).key, CarRankActivity.this.serialId);
            }
            return null;
        }
    }
}
