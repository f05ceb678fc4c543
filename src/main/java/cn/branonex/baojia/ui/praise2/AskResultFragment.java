/*
 * Shows a result screen after a submission. newInstance packs the caller's values into the
 * argument bundle, onCreate reads them back into fields and picks the toolbar title from
 * enterType, and onCreateView inflates the layout once and fills it. The message line is hidden
 * when empty. The loan section, with its embedded web page, appears only when state is "1", in
 * which case it loads h5Url and shows title. The WebView is stopped and destroyed in onDestroy.
 */
package cn.branonex.baojia.ui.praise2;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.ReferLogEntry;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.cldata.ApiFactory;

public class AskResultFragment extends Fragment {

    /**
     * Initial title, kept when the fragment has no arguments or when enterType is not 1, 2 or 3.
     */
    private String toolbarTitle = "免费询价成功";
    private WebView webView;
    private int enterType;
    private View rootView;
    private String seriesNameSpell;
    private String carTypeId;
    private String carPrice;
    private ClToolbar toolbar;
    private String cityId;
    private String cityName;
    private String loanName;
    private String phone;
    private String channelId;
    private String tipImage;

    private String state;
    private String title;
    private String message;
    private String h5Url;
    private TextView messageView;

    private LinearLayout loanLayout;
    private TextView titleView;

    private String refer;
    private String pos;

    public AskResultFragment() {
        BaojiaApi api = ApiFactory.create(BaojiaApi.class);
        new ReferLogEntry();
    }

    /**
     * @param loanName            方案名称
     * @param phone               电话
     * @param sourceFlag          来源
     * @param state               状态
     * @param title               标题
     */
    public static AskResultFragment newInstance(int enterType,
                                                String carTypeId, String carPrice,
                                                String cityId, String cityName,
                                                String loanName, String phone, String pos,String refer,
                                                String sourceFlag,String state,String title,String h5Url,String message) {

        AskResultFragment frag = new AskResultFragment();
        Bundle b = new Bundle();
        b.putInt("enter_type", enterType);

        b.putInt("extra_show_type", 1003);
        b.putString("extra_string_car_type_id", carTypeId);
        b.putString("extra_string_car_price", carPrice);
        b.putString("extra_string_city_id", cityId);
        b.putString("extra_string_city_name", cityName);
        b.putString("extra_string_loan_name", loanName);
        b.putString("extra_string_phine", phone);
        b.putString("SOURCE_FLAG", sourceFlag);

        b.putString("pos", pos);
        // refer is stored only when non-null, but onCreate reads a missing key as null, so both
        // cases end the same way.
        if(refer!=null) {
            b.putString("refer", refer);
        }

        b.putString("extra_state", state);
        b.putString("extra_title", title);
        b.putString("extra_h5", h5Url);
        b.putString("extra_msg", message);

        frag.setArguments(b);
        return frag;
    }

    /**
     * The default "2" survives only when the fragment has no arguments; otherwise onCreate
     * replaces it with whatever newInstance stored, null included.
     */
    private String sourceFlag="2";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Glide.with(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its initializer, so the title stays the enterType 1
        // text and sourceFlag stays "2".
        if (getArguments() != null) {
            int model = getArguments().getInt("extra_show_type",
                    1003);

            // Defaults to 1 when the key is absent, which selects the same title as the
            // initializer.
            enterType = getArguments().getInt("enter_type", 1);
            seriesNameSpell = getArguments().getString("extra_string_car_series_name_spell");
            carTypeId = getArguments().getString( "extra_string_car_type_id");
            carPrice = getArguments().getString( "extra_string_car_price");
            cityId = getArguments().getString("extra_string_city_id");
            cityName = getArguments().getString( "extra_string_city_name");
            loanName = getArguments().getString("extra_string_loan_name");
            phone = getArguments().getString("extra_string_phine");
            channelId = getArguments().getString("extra_string_value_channel_id");
            tipImage = getArguments().getString("extra_string_value_tip_img");
            sourceFlag = getArguments().getString("SOURCE_FLAG");

            this.state = getArguments().getString("extra_state");
            this.title = getArguments().getString("extra_title");
            this.message = getArguments().getString("extra_msg");
            this.h5Url = getArguments().getString("extra_h5");
            this.refer = getArguments().getString("refer");
            this.pos = getArguments().getString("pos");

            if (enterType == 1) {
                toolbarTitle = "免费询价成功";
            } else if (enterType == 2) {
                toolbarTitle = "提交置换成功";
            } else if (enterType == 3) {
                toolbarTitle = "预约试驾成功";
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and returned again if the fragment's view is
        // recreated, so the init methods run only once per fragment instance and the page keeps
        // its earlier state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_ask_result_new, null);
            initToolbar();
            initWebView();

            initData();
        }
        return rootView;
    }

    private void initToolbar() {
        // Without a context the toolbar is left untitled and gets no click handler.
        if (getContext() == null) {
            return;
        }
        toolbar = rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle(toolbarTitle);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    private void initWebView() {
        if (getContext() == null) {
            return;
        }
        // All four views are looked up here because the message and state branches below need
        // them.
        webView = rootView.findViewById(R.id.web_view);
        titleView = rootView.findViewById(R.id.tv_title);
        loanLayout = rootView.findViewById(R.id.ll_loan);
        messageView = rootView.findViewById(R.id.tv_msg);
        webView.setVerticalScrollbarOverlay(true);

        // JavaScript, DOM storage and automatic window opening are turned on so the loaded page
        // can run its scripts and use local storage.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes this WebView load every navigated link itself instead of
                // passing it to another app.
                return false;
            }
        });
        // TextUtils.isEmpty treats null and "" alike, so a missing message also hides the line.
        if(TextUtils.isEmpty(message)){
            messageView.setVisibility(View.GONE);
        }else{
            messageView.setText(message);
        }
        // TextUtils.equals is null-safe: a missing state compares unequal to "1", so the loan
        // section is hidden and no page is loaded.
        if(TextUtils.equals("1",state)){
            loanLayout.setVisibility(View.VISIBLE);
            webView.loadUrl(h5Url);
            titleView.setText(title);
        }else{
            loanLayout.setVisibility(View.GONE);
        };
    }

    private void initData() {

    }

    @Override
    public void onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy, and the field is cleared so
        // a second pass skips it. It stays null if initWebView returned early for lack of a
        // context.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

}
