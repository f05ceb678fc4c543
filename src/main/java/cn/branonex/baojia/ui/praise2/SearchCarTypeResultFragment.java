/*
 * Shows car search results for a keyword passed in through the fragment arguments. onCreate
 * creates the API client and reads the keyword, onCreateView binds the views, and setupViews wires
 * the list adapter and listeners, after which a first search runs at once. Each search reads the
 * input box rather than the argument, adds the user's city when one is set, and runs
 * asynchronously. The callback hides the spinner, then either fills the adapter or shows an
 * empty-result or network-error message in the alert view, which also works as a retry button.
 */
package cn.branonex.baojia.ui.praise2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.AppConfig;
import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.CityInfo2;
import cn.branonex.baojia.model.SerialListResponse;
import cn.branonex.baojia.ui.adapter.SearchResultAdapter;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.ScreenUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchCarTypeResultFragment extends Fragment {

    private TextView cancelView;
    private EditText searchInput;
    private RelativeLayout topLayout;
    private RecyclerView resultList;
    private LinearLayout drawerLayout;
    private ProgressBar loadingView;
    private SearchResultAdapter adapter;
    private BaojiaApi searchApi;
    private PageAlertView alertView;
    /**
     * Starts as the argument keyword, is copied into the input box by setupViews, and is replaced
     * by the trimmed input text on every search.
     */
    private String keyword;

    /**
     * Needs setupViews to have run first, because it uses the adapter and the bound views. It
     * resets the screen to loading with no alert before the request goes out.
     */
    private void performSearch() {
        setLoadingVisible(true);
        updateErrorState(false);
        // Because the keyword is read from the box, a keyword edited on this screen is the one
        // that gets searched.
        keyword = searchInput.getText().toString().trim();
        // With no user set, the city id stays null and is passed to searchCar as null.
        String cityId = null;
        CityInfo2 user = AppConfig.user;
        if (user != null) {
            cityId = user.getCityId();
        }
        Call<SerialListResponse> call = searchApi.searchCar(keyword, cityId);
        call.enqueue(new Callback<SerialListResponse>() {
            @Override
            public void onResponse(Call<SerialListResponse> call, Response<SerialListResponse> response) {
                // A null activity means the fragment is detached, so the callback returns before
                // touching any view.
                if (getActivity() == null) {
                    return;
                }
                setLoadingVisible(false);
                SerialListResponse body = response.body();
                // A non-null body with at least one row counts as a result. A null body, or a null
                // or empty list, falls to the else branch.
                if (body != null && body.data != null && body.data.size() != 0) {
                    adapter.setData(body);
                } else {
                    // The adapter is still given the body, which may be null, so old rows are
                    // replaced. The message is shown with -1 where updateErrorState passes a
                    // drawable id.
                    adapter.setData(body);
                    alertView.show("没有搜索到相关数据！", -1);
                }
            }

            @Override
            public void onFailure(Call<SerialListResponse> call, Throwable t) {
                // The list is cleared before the network error shows, so rows from an earlier
                // search do not stay under the alert.
                adapter.setData(null);
                setLoadingVisible(false);
                updateErrorState(true);
            }
        });
    }

    /**
     * Must run after onCreateView has bound the fields and before the first performSearch.
     */
    private void setupViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        resultList.setLayoutManager(linearLayoutManager);
        adapter = new SearchResultAdapter(getActivity());
        resultList.setAdapter(adapter);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Prefilling the box with the argument keyword is what makes the first performSearch
        // search for it.
        searchInput.setText(keyword);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The non-short-circuit | gives the same result as || here. IME_NULL also catches
                // an Enter key that sends no IME action.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        | actionId == EditorInfo.IME_NULL)) {
                    // Blank input is refused with a toast and the event is consumed, so no search
                    // starts and the last results stay.
                    if(TextUtils.isEmpty(searchInput.getText().toString().trim())){
                        Toast.makeText(getContext(), "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    performSearch();
                    return true;
                }
                // Other actions are not consumed, so the editor's default handling applies to
                // them.
                return false;
            }
        });
        // Tapping the alert repeats the search with the current input, whether it shows the
        // empty-result or the network-error message.
        alertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before the empty-keyword check: the view is still created (and searches) while the
        // screen finishes.
        searchApi = ApiFactory.create(BaojiaApi.class);
        // Expects the arguments bundle that newInstance sets, under the same key.
        keyword = getArguments().getString("extra_search_car_type_keyword", null);
        if (TextUtils.isEmpty(keyword)) {
            // An empty or missing keyword closes the whole host activity, not just this fragment.
            getActivity().finish();
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ScreenUtils.getScreenWidth(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.bj_fragment_search_car_type_result, null);
        cancelView = layout.findViewById(R.id.tvCancel);
        searchInput = layout.findViewById(R.id.etSearch);
        topLayout = layout.findViewById(R.id.rlTop);
        resultList = layout.findViewById(R.id.rec_result_list);
        drawerLayout = layout.findViewById(R.id.drawer_layout);
        alertView = layout.findViewById(R.id.subAlert);
        loadingView = layout.findViewById(R.id.bj_loading_view);
        setupViews();
        // Runs after setupViews, so the adapter exists and the input box already holds the
        // keyword.
        performSearch();
        return layout;
    }

    public static Fragment newInstance(String keyword) {
        Fragment fragment = new SearchCarTypeResultFragment();
        Bundle bundle = new Bundle();
        // This is the key that onCreate reads back.
        bundle.putString("extra_search_car_type_keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Hiding also clears an empty-result message, because both messages use the same alert view.
     */
    private void updateErrorState(boolean error) {
        if (error) {
            alertView.show("网络异常", R.drawable.bj_icon_network_error);
        } else {
            alertView.hide();
        }
    }

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            // Uses GONE rather than INVISIBLE, so the spinner takes no layout space once loading
            // ends.
            loadingView.setVisibility(View.GONE);
        }
    }
}
