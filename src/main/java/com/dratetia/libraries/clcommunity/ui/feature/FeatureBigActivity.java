/*
 * Shows one feature as a scrolling feed with a header card (image, name, topic and view counts)
 * and a load-more footer, opened through start() with a feature id. initView reads the id, builds
 * the views and the adapter, then calls observeData, which gets FeatureSearchViewModel and watches
 * three streams: the first page, later pages and the feature info for the header. The first page
 * replaces the adapter rows and drives the loading and retry tips, while later pages are appended
 * and drive only the footer. Loading begins with setKeyword(featureId), made after every observer
 * is attached.
 */
package com.dratetia.libraries.clcommunity.ui.feature;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.livedata.ChangeObserver;
import com.dratetia.libraries.clcommunity.filter.nullsafe.NullSafe;
import com.dratetia.libraries.clcommunity.ui.BaseActivity;
import com.dratetia.libraries.clcommunity.ui.feature.feed.FeatureAdapter;
import com.dratetia.libraries.clcommunity.ui.feature.util.FeatureDividerDecoration;
import com.dratetia.libraries.clcommunity.ui.feature.util.LinearLayoutManagerAccurateOffset;
import com.dratetia.libraries.clcommunity.ui.feature.util.ToolbarScrollHelper;
import com.dratetia.libraries.clcommunity.ui.feature.viewmodel.FeatureSearchViewModel;
import com.dratetia.libraries.clcommunity.util.AvatarDefaults;
import com.dratetia.libraries.clcommunity.util.TextFormatter;
import com.dratetia.libraries.clcommunity.widget.toolbar.ClToolbar;
import com.dratetia.libraries.clui.loadmore.LoadMoreView;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest;

import java.util.List;

public class FeatureBigActivity extends BaseActivity {

    /**
     * Filled from the "feature_id" extra in initView and reused for the first load, for load-more
     * and for retry.
     */
    @NonNull
    private String featureId = "";

    private ClToolbar toolbar;
    private RecyclerView recyclerView;
    private LoadMoreView loadMoreHelper;
    private FeatureAdapter adapter;

    private ImageView headerImage;
    private TextView topicsView;
    private TextView viewsView;
    private TextView nameView;

    private FeatureSearchViewModel viewModel;
    private LoadingDataTipsView tipsView;

    /**
     * The id goes in the "feature_id" extra, which initView reads back, and the name goes in
     * "feature_name".
     */
    public static void start(@NonNull Context context, @NonNull String id, @Nullable String featureName) {
        Intent intent = new Intent(context, FeatureBigActivity.class);
        intent.putExtra("feature_id", id);
        intent.putExtra("feature_name", featureName);
        context.startActivity(intent);
    }

    private void observeData() {
        // The ViewModel is scoped to this activity, so it outlives configuration changes and keeps
        // its LiveData values.
        viewModel = ViewModelProviders.of(this).get(FeatureSearchViewModel.class);
        // First-page results, which replace the list and control the full-screen loading and retry
        // tips.
        viewModel.results.observe(this, resource -> NullSafe.ifPresent(resource, data -> {
            switch (data.getStatus()) {
                case SUCCESS:
                    tipsView.hideAlert();
                    recyclerView.setVisibility(View.VISIBLE);
                    List feedStates = data.getData();
                    // An empty or null first page only resets the footer and does not call
                    // setItems, so any rows already shown stay.
                    if (feedStates == null || feedStates.isEmpty()) {
                        loadMoreHelper.reset();
                    } else {
                        // Ten rows count as a full page: 7 rows reset the footer with no "see
                        // more", while 10 or more show it so another page can be requested.
                        if (feedStates.size() < 10) {
                            loadMoreHelper.reset();
                        } else {
                            loadMoreHelper.showSeeMore(false);
                        }
                        adapter.setItems(feedStates);
                    }
                    break;
                case LOADING:
                    tipsView.showLoading();
                    // The list stays hidden on FAILED as well, since that branch shows the retry
                    // tip without making the list visible again.
                    recyclerView.setVisibility(View.GONE);
                    break;
                case FAILED:
                    // Retry calls startSearch, not the setKeyword call that made the first
                    // request.
                    tipsView.showRetry(() -> viewModel.startSearch(featureId));
                    break;
            }
            return null;
        }));
        // Later pages are appended after the rows already shown and change only the footer, not
        // the full-screen tips.
        viewModel.pageResult.observe(this, resource -> NullSafe.ifPresent(resource, data -> {
            switch (data.getStatus()) {
                case LOADING:
                    loadMoreHelper.showLoading();
                    break;
                case SUCCESS:
                    List feedStates = data.getData();
                    // An empty page resets the footer, which ends "see more" for this feed.
                    if (feedStates == null || feedStates.isEmpty()) {
                        loadMoreHelper.reset();
                    } else {
                        loadMoreHelper.showSeeMore(false);
                        adapter.appendItems(feedStates);
                    }
                    break;
                case FAILED:
                    // The footer shows a tap-to-reload prompt after a failed page.
                    loadMoreHelper.showMessage("点击重新加载", true);
                    break;
            }
            return null;
        }));
        // Fills the header views and the toolbar title from the feature info, with both counts
        // passed through TextFormatter.formatCount.
        viewModel.getFeedInfo().observe(this, new ChangeObserver<>(feature -> {
            topicsView.setText(String.format("话题量:%s", TextFormatter.formatCount(feature.topics)));
            viewsView.setText(String.format("浏览量:%s", TextFormatter.formatCount(feature.views)));
            nameView.setText(feature.name);
            NullSafe.ifPresent(toolbar, titleBar -> {
                titleBar.setMiddleTitle(feature.name);
                return null;
            });
            // Loads the feature picture into the header image and shows the shared avatar
            // placeholder until it arrives.
            ImageRequest.ImageRequestBuilder requestBuilder = new ImageRequest.ImageRequestBuilder();
            requestBuilder.url(feature.pic);
            requestBuilder.into(headerImage);
            requestBuilder.placeholder(AvatarDefaults.placeholderDrawable);
            ImageLoader.load(this, requestBuilder.build());
            return null;
        }));
        // This comes last so the views and all three observers are in place before any data is
        // requested.
        viewModel.setKeyword(featureId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clcom_big_feature_layout;
    }

    @Override
    protected void initView() {
        // getStringExtra can return null, and TextUtils.isEmpty treats null the same as "".
        featureId = getIntent().getStringExtra("feature_id");
        if (TextUtils.isEmpty(featureId)) {
            TipsUtils.show(this, "非法参数");
            // The return skips the rest of setup, so observeData never runs and nothing is
            // requested for a missing id.
            finish();
            return;
        }
        toolbar = findViewById(R.id.navigationBar);
        tipsView = findViewById(R.id.clcom_alertview);

        StatusBarUtils.setStatusBarColor2(this, 0);
        StatusBarUtils.setFullScreenLayout(this, false);
        com.dratetia.libraries.clui.toolbar.ClToolbar.adaptStatusBar(this, toolbar);

        // The header is inflated without a parent because the adapter places it as its first row;
        // its child views are kept here so the feature-info observer can fill them.
        View headerView = LayoutInflater.from(this).inflate(R.layout.clcom_big_feature_head, null);
        headerImage = headerView.findViewById(R.id.clcom_feature_head_img);
        topicsView = headerView.findViewById(R.id.clcom_feature_head_topics);
        viewsView = headerView.findViewById(R.id.clcom_feature_head_view);
        nameView = headerView.findViewById(R.id.clcom_feature_head_name);
        recyclerView = findViewById(R.id.clcom_feature_list);
        recyclerView.setLayoutManager(new LinearLayoutManagerAccurateOffset(this));
        recyclerView.addItemDecoration(new FeatureDividerDecoration());
        // The distance passed is the height of a 16:9 area at full screen width; for a 1080 px
        // wide screen that is 1080 / 16 * 9 = 607.5 px.
        ToolbarScrollHelper.bindScrollListener(this, recyclerView, toolbar, ScreenUtils.getScreenWidth(this) / 16f * 9f);

        loadMoreHelper = new LoadMoreView(this, R.drawable.clcom_selector_transparent_tran_gray);
        // Load-more asks the ViewModel again with the same setKeyword(featureId) call that starts
        // the first load.
        loadMoreHelper.setOnMoreListener(() -> viewModel.setKeyword(featureId));
        loadMoreHelper.setListView(recyclerView);

        adapter = new FeatureAdapter();
        // Row order is header, feed items, then the load-more footer.
        adapter.addHeader(headerView);
        adapter.addFooter(loadMoreHelper);
        recyclerView.setAdapter(adapter);

        // observeData runs last because its observers use tipsView, recyclerView, adapter and the
        // header views assigned above.
        observeData();
    }
}
