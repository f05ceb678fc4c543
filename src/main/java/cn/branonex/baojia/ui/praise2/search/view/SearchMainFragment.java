/*
 * Search landing screen that shows search history, hot keyword tags, up to three hot car images
 * and a placeholder hint, all pushed in by SearchMainPresenter through SearchMainView. onCreate
 * prepares the image loader, the inflater and the screen width that row building needs.
 * onCreateView then binds the views, wires the listeners and creates the presenter last. A typed
 * keyword, the hint, a hot tag or a history row is first recorded in history and then opens the
 * results page through BaojiaContainerActivity.launchSearchPage. A hot image opens its own URL
 * route instead.
 */
package cn.branonex.baojia.ui.praise2.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.model.HotSearchResponse;
import cn.branonex.baojia.model.TitledDateEntry;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.praise2.search.presenter.SearchMainPresenter;
import cn.branonex.baojia.utils.UrlRouter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.libraries.clui.dialog.DialogFactory;
import com.dratetia.libraries.clui.flow.FlowLayout;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.ScreenUtils;

import java.util.List;

public class SearchMainFragment extends Fragment implements SearchMainView {

    private TextView cancelView;
    private EditText searchInput;
    private RelativeLayout topLayout;
    private TextView hotSearchTitle;
    private FlowLayout hotSearchFlow;
    private TextView historyTitle;
    private TextView clearHistoryButton;
    private RelativeLayout historyLayout;
    private LinearLayout historyList;
    private LinearLayout hotImageLayout;
    /**
     * Screen width in pixels, read once in onCreate and used to size the hot images.
     */
    private int screenWidth;
    /**
     * Glide bound to this fragment, so image loads follow the fragment's lifecycle.
     */
    private RequestManager imageLoader;
    /**
     * Inflater from the activity, set in onCreate and used for the history rows and image rows.
     */
    private LayoutInflater inflater;
    private SearchMainPresenter presenter;

    /**
     * Returns null when the fragment has no context. Otherwise it builds a tag with a white
     * rounded background that switches to the focus colour while pressed.
     */
    private View createHotTag(final String key) {
        if (getContext() == null) {
            return null;
        }
        View tag = View.inflate(getContext(), R.layout.bj_tag_hot, null);
        TextView textView = (TextView) tag.findViewById(R.id.tvItem);
        textView.setText(key);
        textView.setTextColor(Color.parseColor("#333333"));
        // Passed to setCornerRadius, so the value is in pixels.
        int cornerRadius = 30;

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.WHITE);
        normalDrawable.setCornerRadius(cornerRadius);

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(cornerRadius);
        pressedDrawable.setColor(getContext().getResources().getColor(R.color.bj_list_row_focuse));

        // The border is 2 px wide. If a colour lookup throws, the tag keeps its background without
        // a border.
        try {
            normalDrawable.setStroke(2, getContext().getResources().getColor(R.color.bj_divider));
            pressedDrawable.setStroke(2, getContext().getResources().getColor(R.color.bj_divider));
        } catch (Exception e) {

        }

        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first entry that matches. The pressed-and-not-selected
        // state must therefore come before the empty set, which matches every state.
        drawable.addState(new int[]{-android.R.attr.state_selected, android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{}, normalDrawable);

        textView.setBackgroundDrawable(drawable);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag's key goes into history before the results page opens, so it appears the
                // next time this screen shows history.
                presenter.addHistory(key);
                EventTracker.onEvent(getContext(), "640_bojia_so", "大家都在搜标签点击");

                BaojiaContainerActivity.launchSearchPage(getContext(), key);
            }
        });
        return tag;
    }

    private void initListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //搜索按钮
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        | actionId == EditorInfo.IME_NULL)) {
                    String inputKey = searchInput.getText().toString().trim();
                    String hintKey = null;
                    if (searchInput.getHint() != null) {
                        hintKey = searchInput.getHint().toString().trim();
                    }
                    // An empty box falls back to the hint, which setHint fills from hot data. The
                    // toast shows only when both are blank.
                    if(TextUtils.isEmpty(inputKey)){
                        if(TextUtils.isEmpty(hintKey)){
                            Toast.makeText(getContext(), "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                            return true;
                        }else{
                            // Only this hint branch logs a tracker event; the typed branch below
                            // searches without one.
                            presenter.addHistory(hintKey);
                            EventTracker.onEvent(getContext(), "640_bojia_so", "搜索按钮点击");

                            BaojiaContainerActivity.launchSearchPage(getContext(), hintKey);
                            return true;
                        }
                    }
                    // Non-blank input is recorded and searched as typed, after trimming.
                    presenter.addHistory(inputKey);
                    BaojiaContainerActivity.launchSearchPage(getContext(), inputKey);
                    return true;
                }
                return false;
            }
        });
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is cleared only on confirmation, which is wired to the dialog's negative
                // button.
                DialogFactory.createBuilder(getContext())
                        .setMessage("确认清空历史记录？")
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.clearHistory();
                                // Passing null hides the history section and removes its rows.
                                showHistory(null);
                            }
                        }).create().show();
            }
        });
    }

    public static Fragment newInstance() {
        return new SearchMainFragment();
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = Glide.with(this);
        // getActivity is non-null here because onCreate runs after the fragment is attached.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenWidth = ScreenUtils.getScreenWidth(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.bj_fragment_search_main, null);
        cancelView = layout.findViewById(R.id.tvCancel);
        searchInput = layout.findViewById(R.id.etSearch);
        topLayout = layout.findViewById(R.id.rlTop);
        hotSearchTitle = layout.findViewById(R.id.tvHotSearch);
        hotImageLayout = layout.findViewById(R.id.llImgTag);
        hotSearchFlow = layout.findViewById(R.id.flHotSearch);
        historyTitle = layout.findViewById(R.id.tvSearchHistory);
        clearHistoryButton = layout.findViewById(R.id.tvClear);
        historyLayout = layout.findViewById(R.id.rlHistory);
        historyList = layout.findViewById(R.id.llSearchHistory);
        // The listeners are set before the presenter exists, but they only call it on click.
        initListeners();
        // Created after every field is bound, so any view call from the presenter finds the views
        // ready.
        presenter = new SearchMainPresenter(this);
        return layout;
    }


    /**
     * A null or empty list hides the section. Otherwise the rows are rebuilt from the end of the
     * list, so the newest entry, which the model keeps last, comes first: [a, b, c] shows c, b, a.
     */
    @Override
    public void showHistory(List<TitledDateEntry> history) {
        if (history == null || history.size() == 0) {
            historyLayout.setVisibility(View.GONE);
            historyList.removeAllViews();
            return;
        } else {
            historyLayout.setVisibility(View.VISIBLE);
        }

        historyList.removeAllViews();
        for (int i = history.size() - 1; i >= 0; i--) {
            final TitledDateEntry entry = history.get(i);

            View rowView = inflater.inflate(R.layout.bj_row_search_car_type_history, null);
            TextView nameView = rowView.findViewById(R.id.tv_name);
            nameView.setText(entry.title);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-adding moves the entry to the end of the stored history, but these rows
                    // are not rebuilt until showHistory runs again.
                    presenter.addHistory(entry.title);
                    EventTracker.onEvent(getContext(), "640_bojia_so", "搜索历史点击");

                    BaojiaContainerActivity.launchSearchPage(getContext(), entry.title);
                }
            });
            historyList.addView(rowView);
        }
    }

    @Override
    public void showHotImages(HotSearchResponse.HotSearchData hotSearchData) {
        // Missing data returns before the old images are removed, so the old images stay.
        if (hotSearchData == null || hotSearchData.hot_cars == null || hotSearchData.hot_cars.size() == 0) {
            return;
        }
        hotImageLayout.removeAllViews();
        // At most three images are shown, taken from the start of the list.
        int size = hotSearchData.hot_cars.size() > 3 ? 3 : hotSearchData.hot_cars.size();
        for (int i = 0; i < size; i++) {
            final HotSearchResponse.HotSearchData.HotCarItem car = hotSearchData.hot_cars.get(i);

            View rowView = inflater.inflate(R.layout.bj_row_search_car_type_img, null);
            ImageView img = rowView.findViewById(R.id.ivImg);
            TextView tvTitle = rowView.findViewById(R.id.tvTitle);
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            // Three images share the screen width minus 60 dp, and the height keeps a 106:56
            // ratio. At 1080 px wide and 3x density, the width is (1080 - 180) / 3 = 300 px and
            // the height is 300 * 56 / 106 = 158 px, using integer division.
            int itemWidth = (screenWidth - DensityUtils.dp2px(60.0F)) / 3;
            layoutParams.height = itemWidth * 56 / 106;
            layoutParams.width = itemWidth;
            img.setLayoutParams(layoutParams);
            imageLoader.load(car.image_url).into(img);
            tvTitle.setText(car.key);

            hotImageLayout.addView(rowView);

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onEvent(getContext(), "640_bojia_so", "大家都在搜图片点击");

                    // An image opens its route URL and, unlike the other search paths, adds
                    // nothing to history.
                    UrlRouter.openRoute(getContext(), car.url, null);
                }
            });
        }
    }

    /**
     * Missing or empty keys return early and leave the old tags in place. Otherwise the tags are
     * rebuilt in array order.
     */
    @Override
    public void showHotKeys(HotSearchResponse.HotSearchData hotSearch) {
        if (hotSearch == null || hotSearch.hot_search_keys == null || hotSearch.hot_search_keys.length == 0) {
            return;
        }
        hotSearchFlow.removeAllViews();
        for (String item : hotSearch.hot_search_keys) {
            View tag = createHotTag(item);
            hotSearchFlow.addView(tag);
        }
    }

    @Override
    public void setHint(String hint) {
        // The hint doubles as the search term when the box is left empty.
        searchInput.setHint(hint);
    }

    @Override
    public void showHotSearchTitle() {
        // This is the only place the title changes visibility, and it only ever makes it visible.
        hotSearchTitle.setVisibility(View.VISIBLE);
    }
}
