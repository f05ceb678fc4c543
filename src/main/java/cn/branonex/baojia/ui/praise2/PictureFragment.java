/*
 * Shows picture categories for one car series, filtered by color and car model and fetched with an
 * asynchronous Retrofit call. The arguments supply an entry type, series, model and ask-price car
 * id. enterType decides whether the toolbar and the filter bar appear. It also decides whether the
 * first load runs at view creation or waits for the first visible hint. An EventBus subscription,
 * registered in onCreate and removed in onDestroy, lets a SearchParams event replace
 * askPriceCarId. That id goes to the adapter when no car model is set. The color and model popups
 * update colorId or carTypeId and call loadData again.
 */
package cn.branonex.baojia.ui.praise2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.filter.SearchParams;
import cn.branonex.baojia.model.PicCategoryResponse;
import cn.branonex.baojia.ui.adapter.CarPicAdapter;
import cn.branonex.baojia.widget.PageAlertView;
import cn.branonex.baojia.widget.SelectMenuView;
import cn.branonex.baojia.widget.popup.CarColorPopup;
import cn.branonex.baojia.widget.popup.CarColorPopup2;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PictureFragment extends Fragment {
    private String seriesId;
    private String seriesName;
    private String carTypeId;
    private String askPriceCarId;
    /**
     * Starts as an empty string rather than null and is sent to getImageList as is until a color
     * is picked.
     */
    private String colorId = "";
    /**
     * 0, 1 and 2 each select a layout in initViews; any other value gets the default layout.
     */
    private int enterType;// 进入的渠道(方式)
    private int visibleState = 0;// 0:第一次显示 1:已显示
    /**
     * Becomes false on the first visible hint; onCreateView reads it to start the load if
     * visibility came before the views.
     */
    private boolean notRequested = true;

    private PageAlertView alertView;
    private View rootView;
    private ClToolbar toolbar;
    private View loadingView;
    private RecyclerView recyclerView;
    private CarPicAdapter adapter;
    private SelectMenuView filterMenu;
    private CarColorPopup colorPopup;
    private CarColorPopup2 carTypePopup;

    BaojiaApi api = ApiFactory.create(BaojiaApi.class);

    /**
     * 事件类型为14300时记录询价车款id
     */
    @Subscribe
    public void onEvent(SearchParams searchParams) {
        // Events with any other page value are ignored. The value stored as askPriceCarId is read
        // from the event's cityId field.
        if (searchParams.page == 14300) {
            askPriceCarId = searchParams.cityId;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events reach this instance
        // for its whole life, even while it has no view.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, so a missing entry type gives the enterType
            // 0 layout.
            enterType = getArguments().getInt("extra_enter_type");
            seriesId = getArguments().getString("extra_string_series_id");
            seriesName = getArguments().getString("extra_string_series_name");
            carTypeId = getArguments().getString("extra_string_car_type_id");
            askPriceCarId = getArguments().getString("extra_ask_price_car_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_carinfo_picture, null);
            EventTracker.onEvent(getContext(), "604_chexi", "图片");
            initToolbar();
            initViews();

            // 第一次加载是否请求网络数据
            if (enterType == 1 || enterType == 2) {
                loadData();
            } else if (!notRequested) {
                loadData();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching this instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && visibleState == 0) {
            notRequested = false;
            visibleState = 1;
            // A non-null alertView means initViews has run; otherwise onCreateView starts the load
            // using notRequested.
            if (alertView != null) {
                loadData();
            }
        }
    }

    /**
     * Requires initViews to have run. Sends seriesId, carTypeId and colorId, with colorId empty
     * until a color is picked.
     */
    private void loadData() {
        if (getContext() == null) {
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        api.getImageList(seriesId, carTypeId, colorId).enqueue(new Callback<PicCategoryResponse>() {
            @Override
            public void onResponse(Call<PicCategoryResponse> call, Response<PicCategoryResponse> response) {
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                PicCategoryResponse result = response.body();
                if (result != null && result.getCode() == 1 && result.getData() != null && result.getData().size() > 0) {
                    // Example: with carTypeId null or empty, meaning no model has been chosen,
                    // askPriceCarId from the arguments or the latest page-14300 event is used.
                    // Once a model is picked, its id wins.
                    String cardId = TextUtils.isEmpty(carTypeId) ? askPriceCarId : carTypeId;
                    // The adapter gets both the raw carTypeId, which may be empty, and the
                    // resolved cardId.
                    adapter.setCategories(result.getData(), seriesId, seriesName, carTypeId, cardId, colorId);
                    recyclerView.setVisibility(View.VISIBLE);
                    alertView.hide();
                } else {
                    // A null body, a code other than 1 or an empty list shows the empty-state
                    // alert and keeps the list hidden.
                    alertView.show("没有相关图片", R.drawable.bj_alert_history);
                }
            }

            @Override
            public void onFailure(Call<PicCategoryResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                alertView.show("网络异常", R.drawable.bj_icon_network_error);
            }

        });
    }

    /**
     * Must run before initViews, which sets the toolbar's visibility and would otherwise use a
     * null toolbar.
     */
    private void initToolbar() {
        toolbar = (ClToolbar) rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle("图片");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow closes the hosting activity.
                getActivity().finish();
            }

        });
    }

    private void initViews() {
        if (getContext() == null) {
            return;
        }

        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);//备用页面
        loadingView = rootView.findViewById(R.id.bj_loading_view);//加载页面
        recyclerView = (RecyclerView) rootView.findViewById(R.id.bj_carinfo_picture_group);
        filterMenu = (SelectMenuView) rootView.findViewById(R.id.bj_carinfo_picture_filter_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CarPicAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // Position 0 is color and position 1 the car model; both labels are replaced by the chosen
        // names.
        filterMenu.setMenuItems(new String[]{"颜色", "车款"});
        filterMenu.setOnMenuSelectListener(new SelectMenuView.OnMenuSelectListener() {
            @Override
            public void onMenuSelected(View view, int position, boolean isReselect) {
                if (position == 0) {
                    if (colorPopup == null) {
                        // The color popup is built once, on the first tap, with the colorId
                        // current at that time, and is reused after that.
                        colorPopup = new CarColorPopup(getActivity(), seriesId, colorId);
                        colorPopup.setColorSelectListener(new CarColorPopup.ColorSelectListener() {
                            @Override
                            public void onColorSelected(String colorId, String colorGroup, String colorName) {
                                // The label is always updated, but a new request is sent only when
                                // a different color id is picked.
                                filterMenu.setItemText(position, colorName);
                                if (!TextUtils.equals(colorId, PictureFragment.this.colorId)) {
                                    PictureFragment.this.colorId = colorId;
                                    loadData();
                                }
                            }

                            @Override
                            public void onDismiss() {
                                view.setSelected(false);
                            }
                        });
                    }
                    colorPopup.showAsDropDown(view, 0, 1);
                    EventTracker.onEvent(getContext(), "604_photo", "颜色");
                } else if (position == 1) {
                    if (carTypePopup == null) {
                        carTypePopup = new CarColorPopup2(getActivity(), seriesId, carTypeId);
                        carTypePopup.setOnCarTypeSelectListener(new CarColorPopup2.OnCarTypeSelectListener() {
                            @Override
                            public void onCarTypeSelected(String carTypeId, String carTypeName) {
                                filterMenu.setItemText(position, carTypeName);
                                // Only a different car model triggers a reload; choosing the same
                                // one just resets the label.
                                if (!TextUtils.equals(carTypeId, PictureFragment.this.carTypeId)) {
                                    PictureFragment.this.carTypeId = carTypeId;
                                    loadData();
                                }
                            }

                            @Override
                            public void onDismiss() {
                                view.setSelected(false);
                            }
                        });
                    }
                    carTypePopup.showAsDropDown(view, 0, 1);
                    EventTracker.onEvent(getContext(), "604_photo", "车款");
                }
            }
        });

        // Layout by entry type: 0 shows only the filter bar, 1 only the toolbar, 2 both, and any
        // other value only the toolbar.
        if (enterType == 0) {
            toolbar.setVisibility(View.GONE);
            filterMenu.setVisibility(View.VISIBLE);
        } else if (enterType == 1) {
            toolbar.setVisibility(View.VISIBLE);
            filterMenu.setVisibility(View.GONE);
        } else if (enterType == 2) {
            toolbar.setVisibility(View.VISIBLE);
            filterMenu.setVisibility(View.VISIBLE);
        } else {// 默认
            toolbar.setVisibility(View.VISIBLE);
            filterMenu.setVisibility(View.GONE);
        }
    }

    /**
     * All five values are stored in the arguments and read back in onCreate, so they survive the
     * fragment being recreated.
     */
    public static PictureFragment newInstance(int enterType, String seriesId, String seriesName, String carTypeId, String askPriceCarId) {
        PictureFragment fragment = new PictureFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_enter_type", enterType);
        bundle.putString("extra_string_series_id", seriesId);
        bundle.putString("extra_string_series_name", seriesName);
        bundle.putString("extra_string_car_type_id", carTypeId);
        bundle.putString("extra_ask_price_car_id", askPriceCarId);
        fragment.setArguments(bundle);
        return fragment;
    }

}
