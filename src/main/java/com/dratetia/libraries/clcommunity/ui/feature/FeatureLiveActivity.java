/*
 * Shows a live feature page with a LiveFeatureHeader above a list of mixed items, opened through
 * start() with an id. initView sets up the header, list and load-more footer, then observeData
 * attaches observers to FeatureDetailViewModel and calls setDetailId(featureId). The detail stream
 * supplies realFeatureId, which load-more uses when requesting later pages. The first page
 * replaces the list and drives the full-screen tips, while later pages are appended and drive only
 * the footer. onDestroy stops the header's rotation.
 */
package com.dratetia.libraries.clcommunity.ui.feature;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.filter.nullsafe.NullSafe;
import com.dratetia.libraries.clcommunity.navigation.EventTracker;
import com.dratetia.libraries.clcommunity.ui.BaseActivity;
import com.dratetia.libraries.clcommunity.ui.feature.feed.ReplyListAdapter;
import com.dratetia.libraries.clcommunity.ui.feature.util.InsetDividerDecoration;
import com.dratetia.libraries.clcommunity.ui.feature.util.LiveFeatureHeader;
import com.dratetia.libraries.clcommunity.ui.feature.viewmodel.FeatureDetailViewModel;
import com.dratetia.libraries.clcommunity.widget.toolbar.ClToolbar;
import com.dratetia.libraries.clui.loadmore.LoadMoreView;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.TipsUtils;

import java.util.List;

public class FeatureLiveActivity extends BaseActivity {

    @NonNull
    private String featureId = "";
    @NonNull
    private String realFeatureId = "";

    private LiveFeatureHeader liveHelper;
    private RecyclerView recyclerView;
    private LoadMoreView loadMoreHelper;
    private ReplyListAdapter adapter;

    private LoadingDataTipsView tipsView;
    private FeatureDetailViewModel viewModel;

    public static void start(@NonNull Context context, @NonNull String id) {
        Intent intent = new Intent(context, FeatureLiveActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private void observeData() {
        viewModel = ViewModelProviders.of(this).get(FeatureDetailViewModel.class);
        // A null detail or an empty feature_id leaves realFeatureId as it was.
        viewModel.getDetail().observe(this, room -> {
            if (room != null && !TextUtils.isEmpty(room.feature_id)) {
                this.realFeatureId = room.feature_id;
            }
        });
        // First-page items, which replace the list and control the loading and retry tips.
        viewModel.getMixedItems().observe(this, resource -> NullSafe.ifPresent(resource, data -> {
            switch (data.getStatus()) {
                case SUCCESS:
                    tipsView.hideAlert();
                    recyclerView.setVisibility(View.VISIBLE);
                    List feedStates = data.getData();
                    // An empty or null first page only resets the footer and leaves any rows
                    // already shown.
                    if (feedStates == null || feedStates.isEmpty()) {
                        loadMoreHelper.reset();
                    } else {
                        // Ten rows count as a full page: fewer than 10 reset the footer, and 10 or
                        // more show "see more".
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
                    recyclerView.setVisibility(View.GONE);
                    break;
                case FAILED:
                    // Retry repeats the whole detail request with the intent id, not the paging
                    // call.
                    tipsView.showRetry(() -> viewModel.setDetailId(featureId));
                    break;
            }
            return null;
        }));
        // Later pages are appended and change only the footer.
        viewModel.getFeatureItems().observe(this, resource -> NullSafe.ifPresent(resource, data -> {
            switch (data.getStatus()) {
                case LOADING:
                    loadMoreHelper.showLoading();
                    break;
                case SUCCESS:
                    List feedStates = data.getData();
                    if (feedStates == null || feedStates.isEmpty()) {
                        loadMoreHelper.reset();
                    } else {
                        loadMoreHelper.showSeeMore(false);
                        adapter.appendItems(feedStates);
                    }
                    break;
                case FAILED:
                    loadMoreHelper.showMessage("点击重新加载", true);
                    break;
            }
            return null;
        }));
        // This comes after every observer is attached, so the first states reach them.
        viewModel.setDetailId(featureId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (liveHelper != null) {
            liveHelper.stopRotation();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clcom_live_feature_layout;
    }

    @Override
    protected void initView() {
        featureId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(featureId)) {
            TipsUtils.show(this, "非法参数");
            finish();
            return;
        }
        // The event label ends with the feature id, so each feature is logged apart.
        EventTracker.logEvent(this, "cl_cz_join", "进入车展_" + featureId);
        ClToolbar toolbar = findViewById(R.id.navigationBar);
        tipsView = findViewById(R.id.clcom_alertview);
        // The header wraps the toolbar, and its root view becomes the adapter's first row.
        liveHelper = new LiveFeatureHeader(this, toolbar);
        recyclerView = findViewById(R.id.clcom_feature_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new InsetDividerDecoration());
        recyclerView.setNestedScrollingEnabled(true);

        loadMoreHelper = new LoadMoreView(this, R.drawable.clcom_selector_transparent_tran_gray);
        // Paging uses realFeatureId from the detail, not the intent id, so pages follow the
        // feature the detail points to.
        loadMoreHelper.setOnMoreListener(() -> viewModel.setListKey(realFeatureId));
        loadMoreHelper.setListView(recyclerView);

        adapter = new ReplyListAdapter();
        adapter.addHeader(liveHelper.getRoot());
        adapter.addFooter(loadMoreHelper);
        recyclerView.setAdapter(adapter);

        // observeData runs last because its observers use the views, the adapter and
        // loadMoreHelper set above.
        observeData();
    }
}
