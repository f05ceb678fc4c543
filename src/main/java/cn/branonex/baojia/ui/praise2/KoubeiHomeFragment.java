/*
 * Shows the reviews page for one car series. It reads the series id from the fragment arguments
 * and sends a Retrofit request for the review index. It then fills three parts: a grid of review
 * categories, the first owner review and the first media review. A load starts the first time the
 * fragment becomes visible, or right after view creation if it was already visible by then. It
 * loads again on each SelectionState event from EventBus. The cached rootView, the shared
 * categories list and the visibleState/firstLoad flags decide when views exist and when a load may
 * start.
 */
package cn.branonex.baojia.ui.praise2;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.filter.SelectionState;
import cn.branonex.baojia.model.ImageSize;
import cn.branonex.baojia.model.CarDataResponse;
import cn.branonex.baojia.model.review.CarPraiseCategory;
import cn.branonex.baojia.model.review.CarPraiseOwner;
import cn.branonex.baojia.model.review.CarPraiseThirdParty;
import cn.branonex.baojia.model.review.PraiseIndexResult;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.holder.OwnerPraiseHolder;
import cn.branonex.baojia.ui.holder.ThirdPartyPraiseHolder;
import cn.branonex.baojia.ui.praise.CarPraiseCategoryAdapter;
import cn.branonex.baojia.utils.BaojiaRequestHelper;
import cn.branonex.baojia.utils.DateFormatUtils;
import cn.branonex.baojia.utils.ExpandTextViewUtils;
import cn.branonex.baojia.utils.ImageSizeUtils;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Clicks on the post buttons and the two "more" layouts come in through onClick. Clicks on
 * categories and on the two review items use their own listeners, set up in initViews and
 * bindData.
 */
public class KoubeiHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and kept across view re-creation, so onCreateView returns the same tree and
     * all the view fields below stay valid.
     */
    private View rootView;
    private PageAlertView alertView;
    private View loadingView;

    // 真实车主口碑
    private View noDataLayout, ownerMainLayout, ownerMoreLayout, threePartyMoreLayout;
    private TextView bottomPostButton, ownerPostButton, ownerMoreButton, ownerTitleView, ownerGoodCountView,
            ownerBadCountView;
    private RecyclerView categoryList;
    private CarPraiseCategoryAdapter categoryAdapter;

    // 来自汽车媒体口碑
    private TextView threePartyMoreButton, threePartyTitleView, threePartyScoreView;
    private OwnerPraiseHolder ownerHolder;
    private ThirdPartyPraiseHolder threePartyHolder;

    private String seriesId, aliasName;

    /**
     * The same list instance is handed to the adapter in initViews; showCategories changes it in
     * place and then notifies, so replacing the field would cut it off from the adapter.
     */
    private List<CarPraiseCategory> categories = new ArrayList<>();

    /**
     * Stays 0 until the fragment is first visible; setUserVisibleHint then sets 1, so the
     * first-visibility load happens once.
     */
    private int visibleState = 0;

    /**
     * True until the first time the fragment is visible to the user; onCreateView reads it to
     * decide whether it must start the load itself.
     */
    private boolean firstLoad = true;

    /**
     * Created when the fragment instance is constructed, before any lifecycle callback.
     */
    BaojiaApi api = ApiFactory.create(BaojiaApi.class);

    /**
     * Starts the review index request for seriesId. On a response it hides the loading view and
     * binds the data only when the result is usable; otherwise it shows a no-reviews alert. On
     * failure it shows a network-error alert instead.
     */
    private void loadData() {
        if (getContext() == null) {
            return;
        }
        api.getPraiseIndex(seriesId).enqueue(new Callback<PraiseIndexResult>() {
            @Override
            public void onResponse(Call<PraiseIndexResult> call, Response<PraiseIndexResult> response) {
                // The callback can arrive after the fragment has been detached; returning here
                // keeps it from touching views that may no longer be shown.
                if (getContext() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                PraiseIndexResult result = response.body();
                // Example: a body with code 1 but an empty rate list still takes the no-reviews
                // branch, so the owner and media sections stay unbound when there are no
                // categories.
                if (result == null || result.getCode() != 1 || result.data == null || result.data.rate == null
                        || result.data.rate.size() <= 0) {
                    alertView.show("暂时没有口碑", R.drawable.bj_icon_network_no_result);
                    return;
                }
                bindData(result.data);
            }

            @Override
            public void onFailure(Call<PraiseIndexResult> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                alertView.show("网络异常", R.drawable.bj_icon_network_error);
            }
        });
    }

    /**
     * Looks up every view in rootView and wires listeners. It must run after inflation and before
     * loadData or bindData, since both use these fields. The loading view is shown from the start,
     * until a response hides it.
     */
    private void initViews() {
        if(getContext() == null){
            return;
        }
        alertView = rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        loadingView.setVisibility(View.VISIBLE);
        noDataLayout = rootView.findViewById(R.id.bj_car_praise_main_owner_nodata_layout);
        ownerMainLayout = rootView.findViewById(R.id.bj_car_praise_main_owner_mainlayout);
        ownerMoreLayout = rootView.findViewById(R.id.bj_car_praise_main_owner_more_layout);
        threePartyMoreLayout = rootView.findViewById(R.id.bj_car_praise_main_three_party_more_layout);
        categoryList = rootView.findViewById(R.id.bj_car_praise_main_owner_category_layout);
        ownerPostButton = rootView.findViewById(R.id.bj_car_praise_main_owner_post_button);
        ownerMoreButton = rootView.findViewById(R.id.bj_car_praise_main_owner_more_button);
        ownerTitleView = rootView.findViewById(R.id.bj_car_praise_main_owner_head_title_name);
        ownerGoodCountView = rootView.findViewById(R.id.bj_car_praise_main_owner_head_goodcount);
        ownerBadCountView = rootView.findViewById(R.id.bj_car_praise_main_owner_head_badcount);
        threePartyMoreButton = rootView.findViewById(R.id.bj_car_praise_main_three_party_more_button);
        threePartyTitleView = rootView.findViewById(R.id.bj_car_praise_main_three_party_head_title_name);
        threePartyScoreView = rootView.findViewById(R.id.bj_car_praise_main_three_party_score);
        bottomPostButton = rootView.findViewById(R.id.bj_car_praise_main_post_button);
        ownerHolder = new OwnerPraiseHolder(rootView.findViewById(R.id.bj_car_praise_main_owner_item));
        threePartyHolder = new ThirdPartyPraiseHolder(rootView.findViewById(R.id.bj_car_praise_main_three_party_item));
        // The adapter gets the shared categories list; the argument 1 is passed through unchanged.
        categoryAdapter = new CarPraiseCategoryAdapter(getContext(), 1, categories);
        categoryAdapter.setOnCategoryClickListener(new CarPraiseCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int position, CarPraiseCategory category) {
                // Opens the owner review page filtered to the tapped category's rate value, while
                // the "more" layout passes null for no filter.
                BaojiaContainerActivity.launchPraiseOwnerPage(getContext(), seriesId, category.rate);
            }
        });
        // Categories are laid out four per row.
        categoryList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        categoryList.setAdapter(categoryAdapter);
        ownerMoreLayout.setOnClickListener(this);
        threePartyMoreLayout.setOnClickListener(this);
        ownerPostButton.setOnClickListener(this);
        bottomPostButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Picks the target by comparing view references. Each branch opens a page for the current
     * seriesId and logs an event under the same event id with a label for the source.
     */
    @Override
    public void onClick(View v) {
        if (v == bottomPostButton || v == ownerPostButton) {
            // Both post buttons lead to the same series filter page; 1002 is passed through as
            // given.
            BaojiaContainerActivity.launchFilterBySeriesPage(v.getContext(), seriesId, 1002);
            EventTracker.onEvent(v.getContext(), "612_koubei", "发布口碑");
        } else if (v == ownerMoreLayout) {
            BaojiaContainerActivity.launchPraiseOwnerPage(v.getContext(), seriesId, null);
            EventTracker.onEvent(getContext(), "612_koubei", "车实车主口碑");
        } else if (v == threePartyMoreLayout) {
            BaojiaContainerActivity.launchSeriesPage(v.getContext(), seriesId);
            EventTracker.onEvent(getContext(), "612_koubei", "来自汽车媒体口碑");
        }
    }

    /**
     * Registers with EventBus here; onDestroy must unregister to balance it. It reads the series
     * id, then asynchronously fetches car data only to fill aliasName. A failed request is
     * ignored, leaving aliasName null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            seriesId = getArguments().getString("extra_string_series_id");
        }
        if (getContext() != null) {
            BaojiaRequestHelper.requestData(seriesId, new Callback<CarDataResponse>() {
                @Override
                public void onResponse(Call<CarDataResponse> call, Response<CarDataResponse> response) {
                    if (response != null && response.body() != null && response.body().getData() != null) {
                        aliasName = response.body().getData().getAliasName();
                    }
                }

                @Override
                public void onFailure(Call<CarDataResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Trace of the two orders: if setUserVisibleHint(true) comes first, alertView is still null,
     * so no load happens there, firstLoad is already false, and the load starts here. If this runs
     * first, firstLoad is true, so nothing loads until the fragment becomes visible.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle
            savedInstanceState) {
        if (rootView == null) {
            // Inflated without a parent, so the root's layout attributes are not turned into
            // layout params here; the fragment manager attaches the returned view.
            rootView = inflater.inflate(R.layout.bj_fragment_car_praise_main, null);
            initViews();
            if (!firstLoad) {
                loadData();
            }
        }
        return rootView;
    }

    /**
     * Undoes the EventBus registration from onCreate and releases ExpandTextViewUtils, which the
     * owner review's expand button uses.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ExpandTextViewUtils.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 接收车型选定事件
     */
    @Subscribe
    public void onEventCarSelected(SelectionState state) {
        if (state.selected && loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && visibleState == 0) {
            firstLoad = false;
            visibleState = 1;
            if (alertView != null) {
                loadData();
            }
        }
    }

    /**
     * Replaces the grid contents with the given categories and fills the header good and bad
     * counts from the entry named "全部". If several entries have that name the last one wins; if
     * none does, the count views keep their previous text. Null or empty input only hides the
     * grid.
     */
    private void showCategories(List<CarPraiseCategory> categoryList) {
        if(getContext() == null){
            return;
        }
        if (categoryList == null || categoryList.isEmpty()) {
            this.categoryList.setVisibility(View.GONE);
            return;
        }
        categories.clear();
        categories.addAll(categoryList);
        categoryAdapter.notifyDataSetChanged();
        for (CarPraiseCategory category : categoryList) {
            if (category != null && TextUtils.equals(category.name, "全部")) {
                // Example: good_num 12 gives the label followed by 12, each part in its own font
                // colour; bad_num is shown the same way below.
                ownerGoodCountView.setText(Html.fromHtml(
                        "<font color='#818181'>好评</font> <font color='#3cc144'>" + category.good_num + "</font>"));
                ownerBadCountView.setText(Html.fromHtml(
                        "<font color='#818181'>差评</font> <font color='#f82d2d'>" + category.bad_num + "</font>"));
            }
        }
    }

    /**
     * Stores both values in the arguments bundle; onCreate reads back only the series id key.
     */
    public static KoubeiHomeFragment newInstance(String seriesId, String seriesName) {
        KoubeiHomeFragment koubeiHomeFragment = new KoubeiHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_string_series_id", seriesId);
        bundle.putString("extra_string_series_name", seriesName);
        koubeiHomeFragment.setArguments(bundle);
        return koubeiHomeFragment;
    }

    /**
     * Shows the categories, hides the alert and reveals the main view, then fills the owner and
     * media sections. Each section depends only on its own list, so one can be empty while the
     * other shows.
     */
    private void bindData(PraiseIndexResult.PraiseData data) {
        showCategories(data.rate);
        alertView.hide();
        rootView.findViewById(R.id.bj_car_praise_main_view).setVisibility(View.VISIBLE);
        // 真实车主口碑
        List<CarPraiseOwner> ownerPraiseList = data.cl_praise;
        // With no owner reviews, a placeholder replaces the owner block, the bottom post button
        // and good/bad counts are hidden, and the title reports zero.
        if (ownerPraiseList == null || ownerPraiseList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            bottomPostButton.setVisibility(View.GONE);
            ownerMainLayout.setVisibility(View.GONE);
            ownerGoodCountView.setVisibility(View.GONE);
            ownerBadCountView.setVisibility(View.GONE);
            ownerTitleView.setText("真实车主口碑(0条)");
        } else {
            noDataLayout.setVisibility(View.GONE);
            bottomPostButton.setVisibility(View.VISIBLE);
            ownerMainLayout.setVisibility(View.VISIBLE);
            ownerGoodCountView.setVisibility(View.VISIBLE);
            ownerBadCountView.setVisibility(View.VISIBLE);
            // The counts come from cl_praise_count, not from the list size; example: a list
            // holding one review with a count of 37 shows 37 in both title and button.
            ownerTitleView.setText(String.format("真实车主口碑(%s条)", data.cl_praise_count));
            ownerMoreButton.setText(String.format("查看全部口碑(%s条)", data.cl_praise_count));
            // 口碑头部
            if (ownerHolder != null) {
                // 昵称
                ownerHolder.nickView.setText(data.cl_praise.get(0).nick);
                // 车型
                ownerHolder.carNameView.setText(data.cl_praise.get(0).car_full_name);
                ownerHolder.commentView.setText(data.cl_praise.get(0).rate_comment);
                // 计算口碑内容行数，大于4行时显示展开按钮
                ownerHolder.commentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Line count is only known after layout. The listener removes itself after
                    // the first layout pass, and this flag lets the expand check run once.
                    boolean layoutHandled = false;

                    @Override
                    public void onGlobalLayout() {
                        if (!layoutHandled) {
                            // More than four laid-out lines shows the expand button, whose click
                            // hands the comment and button to ExpandTextViewUtils; four or fewer
                            // hides it.
                            if (ownerHolder.commentView.getLineCount() > 4) {
                                ownerHolder.expandView.setVisibility(View.VISIBLE);
                                ownerHolder.expandView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ExpandTextViewUtils.expandText(ownerHolder.commentView, ownerHolder.expandView);
                                    }
                                });
                            } else {
                                ownerHolder.expandView.setVisibility(View.GONE);
                            }
                            layoutHandled = true;
                            ownerHolder.commentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
                // 时间
                ownerHolder.timeView.setText(DateFormatUtils.format(data.cl_praise.get(0).getCreate_time(), "yyyy-MM-dd"));
                // 口碑标签
                String rateText = "";
                // Builds one HTML string from the tags. A tag whose isGood() is -1 gets the
                // negative colour and any other value the positive one. Each tag ends with a
                // space, which trim removes from the last. Example: tags A(-1), B(1) give A in one
                // colour, a space, then B in the other.
                for (CarPraiseCategory tag : data.cl_praise.get(0).rate_list) {
                    if (tag.isGood() == -1) {
                        rateText += "<font color = '#f82d2d'>" + tag.name + "</font> ";
                    } else {
                        rateText += "<font color = '#3cc144'>" + tag.name + "</font> ";
                    }
                }
                ownerHolder.rateTagsView.setText(Html.fromHtml(rateText.trim()));
                // 头像url
                ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
                builder.url(data.cl_praise.get(0).avatar);
                builder.into(ownerHolder.avatarView);
                ImageLoader.load(getContext(), builder.build());
                // 品牌logo
                ImageSize size = ImageSizeUtils.getImageSize(data.cl_praise.get(0).car_brand_logo);
                // The logo is 16dp high and its width keeps the image aspect ratio. Example: at a
                // density where 16dp is 48px, a 120x40 logo gives 48*120/40 = 144px. The multiply
                // comes before the integer divide, so precision is kept. A zero width or height
                // falls back to a 48x48 square.
                int imageHeight = DensityUtils.dp2px(16.0f);
                int imageWidth;
                if (size.width != 0 && size.height != 0) {
                    imageWidth = imageHeight * size.width / size.height;
                } else {
                    imageWidth = imageHeight;
                }
                // The cast requires the logo's parent to be a LinearLayout; a different parent
                // type in the layout would throw here.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ownerHolder.brandLogoView.getLayoutParams();
                params.width = imageWidth;
                params.height = imageHeight;
                ownerHolder.brandLogoView.setLayoutParams(params);
                // 设置url
                ImageRequest.ImageRequestBuilder builderLogo = new ImageRequest.ImageRequestBuilder();
                builderLogo.url(data.cl_praise.get(0).car_brand_logo);
                builderLogo.into(ownerHolder.brandLogoView);
                ImageLoader.load(getContext(), builderLogo.build());
                // Tapping the first owner review opens the same unfiltered owner page and logs the
                // same event as the "more" layout.
                ownerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转车主口碑
                        BaojiaContainerActivity.launchPraiseOwnerPage(v.getContext(), seriesId, null);
                        EventTracker.onEvent(getContext(), "612_koubei", "车实车主口碑");
                    }
                });
            }
        }
        // 来自汽车媒体
        List<CarPraiseThirdParty> thirdPartyList = data.other_praise;
        // The whole media section is hidden when there are no media reviews; its title, score and
        // item are then left unset.
        if (thirdPartyList == null || thirdPartyList.size() == 0) {
            rootView.findViewById(R.id.bj_car_praise_main_three_party_layout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.bj_car_praise_main_three_party_layout).setVisibility(View.VISIBLE);
            // Title, button and score use the summary fields of the response, not values from the
            // first list entry.
            threePartyTitleView.setText(String.format("来自汽车媒体车主口碑(%s条)", data.other_praise_count));
            threePartyMoreButton.setText(String.format("查看全部口碑(%s条)", data.other_praise_count));
            threePartyScoreView.setText(String.format("%s分", data.other_praise_score));
            // 口碑头部
            if (threePartyHolder != null) {
                // 昵称
                threePartyHolder.nickView.setText(data.other_praise.get(0).nick_name);
                // 车型
                threePartyHolder.carNameView.setText(data.other_praise.get(0).car_full_name);
                // 购车地点
                threePartyHolder.purchaseCityView.setText(data.other_praise.get(0).car_purchase_city);
                // 购车价格
                threePartyHolder.purchasePriceView.setText(data.other_praise.get(0).car_purchase_price);
                // 优点
                threePartyHolder.advantageView.setText(" " + data.other_praise.get(0).advantage);
                threePartyHolder.advantageView.setLabel("优点", 0xff3cc144, 0xffffffff);
                // 缺点
                threePartyHolder.disadvantageView.setText(" " + data.other_praise.get(0).disadvantage);
                threePartyHolder.disadvantageView.setLabel("缺点", 0xfff82d2d, 0xffffffff);
                // 评分
                threePartyHolder.scoreView.setText(String.format("评分\n%s", data.other_praise.get(0).score));
                // 时间
                threePartyHolder.timeView.setText(data.other_praise.get(0).create_time);
                // 头像url
                ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
                builder.url(data.other_praise.get(0).avatar);
                builder.into(threePartyHolder.avatarView);
                ImageLoader.load(getContext(), builder.build());
                // Tapping the first media review opens the series page, the same target and event
                // as the media "more" layout.
                threePartyHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaojiaContainerActivity.launchSeriesPage(v.getContext(), seriesId);
                        EventTracker.onEvent(getContext(), "612_koubei", "来自汽车媒体口碑");
                    }
                });
            }
        }
    }

}
