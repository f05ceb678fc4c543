/*
 * Shows a submission result screen followed by a list of loan platforms fetched from the network.
 * newInstance packs the caller's values into arguments, and onCreate reads them and picks the
 * toolbar title from enterType. onCreateView inflates the layout once, registers one row renderer
 * per item class and starts the request. bindData rebuilds the whole item list from the shared
 * result field: first right away with only the header row, then again when the response arrives.
 * When result.isFold is set, a fold row cuts the platform list after two entries.
 */
package cn.branonex.baojia.ui.praise2;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.f.LoansApi;
import cn.branonex.baojia.model.LoansListResponse;
import cn.branonex.baojia.model.PlatformGroup;
import cn.branonex.baojia.ui.adapter.ListBackedAdapter;
import cn.branonex.baojia.ui.row.LoanFoldRow;
import cn.branonex.baojia.ui.row.SpacerRow;
import cn.branonex.baojia.ui.row.LoanNormalRow;
import cn.branonex.baojia.ui.row.LoanTitleRow;
import cn.branonex.baojia.ui.row.AskResultRow;

import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoanResultFragment extends Fragment {

    /**
     * Initial title, kept when the fragment has no arguments or when enterType is not 1, 2 or 3.
     */
    private String toolbarTitle = "免费询价成功";
    private View loadingView;
    private ClToolbar toolbar;
    private RecyclerView recyclerView;
    private ListBackedAdapter adapter;

    private int enterType;
    private View rootView;
    private String seriesNameSpell;
    private String carTypeId;
    private String carPrice;
    private String cityId;
    private String cityName;
    private String loanName;
    private String phone;
    private String channelId;
    private String tipImage;

    /**
     * The default "2" survives only without arguments; onCreate otherwise overwrites it with the
     * stored value, which may be null.
     */
    private String sourceFlag = "2";
    /**
     * Last loaded platform group. It is null until a response with data arrives, and bindData
     * reads it on every rebuild.
     */
    private PlatformGroup result;

    public LoanResultFragment() {
        BaojiaApi api = ApiFactory.create(BaojiaApi.class);
    }

    /**
     * @param loanName            方案名称
     * @param phone               电话
     * @param sourceFlag          来源
     */
    public static LoanResultFragment newInstance(int enterType,
                                                String carTypeId, String carPrice,
                                                String cityId, String cityName,
                                                String loanName, String phone, String pos,String refer,
                                                String sourceFlag) {

        LoanResultFragment frag = new LoanResultFragment();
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
        // A missing refer key and a null refer both read back as null.
        if(refer!=null) {
            b.putString("refer", refer);
        }

        frag.setArguments(b);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Glide.with(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            int model = getArguments().getInt("extra_show_type",
                    1003);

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
        // The inflated view is cached and returned again when the view is recreated, so rows are
        // registered and the request is sent only once per fragment instance.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.bj_fragment_ask_result_loan ,null);
            initToolbar();
            initViews();
        }
        return rootView;
    }

    private void initToolbar(){
        if (getContext() == null) {
            return;
        }
        toolbar = rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle(toolbarTitle);
        // Back navigation closes the whole host activity.
        toolbar.setNavigationOnClickListener(view -> getActivity().finish());
    }

    private void initViews() {
        if (getContext() == null) {
            return;
        }
        loadingView = rootView.findViewById(R.id.bj_loading_view);

        recyclerView =  (RecyclerView) rootView.findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ListBackedAdapter();
        recyclerView.setAdapter(adapter);

        // Rows are registered before any items are set. loadData then starts the asynchronous
        // request, and bindData shows the header row at once so the screen is not blank while the
        // request is in flight.
        initAdapter();
        loadData();
        bindData();
    }

    private void initAdapter() {
        LoanFoldRow retryItem = new LoanFoldRow();
        // Clicking the fold row rebuilds the list from the current result, so what appears
        // afterwards depends on result.isFold at the moment of the click.
        retryItem.setOnMoreClickListener(view->{
            bindData();
        });

        // Each item class that bindData adds maps to one renderer here. AskResultRow receives
        // toolbarTitle, which onCreate has already set before this runs.
        adapter.register(AskResultRow.AskResultItem.class, new AskResultRow(toolbarTitle));
        adapter.register(PlatformGroup.PlatformApp.class, new LoanNormalRow());
        adapter.register(LoanTitleRow.LoanTitleItem.class, new LoanTitleRow());
        adapter.register(LoanFoldRow.Item.class, retryItem);
        adapter.register(SpacerRow.SpacerItem.class, new SpacerRow());
    }

    private void bindData() {
        ItemList items = new ItemList();
        // The header row always comes first, even when there is no data.
        items.add(new AskResultRow.AskResultItem());

        // With a null result or a null or empty platform list, the list holds only the header.
        if (result != null && result.platforms != null && result.platforms.size() != 0) {
            items.add(new LoanTitleRow.LoanTitleItem(result.title, result.desc));
            // Example: five platforms with isFold true give the header, the title row, platforms 0
            // and 1, the fold row and the spacer. With isFold false, all five platforms appear
            // before the spacer.
            for (int i = 0; i < result.platforms.size(); i++){
                PlatformGroup.PlatformApp item = result.platforms.get(i);
                // folded lists show only the first two platforms plus an expand row
                if(i==2&&result.isFold){
                    items.add(new LoanFoldRow.Item<>(result));
                    break;
                }
                items.add(item);
            }
            items.add(new SpacerRow.SpacerItem());
        }

        adapter.setItems(items);
    }


    private void loadData() {
        ApiFactory.create(LoansApi.class).getLoanList().enqueue(new Callback<LoansListResponse<PlatformGroup>>() {
            @Override
            public void onResponse(Call<LoansListResponse<PlatformGroup>> call, Response<LoansListResponse<PlatformGroup>> response) {
                // The loading view is hidden first so it goes away even when the activity, the
                // body or the data is missing.
                loadingView.setVisibility(View.GONE);
                // A null activity means the fragment is no longer attached, so the list is not
                // rebuilt.
                if (getActivity() == null || response.body() == null) {
                    return;
                }
                LoansListResponse<PlatformGroup> body = response.body();
                result = body.data;
                // Null data keeps the header-only list that initViews already showed.
                if (result == null) {
                    return;
                }
                bindData();
            }

            @Override
            public void onFailure(Call<LoansListResponse<PlatformGroup>> call, Throwable t) {
                // On a network failure only the loading view is hidden, and the header-only list
                // stays.
                loadingView.setVisibility(View.GONE);
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
