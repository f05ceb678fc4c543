/*
 * Provides a car-finder filter screen. It first loads the filter groups with getQueryConfig, then
 * keeps a FindCarConditionModel that the adapter edits. After each change it asks the server only
 * for the number of matches. The condition is the shared state: the adapter changes it,
 * ConditionListener sends it to queryCarCount, which stores it back in the field, and the reset
 * menu item replaces it with a new one. The count bar opens FindCarResultActivity with the current
 * condition, which is saved to and restored from the instance-state bundle.
 */
package cn.branonex.baojia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.FindCarConditionModel;
import cn.branonex.baojia.model.FindCarContentModel;
import cn.branonex.baojia.model.FindCarResponse;
import cn.branonex.baojia.model.SeriesSearchResponse;
import cn.branonex.baojia.ui.adapter.FindCarFilterAdapter;
import cn.branonex.baojia.widget.PageAlertView;
import cn.branonex.baojia.analytics.EventTracker;

import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Iterator;

/**
 * 选车器首页
 */
public class FindCarActivity extends BaseActivity2 {
    BaojiaApi api = ApiFactory.create(BaojiaApi.class);
    private RecyclerView recyclerView;
    private PageAlertView alertView;
    private View loadingView;

    private FindCarFilterAdapter adapter;
    /**
     * Both listeners are handed to the adapter, which calls them. The activity answers with a
     * count query or a scroll.
     */
    private ConditionListener conditionListener;
    private EdgeListener edgeListener;

    /**
     * queryCarCount makes the count bar unclickable while a request is pending, and both of its
     * callbacks make it clickable again.
     */
    private LinearLayout numberLayout;
    private ProgressBar progressBar;
    private TextView resultNumText;

    /**
     * Restored from saved state, otherwise created before the adapter receives it, so it is
     * non-null once onCreate finishes.
     */
    private FindCarConditionModel condition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before the adapter is built, so the adapter receives the earlier
            // selections.
            condition = savedInstanceState.getParcelable("condition");
            savedInstanceState.remove("condition");
        }
        setContentView(R.layout.bj_activity_find_car);
        setTitle("条件选车");
        recyclerView = (RecyclerView) findViewById(R.id.bj_find_car_recycler_view);
        alertView = (PageAlertView) findViewById(R.id.bj_alert);
        loadingView = findViewById(R.id.bj_loading_view);
        numberLayout = (LinearLayout) findViewById(R.id.bj_find_car_number_ll);
        progressBar = (ProgressBar) findViewById(R.id.loading_pb);
        resultNumText = (TextView) findViewById(R.id.bj_find_car_result_num_tv);
        numberLayout.setClickable(true);
        // The item id 1 added here is the id the menu listener below matches.
        toolbar.getMenu().add(Menu.NONE, 1, 1, "重置").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Reset clears the adapter's selections, installs a new empty condition with get_count 1,
        // and queries the count again. Returning false leaves the event unconsumed.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                adapter.clearFilters();
                condition = new FindCarConditionModel();
                condition.setGet_count(1);
                adapter.setConditionModel(condition);
                queryCarCount(condition);
            }
            return false;
        });

        conditionListener = new ConditionListener() {
            @Override
            public void onConditionChanged(FindCarConditionModel cond) {
                // Every caller of queryCarCount sets get_count to 1 first.
                cond.setGet_count(1);
                queryCarCount(cond);
            }
        };

        edgeListener = new EdgeListener() {
            @Override
            public void onEdgeReached(boolean top) {
                // The bottom case scrolls to the last index. For example, with 10 items it scrolls
                // to position 9.
                if (top) {
                    recyclerView.scrollToPosition(0);
                } else {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        };

        // Reached when nothing was restored, so the adapter always gets a condition.
        if (condition == null) {
            condition = new FindCarConditionModel();
        }

        adapter = new FindCarFilterAdapter(this);
        adapter.setConditionListener(conditionListener);
        adapter.setEdgeListener(edgeListener);
        adapter.setConditionModel(condition);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // When the list cannot scroll further down and the last move was downward (dy >
                // 0), the adapter expands all groups.
                if (!recyclerView.canScrollVertically(1) && dy > 0) {
                    adapter.expandAll();
                }
            }
        });

        // Runs after the adapter is attached, because its callback calls adapter.setGroups.
        loadBrands();

        // Passes the current condition, which is the last one queried, as a Parcelable extra named
        // "extra_type".
        numberLayout.setOnClickListener(v -> {
            if (condition != null) {
                Intent intent = new Intent(this, FindCarResultActivity.class);
                intent.putExtra("extra_type", condition);
                startActivity(intent);
            }
        });

        EventTracker.onEvent(this, "600_bjdqicon", "选车神器");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "condition" key that onCreate reads back.
        outState.putParcelable("condition", condition);
    }

    /**
     * 拉取选车器的配置项
     */
    private void loadBrands() {
        // The list and count bar stay hidden until the config arrives, and they are shown only on
        // success.
        recyclerView.setVisibility(View.GONE);
        numberLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        api.getQueryConfig()
                .enqueue(new Callback<FindCarResponse>() {
                    @Override
                    public void onResponse(Call<FindCarResponse> call, Response<FindCarResponse> response) {

                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        FindCarResponse rsp = response.body();
                        // Success needs code 1 and at least one group. Otherwise the failure page
                        // is shown and the list and count bar stay hidden.
                        if (rsp != null && rsp.getCode() == 1 && rsp.getData() != null && rsp.getData().size() > 0) {
                            adapter.setGroups(rsp.getData());
                            numberLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            alertView.hide();
                            // The first count uses the current condition, empty unless restored.
                            FindCarConditionModel model = condition != null ? condition : new FindCarConditionModel();
                            model.setGet_count(1);
                            queryCarCount(model);
                        } else {
                            alertView.show("获取数据失败", R.drawable.bj_widget_tips_dialog_fail_icon);
                        }
                    }

                    @Override
                    public void onFailure(Call<FindCarResponse> call, Throwable throwable) {
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        alertView.show("网络异常", R.drawable.bj_icon_network_error);
                    }
                });
    }

    /**
     * A null condition returns without touching the UI. Otherwise the condition becomes the field
     * value, so the count bar later opens results for it. Each list-valued filter is joined into a
     * comma-separated string of getVal values.
     */
    private void queryCarCount(FindCarConditionModel condition) {
        if (condition == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        resultNumText.setText(R.string.bj_find_car_finding);
        numberLayout.setClickable(false);
        this.condition = condition;

        String model_level;
        // Each list getter must return a non-null collection. A comma follows every value except
        // the last. Example: values A, B and C give "A,B,C", one value gives "A", and an empty
        // list gives "".
        Iterator<FindCarContentModel> iterable = condition.getModel_level().iterator();
        StringBuilder sbModelLevel = new StringBuilder();
        while (iterable.hasNext()){
            FindCarContentModel model = iterable.next();
            if (iterable.hasNext()){
                sbModelLevel.append(String.format("%s,", model.getVal()));
            } else {
                sbModelLevel.append(model.getVal());
            }
        }
        model_level = sbModelLevel.toString();

        String country;
        // The same join is repeated for each remaining filter, reusing the iterator variable.
        iterable = condition.getCountry().iterator();
        StringBuilder sbCountry = new StringBuilder();
        while (iterable.hasNext()){
            FindCarContentModel model = iterable.next();
            if (iterable.hasNext()){
                sbCountry.append(String.format("%s,", model.getVal()));
            } else {
                sbCountry.append(model.getVal());
            }
        }
        country = sbCountry.toString();

        String construct;
        iterable = condition.getConstruct().iterator();
        StringBuilder sbConstruct = new StringBuilder();
        while (iterable.hasNext()){
            FindCarContentModel model = iterable.next();
            if (iterable.hasNext()){
                sbConstruct.append(String.format("%s,", model.getVal()));
            } else {
                sbConstruct.append(model.getVal());
            }
        }
        construct = sbConstruct.toString();

        String config;
        iterable = condition.getConfig().iterator();
        StringBuilder sbConfig = new StringBuilder();
        while (iterable.hasNext()){
            FindCarContentModel model = iterable.next();
            if (iterable.hasNext()){
                sbConfig.append(String.format("%s,", model.getVal()));
            } else {
                sbConfig.append(model.getVal());
            }
        }
        config = sbConfig.toString();

        String exhaust;
        iterable = condition.getExhaust().iterator();
        StringBuilder sbExhaust = new StringBuilder();
        while (iterable.hasNext()){
            FindCarContentModel model = iterable.next();
            if (iterable.hasNext()){
                sbExhaust.append(String.format("%s,", model.getVal()));
            } else {
                sbExhaust.append(model.getVal());
            }
        }
        exhaust = sbExhaust.toString();

        String fuel_type;
        iterable = condition.getFuel_type().iterator();
        StringBuilder sbFuelType = new StringBuilder();
        while (iterable.hasNext()){
            FindCarContentModel model = iterable.next();
            if (iterable.hasNext()){
                sbFuelType.append(String.format("%s,", model.getVal()));
            } else {
                sbFuelType.append(model.getVal());
            }
        }
        fuel_type = sbFuelType.toString();

        String drive_type;
        iterable = condition.getDrive_type().iterator();
        StringBuilder sbDriveType = new StringBuilder();
        while (iterable.hasNext()){
            FindCarContentModel model = iterable.next();
            if (iterable.hasNext()){
                sbDriveType.append(String.format("%s,", model.getVal()));
            } else {
                sbDriveType.append(model.getVal());
            }
        }
        drive_type = sbDriveType.toString();

        String transmission_type;
        iterable = condition.getTransmission_type().iterator();
        StringBuilder sbTransmissionType = new StringBuilder();
        while (iterable.hasNext()){
            FindCarContentModel model = iterable.next();
            if (iterable.hasNext()){
                sbTransmissionType.append(String.format("%s,", model.getVal()));
            } else {
                sbTransmissionType.append(model.getVal());
            }
        }
        transmission_type = sbTransmissionType.toString();

        String seat_num;
        iterable = condition.getSeat_num().iterator();
        StringBuilder sbSeatNum = new StringBuilder();
        while (iterable.hasNext()){
            FindCarContentModel model = iterable.next();
            if (iterable.hasNext()){
                sbSeatNum.append(String.format("%s,", model.getVal()));
            } else {
                sbSeatNum.append(model.getVal());
            }
        }
        seat_num = sbSeatNum.toString();

        // Price, page, page size, order and get_count are sent as stored. Only the list filters
        // are joined first.
        api.getChooseCarList(
                condition.getPrice(),
                model_level,
                country,
                construct,
                config,
                exhaust,
                fuel_type,
                drive_type,
                transmission_type,
                seat_num,
                condition.getPage(),
                condition.getPage_size(),
                condition.getPrice_order(),
                condition.getGet_count()
        )
                .enqueue(new Callback<SeriesSearchResponse>() {
                    @Override
                    public void onResponse(Call<SeriesSearchResponse> call, Response<SeriesSearchResponse> response) {
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        // Both callbacks hide the progress bar and make the count bar clickable
                        // again before showing a result.
                        progressBar.setVisibility(View.GONE);
                        numberLayout.setClickable(true);
                        SeriesSearchResponse rsp = response.body();
                        if (rsp != null) {
                            // Code 1 with data shows the total spec count, code 1 without data
                            // shows 0, and any other code or a null body shows a failure text.
                            if (rsp.getCode()==1 && rsp.getData() != null) {
                                resultNumText.setText(getString(R.string.bj_find_car_number, rsp.getData().getTotalspeccount()));
                            } else if (rsp.getCode()==1 && rsp.getData() == null){
                                resultNumText.setText(getString(R.string.bj_find_car_number, 0));
                            } else {
                                resultNumText.setText("获取数据失败，请点击重试");
                            }
                        } else {
                            resultNumText.setText("获取数据失败，请点击重试");
                        }

                    }

                    @Override
                    public void onFailure(Call<SeriesSearchResponse> call, Throwable throwable) {
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        // A transport failure leaves the count bar usable and shows the
                        // network-error text.
                        progressBar.setVisibility(View.GONE);
                        numberLayout.setClickable(true);
                        resultNumText.setText("网络异常，请点击重试");
                    }
                });
    }

    public interface ConditionListener {
        /**
         * The adapter calls this when the user changes a filter, passing the condition whose count
         * is wanted.
         */
        void onConditionChanged(FindCarConditionModel condition);
    }

    public interface EdgeListener {
        /**
         * true scrolls to the first item and false to the last.
         */
        void onEdgeReached(boolean isTop);
    }
}
