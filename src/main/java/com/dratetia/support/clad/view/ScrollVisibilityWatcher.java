/*
 * Tracks whether an ad view is on screen by checking its position in the window on each scroll
 * change, and tells a listener only when that state flips. It registers for scroll changes at
 * once, registers again on each attach after removing itself to avoid a duplicate, and unregisters
 * on detach. The last seen position is cached, so checks with an unchanged position return early
 * until reset clears it.
 */
package com.dratetia.support.clad.view;

import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.clutils.util.ScreenUtils;

public class ScrollVisibilityWatcher implements ViewTreeObserver.OnScrollChangedListener {

    private AdBaseGroup adView;
    private boolean enabled;
    /**
     * 48 dp trimmed from the top edge; bottomFixHeight stays 0 unless set from outside.
     */
    int topFixHeight;
    int bottomFixHeight;
    private int screenHeight;
    private int screenWidth;
    private int windowY = -1;
    private int windowX = -1;
    /**
     * Last reported state; listener callbacks fire only when it changes.
     */
    boolean onScreen;

    private VisibilityListener listener;

    public ScrollVisibilityWatcher(AdBaseGroup adView) {
        this.adView = adView;
        Pair<Integer, Integer> wh = ScreenUtils.getScreenSize(adView.getContext());
        this.screenHeight = wh.second;
        this.screenWidth = wh.first;
        topFixHeight = DensityUtils.dp2px(48.0F);
        adView.getViewTreeObserver().addOnScrollChangedListener(this);
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ViewTreeObserver observer = v.getViewTreeObserver();
                observer.removeOnScrollChangedListener(ScrollVisibilityWatcher.this);
                observer.addOnScrollChangedListener(ScrollVisibilityWatcher.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(ScrollVisibilityWatcher.this);
            }
        });
        enabled = true;
    }

    public void checkVisibility() {
        // Measures only when enabled, attached and VISIBLE; a GONE view that was on screen is
        // reported hidden, and other cases change nothing.
        boolean isAttach = ViewCompat.isAttachedToWindow(adView);
        if (enabled && isAttach && adView.getVisibility() == View.VISIBLE) {
            boolean isOnTop = false;
            boolean isOnBottom = false;
            boolean isOutLeft = false;
            boolean isOutRight = false;
            int[] location = new int[2];
            adView.getLocationInWindow(location);
            int tempCurWindowY = location[1];
            int curWindowX = location[0];
            int viewH = adView.getHeight();
            int viewW = adView.getWidth();
            int maxHiddenHeight = 0;

            // Unchanged coordinates mean nothing needs re-checking, so an ad switch without
            // movement is not picked up until reset.
            if (tempCurWindowY == windowY && curWindowX == windowX) {
                return;
            }
            windowY = tempCurWindowY;
            windowX = curWindowX;

            // The view counts as off the top as soon as its top edge goes above the window's top.
            isOnTop = windowY < 0 || windowY + viewH - topFixHeight < 0;

            Advert currentAddvert = adView.getCurrentAd();
            if (currentAddvert != null) {
                Advert addvert = currentAddvert.getSupplierAdvert();
                if (addvert != null) {
                    try {
                        // A parse failure leaves the value at 0; for example, a height of 200 and
                        // a rate of 50 give 100.
                        int showRate = Integer.parseInt(addvert.getReportShowPercent());
                        // 按上报比例计算 view 中需要曝光的高度
                        maxHiddenHeight = (int) (viewH * showRate / 100.0F);
                    } catch (Throwable e) {
                        //ignored
                    }
                }
            }


            // Off the bottom once the part that must be exposed would fall below the limit. For
            // example, with a screen height of 1920, a bottom offset of 0 and a value of 100, the
            // view is hidden when its Y is above 1820.
            if (windowY + maxHiddenHeight > screenHeight - bottomFixHeight) {
                isOnBottom = true;
            }
            //左侧移出
            if (curWindowX + viewW <= 0) {
                isOutLeft = true;
            }
            //右侧移出
            if (curWindowX >= screenWidth) {
                isOutRight = true;
            }
            Logger.log(ScrollVisibilityWatcher.class.getSimpleName() + "=======onScrollChanged===outOfTop====" + isOnTop + "====outOfBottom===" + isOnBottom);
            Logger.log(ScrollVisibilityWatcher.class.getSimpleName() + "bottomFixHeight===" + bottomFixHeight + "topFixHeight ==" + topFixHeight);
            boolean isOutOfScreen = isOnTop || isOnBottom || isOutLeft || isOutRight;
            if (isOutOfScreen) {
                if (onScreen) {
                    onScreen = false;
                    if (Logger.isDebug()) {
                        Logger.log("isOnScreen: " + onScreen + " ==curWindowY==: " + windowY);
                    }
                    if (listener != null) {
                        listener.onHidden();
                    }
                }

            } else {
                if (!onScreen) {
                    onScreen = true;
                    if (Logger.isDebug()) {
                        Logger.log("isOnScreen: " + onScreen + " ==curWindowY==: " + windowY);
                    }
                    if (listener != null) {
                        listener.onShown();
                    }
                }
            }
        } else if (enabled && View.GONE == adView.getVisibility() && onScreen) {
            // Clearing the cached position makes the next visible check measure again instead of
            // returning early.
            onScreen = false;
            windowY = -1;
            windowX = -1;
            if (Logger.isDebug()) {
                Logger.log("isOnScreen: " + onScreen + " ==curWindowY==: " + windowY);
            }
            if (listener != null) {
                listener.onHidden();
            }
        }
    }

    /**
     * After this the next check always measures and can report onShown again even if the view has
     * not moved.
     */
    public void reset() {
        windowY = -1;
        windowX = -1;
        onScreen = false;
    }

    @Override
    public void onScrollChanged() {
        checkVisibility();
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public interface VisibilityListener {
        void onShown();

        void onHidden();
    }

}
