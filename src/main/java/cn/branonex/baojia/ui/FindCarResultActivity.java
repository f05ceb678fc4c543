/*
 * Shows the car series that match a search condition passed in through the intent, with
 * pull-to-refresh, paged loading and a price-order menu. onCreate reads the FindCarConditionModel,
 * writes a readable summary into the header text, wires the adapter and the load-more footer, and
 * fires the first request. Refresh, load-more and the two sort actions all change the shared
 * condition (page number, price order) and the shared seriesList in place, then call
 * requestResults. The callback of requestResults appends the returned series, shows an empty or
 * error alert, and decides whether more pages may be loaded.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.FindCarConditionModel;
import cn.branonex.baojia.model.FindCarContentModel;
import cn.branonex.baojia.model.FindCarResultSeriesModel;
import cn.branonex.baojia.model.SeriesSearchResponse;
import cn.branonex.baojia.ui.adapter.HeaderFooterAdapter;
import cn.branonex.baojia.widget.EnergyRefreshHeader;
import cn.branonex.baojia.widget.LoadMoreFooter;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FindCarResultActivity extends BaseActivity2 {
    private TextView conditionView;
    private RecyclerView resultRecyclerView;
    private ResultAdapter adapter;
    private PageAlertView alertView;
    private View loadingView;
    private PtrFrameLayout refreshLayout;
    private LoadMoreFooter loadMoreController;
    /**
     * Read once by setupOrderMenu to mark the starting order item. The default true means the menu
     * starts on ascending. The sort methods keep it in step with the order sent in the condition.
     */
    private boolean sortAscending = true;
    /**
     * Search condition from the intent and the single request state shared by every load path.
     * Each request reads page, page size, price order and get_count from it. The refresh,
     * load-more and sort handlers change page and order here before calling requestResults.
     */
    private FindCarConditionModel condition;

    /**
     * The adapter is handed this same list instance in onCreate. Handlers therefore clear or
     * extend it directly and then notify the adapter, instead of passing a new list.
     */
    private List<FindCarResultSeriesModel> seriesList = new ArrayList<>();
    /**
     * One BaojiaApi implementation per activity, created by ApiFactory and used for every search
     * request.
     */
    BaojiaApi carService = ApiFactory.create(BaojiaApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The first request comes last, so the response callbacks find the views, adapter and
        // footer already in place. setupOrderMenu runs before the condition is read, so the menu
        // starts from the default sortAscending and not from any price order carried in the
        // condition.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_find_car_result);
        setTitle("选车神器");
        setupOrderMenu();

        conditionView = (TextView) findViewById(R.id.bj_find_car_result_condition_tv);
        resultRecyclerView = (RecyclerView) findViewById(R.id.bj_find_car_result_rv);
        alertView = (PageAlertView) findViewById(R.id.bj_alert);
        loadingView = findViewById(R.id.bj_loading_view);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);
        EnergyRefreshHeader ptrHeader = new EnergyRefreshHeader(this);
        refreshLayout.setHeaderView(ptrHeader);
        refreshLayout.addPtrUIHandler(ptrHeader);
        // Pull-down is only allowed when checkContentCanBePulledDown reports that the content can
        // be pulled, which keeps the gesture from starting while the list is scrolled down.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 1 and empties the list first, so the reply replaces
                // the old results instead of being appended to them. The adapter is notified at
                // once, so the emptied list shows while the request runs.
                condition.setPage(1);
                seriesList.clear();
                adapter.notifyDataSetChanged();
                requestResults();
            }
        });

        // The condition arrives as a Parcelable under "extra_type". updateConditionText returns
        // early when it is absent.
        condition = (FindCarConditionModel) getIntent().getParcelableExtra("extra_type");
        updateConditionText();

        adapter = new ResultAdapter(this);
        adapter.setItems(seriesList);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultRecyclerView.setAdapter(adapter);
        // The footer drives paging. Its listener raises the page by one and requests again, and
        // the response handler appends rather than replaces. So with page_size 20, page 2 adds the
        // next 20 rows under the first 20.
        loadMoreController = new LoadMoreFooter(this, R.drawable.bj_selector_shape_list_item_white);
        loadMoreController.setOnMoreListener(new LoadMoreFooter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // From page 1 this asks for page 2. If the reply is short, the response handler
                // disables further loading.
                condition.setPage(condition.getPage() + 1);
                requestResults();
            }
        });
        loadMoreController.setListView(resultRecyclerView);
        adapter.addFooter(loadMoreController);

        // The list stays hidden behind the loading view until a reply with items arrives. Every
        // callback outcome hides the loading view.
        resultRecyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // get_count is sent with every request. Within this class it is set only here, to 0.
        condition.setGet_count(0);
        requestResults();

    }

    /**
     * Switches the server-side price order to ascending and reloads from page 1. The old rows are
     * dropped from seriesList, and the list is hidden behind the loading view until the reply
     * arrives.
     */
    private void sortByPriceAsc() {
        sortAscending = true;
        condition.setPrice_order("asc");
        condition.setPage(1);
        seriesList.clear();
        loadingView.setVisibility(View.VISIBLE);
        resultRecyclerView.setVisibility(View.GONE);
        requestResults();
    }


    /**
     * Same steps as sortByPriceAsc, with the order set to "desc".
     */
    private void sortByPriceDesc() {
        sortAscending = false;
        condition.setPrice_order("desc");
        condition.setPage(1);
        seriesList.clear();
        loadingView.setVisibility(View.VISIBLE);
        resultRecyclerView.setVisibility(View.GONE);
        requestResults();
    }

    /**
     * Builds one search request from the current condition and handles its reply. Nine filter
     * lists are joined the same way. For example, values a, b, c become "a,b,c"; a single value
     * stays as it is; an empty list becomes "". With no condition nothing is sent, and the loading
     * view keeps its state.
     */
    private void requestResults() {
        if (condition != null) {
            // each condition list is sent as a comma-separated string of its values
            Iterator<FindCarContentModel> i;
            i = condition.getModel_level().iterator();
            StringBuilder apiModelLevels = new StringBuilder();

            while (i.hasNext()) {
                FindCarContentModel item = i.next();
                // The comma goes in only when another item follows, so the string never ends with
                // one. For [x, y], "x," is written first and then "y", giving "x,y".
                if (i.hasNext())
                    apiModelLevels.append(String.format("%s,", item.getVal()));
                else
                    apiModelLevels.append(item.getVal());
            }
            String modelLevels = apiModelLevels.toString();
            // The iterator and the builder variable are reused for each filter. Each joined string
            // is taken with toString before the builder is replaced.
            i = condition.getCountry().iterator();
            apiModelLevels = new StringBuilder();
            while (i.hasNext()) {
                FindCarContentModel item = i.next();
                if (i.hasNext())
                    apiModelLevels.append(String.format("%s,", item.getVal()));
                else
                    apiModelLevels.append(item.getVal());
            }
            String countries = apiModelLevels.toString();
            i = condition.getConstruct().iterator();
            apiModelLevels = new StringBuilder();
            while (i.hasNext()) {
                FindCarContentModel item = i.next();
                if (i.hasNext())
                    apiModelLevels.append(String.format("%s,", item.getVal()));
                else
                    apiModelLevels.append(item.getVal());
            }
            String constructs = apiModelLevels.toString();
            i = condition.getConfig().iterator();
            apiModelLevels = new StringBuilder();
            while (i.hasNext()) {
                FindCarContentModel item = i.next();
                if (i.hasNext())
                    apiModelLevels.append(String.format("%s,", item.getVal()));
                else
                    apiModelLevels.append(item.getVal());
            }
            String configs = apiModelLevels.toString();
            i = condition.getExhaust().iterator();
            apiModelLevels = new StringBuilder();
            while (i.hasNext()) {
                FindCarContentModel item = i.next();
                if (i.hasNext())
                    apiModelLevels.append(String.format("%s,", item.getVal()));
                else
                    apiModelLevels.append(item.getVal());
            }
            String exhausts = apiModelLevels.toString();
            i = condition.getFuel_type().iterator();
            apiModelLevels = new StringBuilder();
            while (i.hasNext()) {
                FindCarContentModel item = i.next();
                if (i.hasNext())
                    apiModelLevels.append(String.format("%s,", item.getVal()));
                else
                    apiModelLevels.append(item.getVal());
            }
            String fuelTypes = apiModelLevels.toString();
            i = condition.getDrive_type().iterator();
            apiModelLevels = new StringBuilder();
            while (i.hasNext()) {
                FindCarContentModel item = i.next();
                if (i.hasNext())
                    apiModelLevels.append(String.format("%s,", item.getVal()));
                else
                    apiModelLevels.append(item.getVal());
            }
            String driveTypes = apiModelLevels.toString();
            i = condition.getTransmission_type().iterator();
            apiModelLevels = new StringBuilder();
            while (i.hasNext()) {
                FindCarContentModel item = i.next();
                if (i.hasNext())
                    apiModelLevels.append(String.format("%s,", item.getVal()));
                else
                    apiModelLevels.append(item.getVal());
            }
            String transmissionTypes = apiModelLevels.toString();
            i = condition.getSeat_num().iterator();
            apiModelLevels = new StringBuilder();
            while (i.hasNext()) {
                FindCarContentModel item = i.next();
                if (i.hasNext())
                    apiModelLevels.append(String.format("%s,", item.getVal()));
                else
                    apiModelLevels.append(item.getVal());
            }
            String seatNums = apiModelLevels.toString();
            // The arguments are positional, so their order has to match the parameter order of
            // getChooseCarList. The page and price order are read at call time, after any handler
            // has changed them.
            Call<SeriesSearchResponse> call = carService.getChooseCarList(condition.getPrice(), modelLevels, countries, constructs, configs, exhausts, fuelTypes, driveTypes, transmissionTypes, seatNums, condition.getPage(), condition.getPage_size(), condition.getPrice_order(), condition.getGet_count());
            call.enqueue(new Callback<SeriesSearchResponse>() {
                @Override
                public void onResponse(Call<SeriesSearchResponse> call, Response<SeriesSearchResponse> response) {
                    // Returns before touching any view if the activity is finishing or destroyed
                    // by the time the reply comes back.
                    if (isFinishingOrDestroyed()) {
                        return;
                    }
                    SeriesSearchResponse searchResponse = response.body();
                    // The loading view and the refresh indicator are cleared for every reply,
                    // whatever its content.
                    loadingView.setVisibility(View.GONE);
                    refreshLayout.refreshComplete();
                    if (searchResponse != null) {
                        // The success path needs code 1 and a non-empty seriesitems list. Any
                        // other reply with a body falls to the else branch below.
                        if (searchResponse.getCode() == 1 && searchResponse.getData() != null &&
                                searchResponse.getData().getSeriesitems() != null && searchResponse.getData().getSeriesitems().size() > 0) {
                            // On the first page, a non-positive totalspeccount counts as no match
                            // even when items are present. In that case paging stops, the empty
                            // alert shows, and the items are not added.
                            if (searchResponse.getData().getTotalspeccount() <= 0 && condition.getPage() == 1) {
                                loadMoreController.disableLoadMore();
                                alertView.show("没有相关车型", R.drawable.bj_alert_history);
                            } else {
                                resultRecyclerView.setVisibility(View.VISIBLE);
                                seriesList.addAll(searchResponse.getData().getSeriesitems());
                                alertView.hide();
                                // A short page ends paging. With page_size 20, a reply of 12 items
                                // disables load-more, while a full reply of 20 keeps the footer
                                // offering more.
                                if (searchResponse.getData().getSeriesitems().size() < condition.getPage_size()) {
                                    loadMoreController.disableLoadMore();
                                } else {
                                    loadMoreController.showViewMore(false);
                                }
                            }
                        } else {
                            // Code 1 with no data counts as an empty result rather than an error.
                            // Both branches disable paging. The alert shows only on page 1, so an
                            // empty or failed later page leaves the rows already loaded visible.
                            if (searchResponse.getCode() == 1 && searchResponse.getData() == null) {
                                loadMoreController.disableLoadMore();
                                if (condition.getPage() == 1) {
                                    alertView.show("没有相关车型", R.drawable.bj_alert_history);
                                }
                            } else {
                                loadMoreController.disableLoadMore();
                                if (condition.getPage() == 1) {
                                    alertView.show("获取数据失败", R.drawable.bj_widget_tips_dialog_fail_icon);
                                }
                            }
                        }
                    } else {
                        // A null body is handled like a failed code. Retrofit's body() is null,
                        // for example, for a non-2xx reply.
                        loadMoreController.disableLoadMore();
                        if (condition.getPage() == 1) {
                            alertView.show("获取数据失败", R.drawable.bj_widget_tips_dialog_fail_icon);
                        }
                    }
                    // Runs after every branch, so the adapter reflects whatever seriesList now
                    // holds.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<SeriesSearchResponse> call, Throwable t) {
                    if (isFinishingOrDestroyed()) {
                        return;
                    }
                    refreshLayout.refreshComplete();
                    loadingView.setVisibility(View.GONE);
                    if (condition.getPage() == 1) {
                        seriesList.clear();
                    }
                    adapter.notifyDataSetChanged();
                    if (condition.getPage() == 1) {
                        alertView.show("网络异常", R.drawable.bj_icon_network_error);
                    } else {
                        loadMoreController.showMessage("点击重新加载", true);
                        alertView.hide();
                    }
                }
            });
        }

    }

    /**
     * Inflates the order menu and adds the arrow view at the right of the toolbar. It marks the
     * chosen order by icon: the chosen item gets the check drawable, and the other gets icon 0,
     * which removes its icon. The three MenuItem references are final locals captured by the click
     * listener, which repeats the same marking after each sort.
     */
    private void setupOrderMenu() {
        toolbar.inflateMenu(R.menu.bj_find_car_result_order_menu);
        View orderModel = View.inflate(this, R.layout.bj_find_car_result_order_arrow, null);
        toolbar.addCustomView(orderModel, Gravity.RIGHT);
        final MenuItem orderMenuItem = toolbar.getMenu().findItem(R.id.order_menu);
        final MenuItem ascItem = toolbar.getMenu().findItem(R.id.asc);
        final MenuItem descItem = toolbar.getMenu().findItem(R.id.desc);
        if (sortAscending) {
            orderMenuItem.setTitle(R.string.bj_find_car_result_order_asc);
            ascItem.setIcon(R.drawable.bj_find_car_result_order_checked);
            descItem.setIcon(0);
        } else {
            orderMenuItem.setTitle(R.string.bj_find_car_result_order_desc);
            ascItem.setIcon(0);
            descItem.setIcon(R.drawable.bj_find_car_result_order_checked);
        }

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.asc) {
                    sortByPriceAsc();
                    orderMenuItem.setTitle(R.string.bj_find_car_result_order_asc);
                    ascItem.setIcon(R.drawable.bj_find_car_result_order_checked);
                    descItem.setIcon(0);
                } else if (item.getItemId() == R.id.desc) {
                    sortByPriceDesc();
                    orderMenuItem.setTitle(R.string.bj_find_car_result_order_desc);
                    ascItem.setIcon(0);
                    descItem.setIcon(R.drawable.bj_find_car_result_order_checked);
                }
                // The click is reported to the toolbar as not consumed, even after a sort has
                // started.
                return false;
            }
        });
    }

    /**
     * Writes the header summary from the condition: price first, then the names of model level,
     * country, construct, config, exhaust, fuel type, drive type, transmission type and seat
     * count, joined by "/". If nothing ends up in the text, the all-conditions label is shown.
     */
    private void updateConditionText() {
        if (condition == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(condition.getPrice())) {
            // Price must be in "min-max" form. Without a "-", indexOf gives -1 and substring(0,
            // -1) throws StringIndexOutOfBoundsException. Traced examples: "0-9999" gives the
            // all-prices label, "0-10" gives "10万以下", "20-9999" gives "20万以上", and "10-20" gives
            // "10-20万".
            String min = condition.getPrice().substring(0, condition.getPrice().indexOf("-"));
            String max = condition.getPrice().substring(condition.getPrice().indexOf("-") + 1);
            if (TextUtils.equals("0", min) && TextUtils.equals("9999", max)) {
                text.append("全部价格");
            } else if (TextUtils.equals("0", min)) {
                text.append(String.format("%s万以下", max));
            } else if (TextUtils.equals("9999", max)) {
                text.append(String.format("%s万以上", min));
            } else {
                text.append(String.format("%s万", condition.getPrice()));
            }
            // The slash after the price is written only when model levels follow it.
            if (!condition.getModel_level().isEmpty() && text.length() > 0) {
                text.append("/");
            }
        }
        // Each call is told whether the next filter in the order is non-empty, and only then does
        // it close with "/". For example, countries [A, B] followed by a non-empty construct list
        // append "A/B/". Seat count comes last and gets false.
        boolean isNext;
        isNext= !condition.getCountry().isEmpty();
        appendNames(condition.getModel_level(), isNext, text);
        isNext= !condition.getConstruct().isEmpty();
        appendNames(condition.getCountry(), isNext, text);
        isNext= !condition.getConfig().isEmpty();
        appendNames(condition.getConstruct(), isNext, text);
        isNext= !condition.getExhaust().isEmpty();
        appendNames(condition.getConfig(), isNext, text);
        isNext= !condition.getFuel_type().isEmpty();
        appendNames(condition.getExhaust(), isNext, text);
        isNext= !condition.getDrive_type().isEmpty();
        appendNames(condition.getFuel_type(), isNext, text);
        isNext= !condition.getTransmission_type().isEmpty();
        appendNames(condition.getDrive_type(), isNext, text);
        isNext= !condition.getSeat_num().isEmpty();
        appendNames(condition.getTransmission_type(), isNext, text);
        isNext= false;
        appendNames(condition.getSeat_num(), isNext, text);
        if (text.length() <= 0) {
            conditionView.setText("全部条件");
        } else {
            conditionView.setText(text.toString());
        }
    }

    /**
     * Appends the names in datas joined by "/": [A, B] gives "A/B", and an empty list appends
     * nothing. The closing separator needs both showSeparator and a non-empty text, so the summary
     * never starts with "/".
     */
    private void appendNames(List<FindCarContentModel> datas, boolean showSeparator, StringBuilder text) {
        Iterator<FindCarContentModel> i;
        i = datas.iterator();

        while (i.hasNext()) {
            FindCarContentModel item = i.next();
            if (i.hasNext())
                text.append(String.format("%s/", item.getName()));
            else
                text.append(item.getName());
        }
        if (showSeparator && text.length() > 0) {
            text.append("/");
        }
    }


    /**
     * Binds FindCarResultSeriesModel rows through the createDataViewHolder and bindDataViewHolder
     * overrides. The load-more footer is attached separately through addFooter on the
     * HeaderFooterAdapter base.
     */
    class ResultAdapter extends HeaderFooterAdapter<ResultAdapter.ItemViewHolder, FindCarResultSeriesModel> {
        private Context context;

        public ResultAdapter(Context context) {
            this.context = context;
        }

        /**
         * Notifies right after storing the list, so the rows show without a separate refresh call.
         */
        @Override
        public void setItems(List<FindCarResultSeriesModel> items) {
            super.setItems(items);
            notifyDataSetChanged();
        }


        class ItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView image;
            private TextView nameView;
            private TextView priceView;
            private TextView countView;
            private RelativeLayout detailLayout;
            private LinearLayout carTypeInfoLayout;

            /**
             * Looks up each row view once per holder, so binding does no findViewById calls.
             */
            public ItemViewHolder(View itemView) {
                super(itemView);
                image = (ImageView)itemView.findViewById(R.id.car_img);
                nameView =  (TextView)itemView.findViewById(R.id.car_name);
                priceView = (TextView)itemView.findViewById(R.id.car_price);
                detailLayout = (RelativeLayout)itemView.findViewById(R.id.bj_find_car_result_detail);
                countView = (TextView) itemView.findViewById(R.id.bj_find_car_result_count_tv);
                carTypeInfoLayout = (LinearLayout) itemView.findViewById(R.id.bj_find_car_result_car_type_info);
            }
        }

        @Override
        protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_find_car_result_item, parent, false));
        }

        @Override
        protected void bindDataViewHolder(ItemViewHolder holder, final int position) {
            final FindCarResultSeriesModel series = getItem(position);
            if (!TextUtils.isEmpty(series.getImg())) {
                // the image URL may carry a "{0}" size placeholder
                String imgUrl;
                // Every "{0}" is replaced by "3". A URL without the placeholder is used unchanged.
                imgUrl = series.getImg().contains("{0}") ? series.getImg().replace("{0}", "3") : series.getImg();
                ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
                builder.url(imgUrl);
                builder.into(holder.image);
                ImageLoader.load(context, builder.build());
            }
            // Name and price are set to "" when missing, so a reused row does not keep another
            // series' text.
            if (!TextUtils.isEmpty(series.getName())) {
                holder.nameView.setText(series.getName());
            } else {
                holder.nameView.setText("");
            }
            if (!TextUtils.isEmpty(series.getPrice())) {
                holder.priceView.setText(series.getPrice());
            } else {
                holder.priceView.setText("");
            }
            // The count line fills the bj_find_car_result format string with the count. A count of
            // zero or less clears the line.
            if (series.getCount() > 0) {
                holder.countView.setText(context.getResources().getString(R.string.bj_find_car_result, series.getCount()));
            } else {
                holder.countView.setText("");
            }
            // The model-info area opens CarInfoMainActivity with the series name, the id, the row
            // position as a string and the "homeMagic" tag. The position is the one captured when
            // this row was bound.
            holder.carTypeInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CarInfoMainActivity.start(FindCarResultActivity.this, series.getName(), series.getId(), String.valueOf(position),"homeMagic", null);
                }
            });
            // The detail area opens FindCarResultCarTypeActivity and passes the whole series under
            // "extra_type", the key that activity reads back.
            holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FindCarResultActivity.this, FindCarResultCarTypeActivity.class);
                    intent.putExtra("extra_type", series);
                    startActivity(intent);
                }
            });
        }

        /**
         * Ids are the adapter positions themselves, so a row's id changes whenever rows before it
         * are added or removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

    }

}
