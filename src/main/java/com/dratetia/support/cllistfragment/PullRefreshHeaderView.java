/*
 * Header for the refresh frame: it inflates its layout into itself and drives a loading indicator
 * from the pull-to-refresh callbacks. The indicator starts when a refresh is being prepared and
 * resets when it completes. The other callbacks do nothing.
 */
package com.dratetia.support.cllistfragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dratetia.libraries.clui.tips.CLPageLoadingView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullRefreshHeaderView extends FrameLayout implements PtrUIHandler {

    private View headerView;
    private CLPageLoadingView loadingView;

    public PullRefreshHeaderView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout and returns this FrameLayout, so
        // headerView is the view itself and findViewById searches the inflated children.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.cllistfragment_widget_list_pull_refresh_headview, this);
        loadingView = (CLPageLoadingView) headerView.findViewById(R.id.xlistview_header_arrow);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        loadingView.start();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        loadingView.reset();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
