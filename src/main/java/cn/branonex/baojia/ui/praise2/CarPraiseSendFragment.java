/*
 * A fragment screen where the user picks a car, rates review categories good or bad, writes text
 * and posts it as a car review. onCreate reads the arguments and picks a mode that decides how the
 * car name view behaves. onCreateView builds the toolbar and views once, then fetches the category
 * list into the shared items list that the grid adapter shows. Tapping a category opens a TipPopup
 * over the window whose status writes good_num and bad_num back into that category, and the
 * toolbar button runs submit, which validates and posts items as JSON. EventBus is registered in
 * onCreate and unregistered in onDestroy, which also saves the unsent draft for the series.
 */
package cn.branonex.baojia.ui.praise2;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.filter.CarSummary;
import cn.branonex.baojia.filter.SelectionState;
import cn.branonex.baojia.model.SerialInfo;
import cn.branonex.baojia.model.review.AddPraiseResult;
import cn.branonex.baojia.model.review.CarPraiseCategory;
import cn.branonex.baojia.model.review.PraiseListResponse;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.SelectCarBrandActivity;
import cn.branonex.baojia.ui.SelectCarTypeActivity;
import cn.branonex.baojia.ui.praise.CarPraiseCategoryAdapter;
import cn.branonex.baojia.utils.GsonHolder;
import cn.branonex.baojia.utils.ToastUtils;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.utils.prefs.CarInfoPrefs;
import cn.branonex.baojia.utils.prefs.CarPraisePrefs;
import cn.branonex.baojia.widget.PageAlertView;
import cn.branonex.baojia.widget.menu.TextBadgeActionProvider;
import cn.branonex.baojia.widget.tip.TipPopup;

import com.dratetia.libraries.clui.text.AutoFitTextView;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.DensityUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CarPraiseSendFragment extends Fragment implements View.OnClickListener {

    /**
     * Read from extra_type; only the value 1002 changes behaviour, opening the series owner page
     * after a successful post.
     */
    private int type;
    /**
     * 1 means the car type is fixed (id and name both given), 2 means only the series is known, 3
     * means nothing is known; stays 0 when there are no arguments, which matches no case in
     * initViews or onClick. onEventCarSelected can move it from 2 to 3.
     */
    private int mode;
    private String seriesId;
    private String carTypeId;
    private String carTypeName;

    /**
     * The adapter is built around this same list object, so it is refilled in place rather than
     * replaced; its categories are changed by the tip listener and serialized whole by submit.
     */
    private List<CarPraiseCategory> items = new ArrayList<>();
    /**
     * Set only after the server accepts a post, so onDestroy stores an empty draft instead of the
     * typed text.
     */
    private boolean posted = false;
    BaojiaApi api = ApiFactory.create(BaojiaApi.class);

    private View rootView;
    private ClToolbar toolbar;
    private PageAlertView alertView;

    private AutoFitTextView carNameView;
    private RecyclerView categoryList;
    private RichEditText contentEdit;
    private CarPraiseCategoryAdapter adapter;
    private View loadingView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Mode 1 does nothing here, because initViews never sets this listener for it. Mode 2
        // opens the car type list for the known series and mode 3 opens the brand picker; a
        // CarSummary event delivered to onEventCarSelected updates the chosen car.
        if (v == carNameView){
            switch (mode){
                case 1:
                    break;
                case 2:
                    SerialInfo serialInfo = new SerialInfo();
                    serialInfo.setSerialID(seriesId);
                    SelectCarTypeActivity.startInside(v.getContext(), serialInfo, "1");
                    break;
                case 3:
                    SelectCarBrandActivity.launchWithShowAll(v.getContext(), "1");
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so car selection events arrive for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
        if (getArguments() != null){
            seriesId = getArguments().getString(extra_string_series_id);
            carTypeId = getArguments().getString(extra_string_car_type_id);
            carTypeName = getArguments().getString(extra_string_car_type_name);
            type = getArguments().getInt(extra_type);

            // Example: newInstanceByCarType("123", "X", t) gives mode 1; newInstanceBySeries("45",
            // t) leaves both car fields null and gives mode 2; newInstanceBySeries with an empty
            // id gives mode 3.
            if (!TextUtils.isEmpty(carTypeId) && !TextUtils.isEmpty(carTypeName)){
                mode = 1;
            }else if (!TextUtils.isEmpty(seriesId)){
                mode = 2;
            }else{
                mode = 3;
            }
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated tree is cached, so a view recreated after onDestroyView reuses it and the
        // categories are not fetched again. initToolbar and initViews must run before
        // loadCategories, since its callbacks use loadingView, categoryList and the adapter.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.bj_fragment_car_praise_send, null);
            initToolbar();
            initViews();
            loadCategories();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The draft is keyed by seriesId and read back by initViews; after a successful post an
        // empty string is stored so the next screen for that series starts blank.
        String content = posted ? "" : contentEdit.getText().toString().trim();
        CarPraisePrefs.saveSendContent(seriesId, content);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe
    public void onEventCarSelected(CarSummary carSummary){
        // A summary with position -1 in mode 2 clears the choice and switches to mode 3, so the
        // next tap on the car name opens the brand picker instead of the series list.
        if (mode == 2 && carSummary.position == -1){
            carNameView.setText("");
            seriesId = "";
            carTypeId = "";
            carTypeName = "";
            mode = 3;
            ToastUtils.show(getContext(), "没有相应车款哦，请重新选择");
            return;
        }
        // Local shadows the field; the field changes only for a non-empty id that differs from the
        // current one, and nothing happens once the fragment is detached.
        String carTypeId = carSummary.carId;
        if (getContext() != null && !TextUtils.isEmpty(carTypeId) && !TextUtils.equals(carTypeId, this.carTypeId)){
            this.carTypeId = carTypeId;
            this.carTypeName = carSummary.displayTitle();
            carNameView.setText(this.carTypeName);
        }

    }

    private void showCategories(List<CarPraiseCategory> categories){
        // On an empty result the grid is left as it is; loadCategories already hides it for empty
        // responses.
        if (getContext() == null || categories.size() == 0){
            return;
        }

        if (categories.isEmpty()){
            categoryList.setVisibility(View.GONE);
            return;
        }

        // Refilled in place because the adapter holds this list object.
        items.clear();
        items.addAll(categories);
        adapter.notifyDataSetChanged();

        // open the tip for the first category once, after the list has been laid out
        categoryList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Global layout fires on every layout pass, so the flag limits the automatic tap on
            // the first cell to one; the listener itself stays attached.
            boolean clicked = false;
            @Override
            public void onGlobalLayout() {
                if ( !clicked ){
                    categoryList.getChildAt(0).performClick();
                    clicked = true;
                }
            }
        });
    }

    private boolean validateInput(){
        // The login check applies only when a courier client exists; an empty token starts login
        // and stops the submit.
        if (UrlRouter.courierClient != null){
            String uid = UrlRouter.courierClient.getACToken();
            if (TextUtils.isEmpty(uid)){
                UrlRouter.courierClient.doLogin(getContext(), "发口碑登录", true);
                return false;
            }
        }

        // A category counts as rated when isGood() is non-zero; the tip listener sets good_num and
        // bad_num from the popup status.
        boolean result = false;
        for (CarPraiseCategory item : items){
            if (item.isGood() != 0){
                result = true;
                break;
            }
        }
        if (!result){
            ToastUtils.show(getContext(), "至少需要选择1个评价项");
            if (categoryList.getChildAt(0) != null) {
                categoryList.getChildAt(0).performClick();
            }
            return false;
        }
        // Checks run in this order and stop at the first failure. Example: "  great car  " trims
        // to 9 characters, which is under 15 and is rejected; length counts UTF-16 units.
        if (TextUtils.isEmpty(carTypeId)){
            ToastUtils.show(getContext(), "请选择具体车型");
            return false;
        }else if (TextUtils.isEmpty(contentEdit.getText().toString().trim())){
            ToastUtils.show(getContext(), "请填写你的评价吧");
            return false;
        }else if (contentEdit.getText().toString().trim().length() < 15){
            ToastUtils.show(getContext(), "发布口碑至少需要15个字");
            return false;
        }

        return true;
    }

    private void loadCategories(){
        if (getContext() == null){
            return;
        }
        // The loading view shown by initViews is hidden and the main form revealed in both
        // callbacks, so the form appears even when categories fail to load.
        api.getRateConf("1", null).enqueue(new Callback<PraiseListResponse>() {
            @Override
            public void onResponse(Call<PraiseListResponse> call, Response<PraiseListResponse> response) {
                if (getContext() == null){
                    return;
                }
                PraiseListResponse data = response.body();

                loadingView.setVisibility(View.GONE);
                View mainView = rootView.findViewById(R.id.bj_car_praise_send_main);
                mainView.setVisibility(View.VISIBLE);

                // Success needs code 1 and a non-empty list; otherwise only the category grid is
                // hidden and the rest of the form stays usable.
                if (data == null || data.getCode() != 1 || data.data == null || data.data.size() <= 0){
                    categoryList.setVisibility(View.GONE);
                    return;
                }

                // The alert view is hidden only on a good response.
                alertView.hide();
                showCategories(data.data);
            }

            @Override
            public void onFailure(Call<PraiseListResponse> call, Throwable t) {
                // Returning once the activity is gone avoids touching views of a detached
                // fragment.
                if (getActivity() == null){
                    return;
                }
                loadingView.setVisibility(View.GONE);
                View mainView = rootView.findViewById(R.id.bj_car_praise_send_main);
                mainView.setVisibility(View.VISIBLE);
                categoryList.setVisibility(View.GONE);
            }
        });
    }

    private void initToolbar() {
        if (getContext() == null){
            return;
        }

        toolbar = (ClToolbar) rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle("发表口碑");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The action provider supplies its own view for this item, and clicks on such a view do
        // not reach onMenuItemClick by themselves, so its click listener below forwards them with
        // performIdentifierAction.
        final MenuItem shareItem = toolbar.getMenu().add(Menu.NONE, 0, 0, "发表");
        MenuItemCompat.setActionProvider(shareItem, new TextBadgeActionProvider(getContext()));
        MenuItemCompat.setShowAsAction(shareItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        View actionView = MenuItemCompat.getActionView(shareItem);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar.getMenu().performIdentifierAction(shareItem.getItemId(), 0);
            }
        });

        shareItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The event is tracked on every tap, whether or not validation lets the post go
                // out.
                submit();
                EventTracker.onEvent(getContext(), "612_boubenew", "发表");
                return true;
            }
        });
    }

    private void initViews() {
        if (getContext() == null){
            return;
        }
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);

        loadingView = rootView.findViewById(R.id.bj_loading_view);
        // Stays visible until a loadCategories callback hides it.
        loadingView.setVisibility(View.VISIBLE);
        carNameView = (AutoFitTextView) rootView.findViewById(R.id.bj_car_praise_send_carname);
        // Mode 1 shows the fixed name, disabled and without its drawables; modes 2 and 3 make the
        // name tappable through onClick.
        switch (mode){
            case 1:
                carNameView.setEnabled(false);
                carNameView.setCompoundDrawables(null, null, null, null);
                carNameView.setText(carTypeName);
                break;
            case 2:
                carNameView.setEnabled(true);
                carNameView.setOnClickListener(this);
                break;
            case 3:
                carNameView.setEnabled(true);
                carNameView.setOnClickListener(this);
                break;
        }

        categoryList = (RecyclerView) rootView.findViewById(R.id.bj_car_praise_send_category_layout);
        contentEdit = (RichEditText) rootView.findViewById(R.id.bj_car_praise_send_content);
        // Restores the draft saved by onDestroy for this series.
        contentEdit.setText(CarPraisePrefs.getSendContent(seriesId));

        adapter = new CarPraiseCategoryAdapter(getContext(), 3, items);
        adapter.setOnCategoryClickListener(new CarPraiseCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int pos, final CarPraiseCategory category) {
                // getChildAt indexes the currently attached children, so pos finds the tapped cell
                // only while the grid is laid out from its first item; with no view found nothing
                // opens.
                RecyclerView.ViewHolder viewHolder = null;
                View itemView = categoryList.getChildAt(pos);
                if (itemView != null){
                    viewHolder = categoryList.getChildViewHolder(itemView);
                    View view = viewHolder != null && viewHolder instanceof CarPraiseCategoryAdapter.CategoryHolder ?
                            ((CarPraiseCategoryAdapter.CategoryHolder) viewHolder).itemView : null;
                    if (view != null){
                        view.setSelected(true);
                        showTip(view, category.isGood(), new TipPopup.TipListener() {
                            @Override
                            public void onStatusChanged(int status) {
                                // Status 1 marks good (1/0), -1 marks bad (0/1) and 0 clears both;
                                // redrawing the grid shows the new state.
                                if (status == 1){
                                    category.good_num = 1;
                                    category.bad_num = 0;
                                    EventTracker.onEvent(getContext(), "612_boubenew", "好评");
                                }else if (status == -1){
                                    category.good_num = 0;
                                    category.bad_num = 1;
                                    EventTracker.onEvent(getContext(), "612_boubenew", "差评");
                                }else if (status == 0){
                                    category.good_num = 0;
                                    category.bad_num = 0;
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
        // Categories show in four columns.
        categoryList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        categoryList.setAdapter(adapter);
    }

    private void submit() {
        if (validateInput()){
            loadingView.setVisibility(View.VISIBLE);

            String content = contentEdit.getText().toString().trim();
            // Every category is sent, including unrated ones with both counts at 0.
            String itemsJson = GsonHolder.getExclusionGson().toJson(items);
            api.addPraise(carTypeId, content, itemsJson)
                    .enqueue(new Callback<AddPraiseResult>() {
                        @Override
                        public void onResponse(Call<AddPraiseResult> call, Response<AddPraiseResult> response) {
                            if (getActivity() == null){
                                return;
                            }
                            loadingView.setVisibility(View.GONE);

                            AddPraiseResult data = response.body();
                            if (data != null){
                                if (data.getCode() == 1){
                                    ToastUtils.show(getContext(), "发表成功");
                                    // Set before finishing so onDestroy clears the draft instead
                                    // of saving the posted text.
                                    posted = true;
                                    if (data.data != null){
                                        // Type 1002 also opens the owner reviews of the series
                                        // that the answer names after posting.
                                        if (type == 1002){
                                            // launchPraiseOwnerPage is passed data.data.SerialID,
                                            // the series id from the server's answer, not the
                                            // fragment's own seriesId.
                                            BaojiaContainerActivity.launchPraiseOwnerPage(getContext(), data.data.SerialID, null);
                                        }
                                        // The SelectionState with selected true is posted only
                                        // when the answer carries data.
                                        SelectionState state = new SelectionState();
                                        state.selected = true;
                                        EventBus.getDefault().post(state);
                                    }
                                    // The screen closes on any code 1 answer, even when no data
                                    // came back.
                                    getActivity().finish();
                                }else{
                                    ToastUtils.show(getContext(), data.getMsg());
                                }
                            }else{
                                ToastUtils.show(getContext(), "网络不给力");
                            }
                        }

                        @Override
                        public void onFailure(Call<AddPraiseResult> call, Throwable t) {
                            if (getActivity() == null){
                                return;
                            }
                            loadingView.setVisibility(View.GONE);
                            ToastUtils.show(getContext(), "网络不给力");
                        }
                    });
        }
    }

    /**
     * Argument keys shared by the factories and onCreate.
     */
    private static final String extra_string_series_id = "extra_string_series_id";
    private static final String extra_string_car_type_id = "extra_string_car_type_id";
    private static final String extra_string_car_type_name = "extra_string_car_type_name";
    private static final String extra_type = "extra_type";

    /**
     * Gives mode 1 when both id and name are non-empty, otherwise mode 3 since no series is set.
     */
    public static CarPraiseSendFragment newInstanceByCarType(String carTypeId, String carTypeName, int type){
        CarPraiseSendFragment fragment = new CarPraiseSendFragment();
        Bundle args = new Bundle();
        args.putString(extra_string_car_type_id, carTypeId);
        args.putString(extra_string_car_type_name, carTypeName);
        args.putInt(extra_type, type);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Gives mode 2 for a non-empty series id, else mode 3.
     */
    public static CarPraiseSendFragment newInstanceBySeries(String seriesId, int type) {
        CarPraiseSendFragment fragment = new CarPraiseSendFragment();
        Bundle args = new Bundle();
        args.putString(extra_string_series_id, seriesId);
        args.putInt(extra_type, type);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The popup is added full-size to the window decor view only when that view is a FrameLayout;
     * otherwise nothing is shown. Its anchor is the item's window position, inset 5dp at left and
     * top. Example: an item at (100, 400), size 200×80, with 5dp = 15px gives Rect(115, 415, 300,
     * 480).
     */
    private void showTip(final View itemView, int status, TipPopup.TipListener listener) {
        if (getContext() == null){
            return;
        }

        View decorView = getActivity().getWindow().getDecorView();
        if (decorView instanceof FrameLayout) {
            final FrameLayout tipLayout = (FrameLayout) decorView;
            final TipPopup tipPopup = new TipPopup(getContext(), listener);
            tipPopup.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            int[] location = new int[2];
            itemView.getLocationInWindow(location);
            int width = itemView.getWidth();
            int height = itemView.getHeight();
            int marginTop = DensityUtils.dp2px(5.0f);
            Rect rect = new Rect(location[0] + marginTop, location[1] + marginTop, location[0] + width, location[1] + height);
            tipPopup.show(rect, status);
            // A click on the popup removes it from the decor view, dismisses it and deselects the
            // cell that onCategoryClick selected.
            tipPopup.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipLayout.removeView(v);
                    tipPopup.dismiss();
                    itemView.setSelected(false);
                }
            });
            tipLayout.addView(tipPopup);
            // This flag is set every time a tip is shown.
            CarInfoPrefs.setLoanBtnShowStatus(true);
        }
    }
}
