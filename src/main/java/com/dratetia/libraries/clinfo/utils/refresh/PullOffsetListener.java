package com.dratetia.libraries.clinfo.utils.refresh;

import android.content.Context;

import com.dratetia.libraries.clinfo.widget.ptr.PtrHeaderView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PullOffsetListener extends PtrHeaderView {

    OffsetCallback callback;

    public PullOffsetListener(Context context, OffsetCallback callback) {
        super(context);
        this.callback = callback;
    }

    private int lastOffset = 0;

    /**
     * Reports the change in ptrIndicator.getCurrentPosY() since the previous call, not the absolute value.
     * Example: 30 then 45 reports +15. lastOffset starts at 0, so the first call reports the full
     * value.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, in.srain.cube.views.ptr.indicator.PtrIndicator ptrIndicator) {
        super.onUIPositionChange(ptrFrameLayout, isUnderTouch, status, ptrIndicator);
        int currentOffset = ptrIndicator.getCurrentPosY();
        int offset = currentOffset - lastOffset;
        notifyOffset(offset);
        // Must be updated after notifying, so the next delta is measured from this value.
        lastOffset = currentOffset;
    }

    public void notifyOffset(int offset) {
        if (callback != null) {
            callback.onOffset(offset);
        }
    }

    public interface OffsetCallback {
        void onOffset(int offset);
    }
}
