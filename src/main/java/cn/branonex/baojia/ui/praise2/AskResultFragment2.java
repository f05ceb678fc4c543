/*
 * Shows the result screen after an inquiry, trade-in or test-drive request, then runs one
 * follow-up flow picked by the show type from the arguments: a second-hand car entry or price
 * lookup (1001), a valuation offer (1002), or a paged list of finance products to apply for
 * (1003). onCreate copies the arguments into fields, and onCreateView builds the header and list
 * once. setupContent then picks the flow, starts requests through the shared api instance and
 * wires the buttons. Callbacks update shared fields such as sessionOk, sameSeriesUrl, channelId
 * and page, and the callbacks that touch views first check getActivity. Both submissions finish
 * the host activity on success.
 */
package cn.branonex.baojia.ui.praise2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.AppConfig;
import cn.branonex.baojia.R;
import cn.branonex.baojia.SourceType;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.DealerListResponse;
import cn.branonex.baojia.model.LoanApplyInfo;
import cn.branonex.baojia.model.LoanPackage;
import cn.branonex.baojia.model.LoanPlanResponse;
import cn.branonex.baojia.model.ReferLogEntry;
import cn.branonex.baojia.model.SerialPriceResponse;
import cn.branonex.baojia.ui.ApplyForLoanActivity;
import cn.branonex.baojia.ui.adapter.LoanResultAdapter;
import cn.branonex.baojia.utils.LoanInfoStore;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.widget.AutoScaleImageVIew;
import cn.branonex.baojia.widget.LoadMoreFooter;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.cldata.RequestParams;
import com.dratetia.support.config.ConfigManager;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 询价成功后的结果页
 **/

public class AskResultFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and kept while the fragment instance lives, so the header, adapter and
     * listeners built in setupContent survive view recreation.
     */
    private View rootView;

    /**
     * Also picks which analytics label a back tap or loan submission sends; values other than 1 to
     * 3 keep the default title.
     */
    private int enterType;//从哪里进入询价 1 表示免费询价，2 表示置换询价 3 表示预约试驾
    private String title = "免费询价成功";

    private ClToolbar toolbar;

    /**
     * Created with the fragment and shared by every request here, including the nested event push
     * after a successful loan submission.
     */
    private BaojiaApi api = ApiFactory.create(BaojiaApi.class);

    private TextView resultContent;
    private TextView backButton;
    private TextView sureButton;
    private TextView mortgageApplyButton;
    private TextView mortgageContent;
    private TextView loanContent;

    private TextView evaluationTitle;
    private AutoScaleImageVIew evaluationImage;
    private AutoScaleImageVIew secondhandImage;

    private View mortgageLayout;
    private View valuationLayout;
    private View loanLayout;
    private View secondhandLayout;
    /**
     * Chooses the flow in setupContent; any value other than 1001, 1002 or 1003 sets up no extra
     * layout. Defaults to 1003 when the argument is absent.
     */
    private int showType;
    private String carSeriesSpell;
    private String carTypeId;
    /**
     * Parsed as a float in setupContent to compute a 30% down payment, and sent unchanged with the
     * finance list and loan submission requests.
     */
    private String carPrice;
    private String cityId;
    private String cityName;
    private String loanName;
    private String userPhone;

    /**
     * Next page asked for by loadProducts; reset to 1 on a fresh load and advanced only after a
     * page that returned items.
     */
    private int page = 1;
    private View headView;
    private View loadingView;
    private RecyclerView recyclerView;
    private LoanResultAdapter productAdapter;
    private LoadMoreFooter loadMoreView;

    private String channelId;
    private String tipImageUrl;
    /**
     * Overwritten in onCreate by the SOURCE_FLAG argument, which may be null; submitLoanApply
     * sends "2" whenever it is empty.
     */
    private String sourceFlag = "2";
    /**
     * Bound in onAttach, which runs before onCreateView, so it is ready when setupContent and
     * showValuationView load images.
     */
    RequestManager imageLoader;

    /**
     * Filled by prepareUserInfo only on the 1003 path; while null, submitLoanApply sends none of
     * the profile fields.
     */
    private LoanApplyInfo userInfo;
    private String refer;
    private String pos;
    /**
     * Set only when the second-hand config reports the feature open; while empty,
     * secondhandListener builds a default address from the app name and series spelling.
     */
    private String sameSeriesUrl;

    /**
     * Filled by buildRefParams at the end of setupContent and serialized to JSON twice on a
     * successful loan: as the refparams form field and as the body of the follow-up event push.
     */
    private ReferLogEntry refParams = new ReferLogEntry();

    private void initToolbar() {
        // Skips setup when the fragment has no context, leaving the toolbar field null.
        if (getContext() == null) return;
        toolbar = (ClToolbar) rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow closes the whole host activity rather than just this fragment.
                getActivity().finish();
            }
        });
    }

    private void initViews() {

        if (getContext() == null) {
            return;
        }

        // The header must be inflated first, because setupContent reads resultContent and the four
        // stub layouts from it.
        initHeadView();

        loadingView = rootView.findViewById(R.id.bj_loading_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // The footer is built in code rather than found in the layout; setupContent attaches it to
        // the list and the adapter.
        loadMoreView = new LoadMoreFooter(getContext(), R.drawable.bj_selector_shape_list_item_white);
        backButton = (TextView) rootView.findViewById(R.id.btn_back);
        sureButton = (TextView) rootView.findViewById(R.id.btn_sure);
    }


    private void showMortgageView() {
        // Setting a ViewStub visible inflates its layout into the header, which is why the
        // mortgage text and button are looked up in headView only afterwards. The confirm button
        // is hidden because the mortgage button takes its place.
        sureButton.setVisibility(View.GONE);
        mortgageLayout.setVisibility(View.VISIBLE);
        mortgageContent = (TextView) headView.findViewById(R.id.mortgage_content);
        mortgageApplyButton = (TextView) headView.findViewById(R.id.mortgage_apply_button);
    }

    private void showValuationView() {
        // The valuation offer replaces the product list, so paging is switched off and the footer
        // dropped; the adapter must already exist, which setupContent ensures before the 1002
        // branch calls here.
        loadMoreView.disableLoadMore();
        productAdapter.removeFooter();
        valuationLayout.setVisibility(View.VISIBLE);
        evaluationTitle = (TextView) headView.findViewById(R.id.car_evaluation_title);
        evaluationImage = (AutoScaleImageVIew) headView.findViewById(R.id.car_evaluation_tip_img);
        evaluationTitle.setText(Html.fromHtml(String.format("同时帮我的 <font color='#f82d2d'>%s</font> 估个价", AppConfig.appName)));
        // tipImageUrl comes from the arguments, or from the price response when loadEvaluation
        // leads here.
        imageLoader.load(tipImageUrl).into(evaluationImage);
        // Confirming on this screen sends the trade-in order through submitOrder.
        sureButton.setOnClickListener(retryListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Glide.with(this) ties the image requests to this fragment's lifecycle.
        imageLoader = Glide.with(this);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            // finish only schedules teardown, so getContext is still available for the event
            // logged just after.
            getActivity().finish();
            if (enterType == 2) {
                EventTracker.onEvent(getContext(), "625_xjcg", "置换购车>成功>返回");
            } else if (enterType == 1){
                String what = "";
                // For enter type 1 the label depends on the flow; a show type outside 1001 to 1003
                // logs an empty label, and enter type 3 logs nothing.
                switch (showType) {
                    case 1001:
                        what = "免费询价>成功_车抵贷>返回";
                        break;
                    case 1002:
                        what = "免费询价>成功_置换>返回";
                        break;
                    case 1003:
                        what = "免费询价>成功_贷款>返回";
                        break;
                }
                EventTracker.onEvent(getContext(), "625_xjcg", what);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its initializer: show type 0, enter type 0, the
        // free-inquiry title and source flag "2".
        if (getArguments() != null) {
            showType = getArguments().getInt("extra_show_type", 1003);
            enterType = getArguments().getInt("enter_type", 1);
            carSeriesSpell = getArguments().getString("extra_string_car_series_name_spell");
            carTypeId = getArguments().getString("extra_string_car_type_id");
            carPrice = getArguments().getString("extra_string_car_price");
            cityId = getArguments().getString("extra_string_city_id");
            cityName = getArguments().getString("extra_string_city_name");
            loanName = getArguments().getString("extra_string_loan_name");
            // This key string must stay identical to the one newInstance writes.
            userPhone = getArguments().getString("extra_string_phine");
            channelId = getArguments().getString("extra_string_value_channel_id");
            tipImageUrl = getArguments().getString("extra_string_value_tip_img");
            sourceFlag = getArguments().getString("SOURCE_FLAG");
            refer = getArguments().getString("refer");
            pos = getArguments().getString("pos");
            // Only the title depends on the enter type here; other enter types keep the title set
            // at declaration.
            switch (enterType){
                case 1 : title = "免费询价成功";break;
                case 2 : title = "提交置换成功";break;
                case 3 : title = "预约试驾成功";break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 只在首次创建时初始化视图
        if (rootView == null) {
            // Inflated with no parent, so layout parameters are not resolved against a container.
            rootView = inflater.inflate(R.layout.bj_fragment_ask_result, null);
            // Order matters: the toolbar and views must exist before setupContent wires them and
            // starts requests.
            initToolbar();
            initViews();
            setupContent();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void buildRefParams() {
        // pos is copied only when non-empty, while refer is copied as is, including null.
        if (!TextUtils.isEmpty(pos)) {
            refParams.setPos(pos);
        }
        refParams.setSubmit("orderLoan");
        // The timestamp is taken once at setup, not at submission, so it records when the result
        // screen was built.
        refParams.setTimestamp(System.currentTimeMillis());
        refParams.setCarId(carTypeId);
        refParams.setRefer(refer);
    }

    private boolean sessionOk;
    private int sessionFailCount;

    private void checkSession() {
        // The check address comes from remote config, with a built-in relative path used when that
        // value is empty.
        String sessionCheckUrl = ConfigManager.getInstance().getString("baojia_interesting_url");

        // if session is start just return back
        if (sessionOk) return;

        if (TextUtils.isEmpty(sessionCheckUrl)) {
            sessionCheckUrl = "v1-session-start.html";
        }

        // Asynchronous: the callback sets sessionOk on code 1 or counts a failure, and a later
        // confirm tap reads these fields.
        api.getByUrl(sessionCheckUrl).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() != null && response.body().getCode() == 1) {
                    sessionOk = true;
                } else {
                    sessionFailCount += 1;
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                sessionFailCount += 1;
                sessionOk = false;
            }
        });

        // session 检查失败过则直接提交
        if (sessionFailCount >= 1) {
            // The count is read right after enqueue, before this request's callback can run, so
            // submission here happens only when an earlier check already failed; once sessionOk is
            // true the method returns before reaching this point.
            submitLoanApply();
        }
    }

    private void prepareUserInfo() {
        // Starts from the stored profile so the certificate, career and other index fields can go
        // with the loan request; a missing profile becomes an empty one.
        userInfo = LoanInfoStore.loadLoanInfo(getContext());

        if (userInfo == null) {
            userInfo = new LoanApplyInfo();
        }

        // Fills the phone from the logged-in account only when the stored profile has none and a
        // courier client is set.
        if (TextUtils.isEmpty(userInfo.userTel)) {
            if (UrlRouter.courierClient != null) {
                userInfo.userTel = UrlRouter.courierClient.getLoginUserPhone(getContext());
            }
        }

        userInfo.cityId = cityId;
        // The default city name set here stays in the field, so submitOrder later sends it too.
        if (TextUtils.isEmpty(cityName)) {
            cityName = "北京";
        }
        userInfo.cityName = cityName;
        userInfo.userName = loanName;
        // userName and userTel end up holding the values from the arguments, whatever the stored
        // profile or login supplied.
        userInfo.userTel = userPhone;
    }

    private void loadSecondhandConfig() {
        // The body is parsed as a JSONObject; a failure, a code other than 1 or missing data
        // leaves sameSeriesUrl unset, so the default address is used.
        api.getTkescLink().enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject body = response.body();
                if (body == null || body.optInt("code") != 1) return;

                JSONObject data = body.optJSONObject("data");
                if (data == null) return;

                // isopen defaults to 0, so an absent flag counts as closed.
                boolean isOpen =  data.optInt("isopen", 0) == 0 ? false : true;
                if (!isOpen) return;

                sameSeriesUrl = data.optString("url");
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {

            }
        });
    }

    private void setupContent() {
        resultContent.setText(title);
        backButton.setOnClickListener(this);

        loadMoreView.setListView(recyclerView);

        loadMoreView.setOnMoreListener(new LoadMoreFooter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Type 1 appends the next page without clearing the adapter.
                loadProducts(1);
            }
        });
        // The adapter is built before the switch because the 1001 and 1002 branches remove its
        // footer and the 1003 branch loads into it.
        productAdapter = new LoanResultAdapter(getContext());
        productAdapter.setHeaderView(headView);
        productAdapter.setFooterView(loadMoreView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(productAdapter);
        switch (showType) {
            case 1001:

                loadMoreView.disableLoadMore();
                productAdapter.removeFooter();
                // Only the DrivingTest app gets the second-hand banner and link; other apps fetch
                // the car's price info, which decides between a mortgage offer and a valuation
                // offer.
                if (TextUtils.equals(AppConfig.getCourier().getAppName(), SourceType.DrivingTest.toString())) {
                    secondhandLayout.setVisibility(View.VISIBLE);
                    secondhandImage = (AutoScaleImageVIew) headView.findViewById(R.id.secondhand_img);
                    imageLoader.load("http://img.example/g1/img/p/baojia/v6.jpg").into(secondhandImage);
                    sureButton.setText("查看更多二手车");
                    sureButton.setOnClickListener(secondhandListener);
                    secondhandImage.setOnClickListener(secondhandListener);

                    // Fetched after the listeners are set, so a tap before the config arrives uses
                    // the default address.
                    loadSecondhandConfig();
                } else {
                    loadEvaluation();
                }

                break;
            case 1002:
                showValuationView();
                break;
            case 1003:
                loanLayout.setVisibility(View.VISIBLE);
                loanContent = (TextView) headView.findViewById(R.id.load_content);
                // Stays "0" when the price is null or not a number, since the parse exception is
                // swallowed.
                String code = "0";
                try {
                    // The down payment is 30% of the price, rounded half-up to one decimal: a
                    // price of "15.8" gives about 4.74, shown as 4.7. The 30% and the 36 months in
                    // the text match the fixed values loadProducts sends.
                    double result = Float.parseFloat(carPrice) * 0.3f;
                    BigDecimal de = new BigDecimal(result);
                    result = de.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();//保留1位小数，四舍五入
                    code = String.valueOf(result);
                } catch (Exception e) {}

                loanContent.setText(Html.fromHtml(String.format("首付 <font color='#f82d2d'>%s万</font>，还款<font color='#f82d2d'>36</font>个月", code)));

                // Runs before the confirm listener is attached, so userInfo and cityName are ready
                // when submitLoanApply reads them.
                prepareUserInfo();

                // Type 0 clears the list and starts at page 1.
                loadProducts(0);
                sureButton.setOnClickListener(sureListener);
                break;
            default:
                break;
        }

        // Runs for every show type, so the session check starts early and a later confirm tap on
        // the loan path can find sessionOk already set.
        checkSession();

        buildRefParams();
    }

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the trade-in order with the channel id from the arguments or from the price
            // response.
            submitOrder();
        }
    };

    private View.OnClickListener sureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Submits only once a session check has succeeded; otherwise checkSession starts a new
            // check and submits at once if an earlier check failed, so a second tap after a
            // failure still goes through.
            if (sessionOk) {
                submitLoanApply();
            } else {
                checkSession();
            }
        }
    };

    private View.OnClickListener secondhandListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both events are logged before routing, whichever address is used.
            EventTracker.onEvent(getContext(), "582_cxview", "二车手");
            EventTracker.onEvent(getContext(), "second_hand_car_single_enter");
            // A configured address wins; without one, the address is built from the app name and
            // the car series spelling.
            if (TextUtils.isEmpty(sameSeriesUrl)) {
                // 没有配置链接时使用默认的二手车地址
                EventTracker.onEvent(getContext(), "second_hand_car_serial_enter");
                String format = "";
                // QueryViolations uses its own path segment and a version query; every other app
                // uses the same segment with no suffix.
                if (SourceType.QueryViolations.toString().equals(AppConfig.getCourier().getAppName())) {
                    format = String.format("http://m.taoche.com/dratetia/%s/%s/%s", "chelunwz", carSeriesSpell, "?versions=2");
                } else if (SourceType.DrivingTest.toString().equals(AppConfig.getCourier().getAppName())) {
                    format = String.format("http://m.taoche.com/dratetia/%s/%s/%s", "chelunjz", carSeriesSpell, "");
                } else {
                    format = String.format("http://m.taoche.com/dratetia/%s/%s/%s", "chelunjz", carSeriesSpell, "");
                }

                UrlRouter.openRoute(v.getContext(), format, "同系二手车");
            } else {
                UrlRouter.openRoute(v.getContext(), sameSeriesUrl, "");
            }

            // Logged after routing, on both branches.
            EventTracker.onEvent(getContext(), "604_chexi", "同款二手车");
        }
    };

    private void initHeadView() {
        // The stubs are held as plain View fields; the show methods and setupContent make them
        // visible, which inflates them on demand.
        headView = View.inflate(getContext(), R.layout.bj_row_headview_ask_result, null);
        resultContent = (TextView) headView.findViewById(R.id.result_content);
        mortgageLayout = (ViewStub) headView.findViewById(R.id.mortgage_layout);
        valuationLayout = (ViewStub) headView.findViewById(R.id.valuation_layout);
        loanLayout = (ViewStub) headView.findViewById(R.id.loan_layout);
        secondhandLayout = (ViewStub) headView.findViewById(R.id.secondhand_layout);
    }

    //底价和价格评估询价
    public void loadEvaluation() {
        // Each outcome hides the loading view; callbacks return early without touching views once
        // the activity is gone.
        loadingView.setVisibility(View.VISIBLE);
        api.getBottomLinks(carTypeId, cityId).enqueue(new Callback<SerialPriceResponse>() {
            @Override
            public void onResponse(Call<SerialPriceResponse> call, Response<SerialPriceResponse> response) {
                if (getActivity() == null) return;
                loadingView.setVisibility(View.GONE);
                final SerialPriceResponse body = response.body();
                if (body == null || body.getCode() != 1) {
                    loadingView.setVisibility(View.GONE);
                    return;
                }

                SerialPriceResponse.SerialPriceInfo data = body.data;
                if(data == null) {
                    loadingView.setVisibility(View.GONE);
                    return;
                }
                // An empty channel id selects the mortgage offer; otherwise the response's picture
                // and channel id replace the argument values and the valuation offer is shown.
                if (TextUtils.isEmpty(data.channelid)) {
                    showMortgageView();
                    // Integer division drops the remainder: a price of 158000 shows as 15 in the
                    // text.
                    int price = (body.data.getPrice() / 10000);
                    String content = String.format("你的 <font color='#2ea6f2'>%s</font> 最高帮你贷款<font color='#2ea6f2'>%d万</font>元!<br><font color='#2ea6f2'>选择车抵贷，只押证不押车!</font>", body.data.name, price);
                    mortgageContent.setText(Html.fromHtml(content));
                    mortgageApplyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the loan address from the same response, captured as the final
                            // body.
                            UrlRouter.openRoute(view.getContext(), body.data.url, "");
                            EventTracker.onEvent(getContext(), "625_xjcg", "免费询价>成功_车抵贷>立即申请");
                        }
                    });
                } else {
                    tipImageUrl = body.data.picture;
                    channelId = body.data.channelid;
                    showValuationView();
                }
            }
            @Override
            public void onFailure(Call<SerialPriceResponse> call, Throwable t) {
                if (getActivity() == null) return;
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    // 提交贷款申请
    public void submitLoanApply() {
        // Analytics come first, so a tap is logged even when validation below stops the
        // submission.
        if (enterType == 2) {
            EventTracker.onEvent(getContext(), "625_xjcg", "置换购车>成功>确定贷款");
        } else if (enterType == 1){
            EventTracker.onEvent(getContext(), "625_xjcg", "免费询价>成功_贷款>确定贷款");
        }
        // Validation order: city first, then at least one and at most three selected packages;
        // each failure shows a tip and sends nothing.
        List<LoanPackage> packages = productAdapter.getSelectedItems();
        if(TextUtils.isEmpty(cityId)) {
            TipsUtils.show(getContext(), "请选择城市");
            return;
        }
        if(packages == null) {
            TipsUtils.show(getContext(), "您还没有选择金融产品");
            return;
        }

        if(packages.size() == 0) {
            TipsUtils.show(getContext(), "您还没有选择金融产品");
            return;
        }
        else if(packages.size() > 3) {
            TipsUtils.show(getContext(), "一次最多申请3个金融产品");
            return;
        }
        // The loading view appears only after validation passes, so a rejected tap leaves the
        // screen unchanged.
        loadingView.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < packages.size(); i++) {
            LoanPackage item = packages.get(i);
            // Each package becomes PackageId_ProductId_PromotionId with "0" for a null promotion,
            // joined by commas: two packages give something like "12_34_0,13_35_7".
            sb.append(item.PackageId).append("_").append(item.ProductId)
                    .append("_").append(item.ProductPromotionId == null ? "0" : item.ProductPromotionId);
            if (i != packages.size() - 1) {
                sb.append(",");
            }
        }
        String schemes = sb.toString();
        RequestParams params = new RequestParams();
        try {
            params.put("username", loanName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        params.put("call_time", String.valueOf(System.currentTimeMillis()));
        params.put("usertel", userPhone);
        params.put("cityid", cityId);
        params.put("from", AppConfig.getChannelTag());
        params.put("carid", carTypeId);
        params.put("carprice", carPrice);
        params.put("schemes", schemes);
        // An empty or null source flag sends "2".
        if (TextUtils.isEmpty(sourceFlag)) {
            params.put("flag", "2");
        } else {
            params.put("flag", sourceFlag);
        }
        params.put("refparams", new Gson().toJson(refParams));

        if (userInfo != null) {
            // Each profile field is an index into a code array; a negative index leaves that field
            // out of the request.
            if (userInfo.certificateType >= 0) {
                params.put("certificatetype", String.valueOf(ApplyForLoanActivity.certificateCodes[userInfo.certificateType]));
            }

            if (!TextUtils.isEmpty(userInfo.certificateNumber)) {
                params.put("certificatenumber", userInfo.certificateNumber);
            }

            if (userInfo.career >= 0) {
                params.put("career", "" + ApplyForLoanActivity.careerCodes[userInfo.career]);
            }

            if (userInfo.income >= 0) {
                params.put("income", "" + ApplyForLoanActivity.incomeCodes[userInfo.income]);
            }

            if (userInfo.insurance >= 0) {
                params.put("insurance", "" + ApplyForLoanActivity.insuranceCodes[userInfo.insurance]);
            }

            if (userInfo.funds >= 0) {
                params.put("funds", "" + ApplyForLoanActivity.fundsCodes[userInfo.funds]);
            }

            if (userInfo.credit >= 0) {
                params.put("credit", "" + ApplyForLoanActivity.creditCodes[userInfo.credit]);
            }

            if (userInfo.houseState >= 0) {
                params.put("housestate", "" + ApplyForLoanActivity.houseStateCodes[userInfo.houseState]);
            }

            if (userInfo.maritalStatus >= 0) {
                params.put("maritalstatus", "" + ApplyForLoanActivity.maritalStatusCodes[userInfo.maritalStatus]);
            }

            if (userInfo.education >= 0) {
                params.put("education", "" + ApplyForLoanActivity.educationCodes[userInfo.education]);
            }

            if (userInfo.isHaveDrivingLicense >= 0) {
                params.put("ishavedrivinglicense", "" + ApplyForLoanActivity.drivingLicenseCodes[userInfo.isHaveDrivingLicense]);
            }
        }

        api.getSubmitSteps(params).enqueue(new Callback<LoanPlanResponse>() {
            @Override
            public void onResponse(Call<LoanPlanResponse> call, Response<LoanPlanResponse> response) {
                if (getActivity() == null) return;
                loadingView.setVisibility(View.GONE);
                LoanPlanResponse body = response.body();
                if(body != null && body.getCode() == 1) {
                    LoanPlanResponse.LoanPlanData data;
                    // Opens the loan plan page only when the response carries its address; the
                    // activity is finished either way on code 1.
                    if((data = body.data) != null && null != data.loan_plan_url) {
                        UrlRouter.openRoute(getActivity(), body.data.loan_plan_url, null);
                    }

                    // 提交成功后上报来源参数
                    api.pushEvent(new Gson().toJson(refParams)).enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            // do nothing
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            // do nothing
                        }
                    });

                    // Runs right after the event push is enqueued and the plan page opened.
                    getActivity().finish();
                } else if (body != null && !TextUtils.isEmpty(body.getMsg())){
                    TipsUtils.show(getContext(), body.getMsg());
                }
            }
            @Override
            public void onFailure(Call<LoanPlanResponse> call, Throwable t) {
                if (getActivity() == null) return;
                loadingView.setVisibility(View.GONE);
                TipsUtils.show(getContext(), "网络异常");
            }
        });
    }

    public void submitOrder() {
        EventTracker.onEvent(getContext(), "625_xjcg", "免费询价>成功_置换>确定");
        loadingView.setVisibility(View.VISIBLE);

        // Sends the channel id with the screen's city and phone plus the app-wide city and app
        // name.
        api.submitDisplace(channelId, cityId, cityName, userPhone, AppConfig.cityName, AppConfig.appName).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (getActivity() == null) return;
                loadingView.setVisibility(View.GONE);
                BaseResponse body = response.body();
                // A null body, as Retrofit returns for an HTTP error status, is reported as a
                // network error.
                if(body != null) {
                    if(body.getCode() == 1) {
                        TipsUtils.show(getContext(), "您的订单已提交成功，稍后我们会联系您");
                        getActivity().finish();
                    } else {
                        TipsUtils.show(getContext(), body.getMsg());
                    }
                } else {
                    TipsUtils.show(getContext(), "网络异常");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (getActivity() == null) return;
                loadingView.setVisibility(View.GONE);
                TipsUtils.show(getContext(), "网络异常");
            }
        });
    }

    /**
     * Always sets show type 1003, so fragments from this factory show the loan product flow; refer
     * is stored only when non-null.
     */
    public static AskResultFragment2 newInstance(int enterType, String carTypeId, String carPrice, String cityId, String cityName, String loanName, String phone, String pos, String refer, String sourceFlag) {
        AskResultFragment2 fragment = new AskResultFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("enter_type", enterType);
        bundle.putInt("extra_show_type", 1003);
        bundle.putString("extra_string_car_type_id", carTypeId);
        bundle.putString("extra_string_car_price", carPrice);
        bundle.putString("extra_string_city_id", cityId);
        bundle.putString("extra_string_city_name", cityName);
        bundle.putString("extra_string_loan_name", loanName);
        bundle.putString("extra_string_phine", phone);
        bundle.putString("SOURCE_FLAG", sourceFlag);
        bundle.putString("pos", pos);
        if (refer != null) {
            bundle.putString("refer", refer);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    // 加载金融产品列表，type 为 0 或 2 时从第一页重新加载
    private void loadProducts(final int type) {
        // Types 0 and 2 clear the adapter and restart at page 1; type 1 keeps the items and asks
        // for the current page.
        loadingView.setVisibility(View.VISIBLE);
        if (type == 0 || type == 2) {
            productAdapter.clearAll();
            page = 1;
        }
        if (type == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // Marks the footer busy until either callback clears it.
        loadMoreView.setIsRefresh(true);
        // The down payment ratio 0.3 and the 36-month term are fixed, matching the text shown in
        // setupContent; each page asks for 20 items.
        float payprice = 0.3f;
        int sum = 36;
        api.getFinanceList(carTypeId, carPrice, cityId, payprice, sum, page, 20, "2").enqueue(new Callback<DealerListResponse>() {
            @Override
            public void onResponse(Call<DealerListResponse> call, Response<DealerListResponse> response) {
                if (getActivity() == null) return;
                DealerListResponse body = response.body();
                if (body != null && body.getCode() == 1) {
                    if (body.data != null) {
                        // An empty page on an empty list is an error with retry shown; on a
                        // non-empty list it marks the end, so the load-more listener is removed to
                        // stop further requests.
                        if (body.data.list == null || body.data.list.isEmpty()) {
                            if (productAdapter.isItemsEmpty()) {
                                TipsUtils.show(getContext(), body.getMsg());
                                loadMoreView.showMessage("获取数据异常", true);
                            } else {
                                loadMoreView.setOnMoreListener(null);
                                loadMoreView.showMessage("没有更多数据", false);
                            }
                        } else {
                            productAdapter.addItems(body.data.list);
                            // A page with a single item hides the footer; larger pages show it as
                            // loading for the next page.
                            if (body.data.list.size() <= 1) {
                                //只有一条数据时不显示加载更多
                                loadMoreView.setVisibility(View.GONE);
                            } else {
                                loadMoreView.showLoading();
                            }
                            // page advances only after a page with items, so a retry after an
                            // error asks for the same page again.
                            page++;
                        }
                    } else {
                        TipsUtils.show(getContext(), "请求数据异常");
                        loadMoreView.showMessage("获取数据异常", true);
                    }
                } else {
                    TipsUtils.show(getContext(), "请求数据异常");
                    loadMoreView.showMessage("获取数据异常", true);
                }
                loadingView.setVisibility(View.GONE);
                loadMoreView.setIsRefresh(false);
            }

            @Override
            public void onFailure(Call<DealerListResponse> call, Throwable t) {
                if (getActivity() == null) return;
                // A network failure leaves page unchanged, so a retry asks for the same page.
                loadMoreView.showMessage("网络不给力", true);
                loadingView.setVisibility(View.GONE);
                loadMoreView.setIsRefresh(false);
            }
        });
    }
}
