/*
 * Pull-to-refresh header that shows a loading animation while a list refreshes. It inflates its
 * layout into itself and keeps the loading view. The loading view is started when the refresh
 * prepares and reset when it completes. The other PtrUIHandler callbacks do nothing.
 */
package com.dratetia.libraries.clcommunity.extra.pullrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clui.tips.CLPageLoadingView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * <p>列表下拉headview<p/>
 */
public class PullRefreshHeaderView extends FrameLayout implements PtrUIHandler {

    private View headerView;
    private CLPageLoadingView loadingView;

    public PullRefreshHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because the frame is passed as root, the layout is attached to this view, and the
        // returned view is this frame.
        headerView = inflater.inflate(R.layout.clcom_widget_list_pull_refresh_headview, this);
        loadingView = headerView.findViewById(R.id.xlistview_header_arrow);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        // Starts the animation as soon as the pull prepares a refresh, before the refresh begins.
        loadingView.start();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Reset here returns the loading view to its idle state for the next pull.
        loadingView.reset();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {

    }
}
