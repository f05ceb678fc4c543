/*
 * Shows a row of tags fetched from the server and, below it, a list of car series for the selected
 * tag. onCreateView builds the view once and calls initViews, which binds the views and then loads
 * the tags. When the tags arrive, buildTags fills the tag row and loadCars fetches the first page
 * for the tag at tagIndex. Tapping a tag resets the list and loads that tag's cars from page 1.
 * Loaded series collect in models, and page holds the next page to request; resetList resets both
 * together.
 */
package cn.branonex.baojia.ui.praise2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.CarTagModel;
import cn.branonex.baojia.model.CarTagResponse;
import cn.branonex.baojia.model.ModelListResponse;
import cn.branonex.baojia.model.RankInfo;
import cn.branonex.baojia.model.SerialSummary;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.adapter.PickCarAdapter;
import cn.branonex.baojia.utils.FilterViewFactory;
import cn.branonex.baojia.widget.LoadMoreFooter;
import cn.branonex.baojia.widget.PageAlertView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CarTagFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private View rootView;
    private PageAlertView alertView;
    private ListView listView;
    private PickCarAdapter adapter;
    private LoadMoreFooter loadMoreFooter;
    private TextView tagDescView;
    private View loadingView;

    /**
     * Every series loaded for the current tag. The adapter is refilled from this whole list after
     * each page, so it has to be emptied whenever the tag changes.
     */
    private List<SerialSummary> models = new ArrayList<SerialSummary>();

    /**
     * Title of the selected tag. It is sent with the analytics event and passed as the section
     * name when a car is opened, and stays null until the tags load.
     */
    private String selectedTag;

    /**
     * Position of the selected tag in the server's tag list. It is read from the "tag_index"
     * argument and updated on each tap.
     */
    private int tagIndex = 0;
    /**
     * Next page to request, counted from 1. Only page 1 shows the full-screen loading view and the
     * empty-result alert.
     */
    private int page = 1;
    /**
     * The latest car list request. Callbacks compare against it so they can drop responses from
     * requests replaced by a tag change.
     */
    private Call<ModelListResponse> carCall;
    BaojiaApi carApi = com.dratetia.support.cldata.ApiFactory.create(BaojiaApi.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Relies on the bundle set by newInstance. A missing key falls back to the first tag.
        tagIndex = args.getInt("tag_index", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and kept while the view is recreated, so tags and cars are
        // not fetched again each time the fragment is shown.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.bj_fragment_car_tag,
                    null);
            context = inflater.getContext();
            initViews();
        } else {
            // A kept view can still be attached to its old container. It is detached first because
            // Android will not add a view that already has a parent.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Adds one tag view and one divider for each tag. Each listener captures its own tag's id,
     * title, description and position, so a tap needs no lookup. The tag at tagIndex starts
     * selected, and its title is stored and reported here once without a tap.
     */
    private void buildTags(List<CarTagModel> tags) {
        final ViewGroup container = (ViewGroup) rootView.findViewById(R.id.baojia_condition);
        for (int i = 0, tagsSize = tags.size(); i < tagsSize; i++) {
            final CarTagModel tagModel = tags.get(i);
            final String id = tagModel.id;
            final String description = tagModel.description;
            final int index = i;
            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedTag = tagModel.title;
                    EventTracker.onEvent(v.getContext(),"582_dhxc", selectedTag);
                    tagIndex = index;
                    tagDescView.setText(description);
                    FilterViewFactory.setSelectedIndex(container, index);

                    // The list is cleared before the new request, so the new tag's first page is
                    // not appended to the old tag's cars. loadCars then reassigns carCall, so any
                    // pending callback for the previous tag is ignored.
                    resetList();
                    loadCars(id);
                }
            };
            TextView temp = FilterViewFactory.createTagView(context, tagModel.title, onClickListener);
            container.addView(temp);
            container.addView(FilterViewFactory.createDividerView(context));
            if (i == tagIndex) {
                selectedTag = tagModel.title;
                EventTracker.onEvent(context,"582_dhxc", selectedTag);
                temp.setSelected(true);
            }
        }
    }

    private void resetList() {
        listView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.GONE);
        if (adapter.getCount() > 0) {
            listView.setSelection(0);
        }
        page = 1;
        alertView.hide();
        models.clear();
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        bindViews();
        loadTags();
    }

    private void bindViews() {
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);

        listView = (ListView) rootView.findViewById(R.id.pick_car_result_listview);

        tagDescView = (TextView) rootView.findViewById(R.id.baojia_tag_desc);

        loadMoreFooter = new LoadMoreFooter(getActivity(), R.drawable.bj_selector_shape_list_item_white);
        loadMoreFooter.setOnMoreListener(new LoadMoreFooter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
        loadMoreFooter.setListView(listView);
        // The third argument false makes the footer non-selectable, so taps on it do not reach the
        // item click listener.
        listView.addFooterView(loadMoreFooter, null, false);

        adapter = new PickCarAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RankInfo rankInfo = new RankInfo();
                if (selectedTag != null) {
                    rankInfo.setSubsec_name(selectedTag);
                }
                // ListView positions include header rows, so the header count is subtracted to get
                // the adapter index. For example, with one header, position 3 maps to item 2.
                SerialSummary pickCarModel = adapter.getItem(position - listView.getHeaderViewsCount());
                CarInfoMainActivity.start(getActivity(), pickCarModel.getAliasName(), pickCarModel.getSerialID(), String.valueOf(position), "homeFeature", rankInfo);
            }
        });

        loadingView = rootView.findViewById(R.id.bj_loading_view);
    }


    /**
     * Fetches the tag list. If it is not empty, the tag row is built, the description of the tag
     * at tagIndex is shown and that tag's cars are loaded. An empty or missing body only hides the
     * loading view.
     */
    private void loadTags() {
        if (page == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        carApi.getAllTags().enqueue(new Callback<CarTagResponse>() {
            @Override
            public void onResponse(Call<CarTagResponse> call, Response<CarTagResponse> httpResponse) {
                // The callback can arrive after the fragment has left its activity; in that case
                // it returns without touching the views.
                if (getActivity() == null) return;
                CarTagResponse response = httpResponse.body();
                List<CarTagModel> data = response == null ? null : response.data;
                if (data != null && data.size() > 0) {
                    buildTags(response.data);
                    CarTagModel item = response.data.get(tagIndex);
                    tagDescView.setText(item.description);
                    loadCars(item.id);
                } else {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<CarTagResponse> call, Throwable throwable) {
                if (getActivity() == null) return;
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests one page of series for tag id. A non-empty page is appended to models and the
     * adapter is refilled from the whole list. A page of 20 keeps load-more active, a shorter page
     * disables it, and page advances either way. For example, pages of 20 and then 7 give 27 rows,
     * page ends at 3 and the footer is disabled.
     */
    private void loadCars(String id) {
        if (page == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }

        carCall = carApi.getTagCarList(page, id);
        carCall.enqueue(new Callback<ModelListResponse>() {
            @Override
            public void onResponse(Call<ModelListResponse> call, Response<ModelListResponse> response) {
                if (getActivity() == null) return;
                // Ignores responses that are no longer the latest, such as a slow page for an
                // earlier tag that arrives after another tag was picked.
                if (call != carCall) return;
                loadingView.setVisibility(View.GONE);
                ModelListResponse carListResponse = response.body();
                List<SerialSummary> data = carListResponse == null ? null : carListResponse.data;
                // An empty first page means the tag has no cars. The empty-result alert is shown
                // and the list is not made visible.
                if (page == 1 && (data == null || data.size() == 0)) {
                    alertView.show("没有相关车", R.drawable.bj_alert_history);
                    loadMoreFooter.disableLoadMore();
                } else {
                    if (data == null || data.size() == 0) {
                        loadMoreFooter.disableLoadMore();
                    } else {
                        models.addAll(data);
                        adapter.clear();
                        adapter.setCars(models);
                        if (data.size() < 20) {
                            loadMoreFooter.disableLoadMore();
                        } else {
                            loadMoreFooter.showViewMore(false);
                        }
                        page++;
                    }
                    listView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ModelListResponse> call, Throwable throwable) {
                if (getActivity() == null) return;
                if (call != carCall) return;
                loadingView.setVisibility(View.GONE);
                if (getActivity() == null) return;
                if (models == null || models.size() == 0) {
                    alertView.show("网络异常", R.drawable.bj_icon_network_error);
                } else {
                    // With rows already shown, a multiple of 20 means the last page was full, so
                    // more may exist and the footer offers a retry. For example, 40 rows offers a
                    // retry, while 27 rows means the end was already reached and nothing changes.
                    if (models.size() % 20 == 0) {
                        loadMoreFooter.showMessage("点击重新加载", true);
                        alertView.hide();
                    }
                }
            }
        });


    }

    /**
     * Create a new instance of fragment
     */
    public static Fragment newInstance(int tagIndex) {
        Fragment fragment = new CarTagFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tag_index", tagIndex);
        fragment.setArguments(bundle);
        return fragment;
    }
}
