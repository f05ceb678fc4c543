/*
 * Header view for the pull-to-refresh frame that inflates its layout into itself and drives a
 * CLPageLoadingView from the frame's callbacks: the animation starts when a refresh is prepared
 * and is reset when it completes, while the reset, begin and position callbacks do nothing.
 */
package com.dratetia.libraries.clinfo.widget.ptr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clui.tips.CLPageLoadingView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PtrHeaderView extends FrameLayout implements PtrUIHandler {

    private View headerView;
    private CLPageLoadingView loadingView;

    public PtrHeaderView(Context context) {
        super(context);
        initView(context);
    }

    protected void initView(Context context) {
        // With this as root the layout is attached here and the call returns this view, so
        // headerView is the header itself.
        headerView = LayoutInflater.from(context).inflate(R.layout.clinfo_widget_list_pull_refresh_headview, this);
        // The callbacks use loadingView without a null check, so the layout must hold a
        // CLPageLoadingView under this id.
        loadingView = (CLPageLoadingView) headerView.findViewById(R.id.xlistview_header_arrow);
    }

    @Override
    public void onUIReset(@NonNull PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(@NonNull PtrFrameLayout frame) {
        loadingView.start();
    }

    @Override
    public void onUIRefreshBegin(@NonNull PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(@NonNull PtrFrameLayout frame) {
        loadingView.reset();
    }

    @Override
    public void onUIPositionChange(@NonNull PtrFrameLayout frame, boolean isUnderTouch, byte status, @NonNull PtrIndicator ptrIndicator) {
    }
}
