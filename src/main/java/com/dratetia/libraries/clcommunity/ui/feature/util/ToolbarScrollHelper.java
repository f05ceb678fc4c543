/*
 * Fades a ClToolbar in as a RecyclerView scrolls. The vertical scroll offset divided by a given
 * range becomes a ratio that sets the alpha of the toolbar background and navigation icon and
 * blends the title colour from transparent to the theme colour. Past 0.8 the ratio also switches
 * the status bar layout and the menu icon tint. The two static bind methods each attach a
 * listener. The plain and staggered listeners hold the same state and compute the ratio the same
 * way, and each starts by swapping in transparent copies of the toolbar's drawables.
 */
package com.dratetia.libraries.clcommunity.ui.feature.util;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.widget.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.StatusBarUtils;

/**
 * 监听recyclerview的滚动，调整toolbar的透明度和文字颜色
 */
public class ToolbarScrollHelper {

    /**
     * @param activity    activity
     * @param recyclerView  监听 scroll 事件的 RecyclerView instance
     * @param toolbar       需要显示、隐藏的toolbar
     * @param totalRange    距离顶部scrollRange消失，显示toolbar
     */
    public static void bindScrollListener(Activity activity, RecyclerView recyclerView, ClToolbar toolbar, float totalRange) {
        // totalRange uses the same units as computeVerticalScrollOffset and is the distance at
        // which the toolbar becomes fully opaque: with a range of 300, an offset of 150 gives half
        // opacity.
        recyclerView.addOnScrollListener(new TransparentToolbarListener(activity, toolbar, totalRange));
    }

    public static void bindStaggeredScrollListener(Activity activity, RecyclerView recyclerView, ClToolbar toolbar, float totalRange, StaggeredGridLayoutManager layoutManager) {
        recyclerView.addOnScrollListener(new StaggeredToolbarListener(activity, toolbar, totalRange, layoutManager));
    }

    static class TransparentToolbarListener extends RecyclerView.OnScrollListener {

        float scrollRange;
        private Activity activity;
        private ClToolbar toolbar;
        /**
         * Starts at -1, outside the ratio range, so the first update is not skipped by the 0.1
         * threshold.
         */
        private float lastAlpha = -1;
        private ArgbEvaluator colorEvaluator = new ArgbEvaluator();
        Drawable toolbarBackground;
        Drawable navigationIcon;
        int titleColor;

        TransparentToolbarListener(Activity activity, ClToolbar toolbar, float scrollRange) {
            this.activity = activity;
            this.toolbar = toolbar;
            // Copies the background from its constant state and mutates it, so changing its alpha
            // does not alter other drawables built from the same resource. Alpha 0 makes the
            // toolbar start transparent.
            Drawable.ConstantState sbg = toolbar.getToolbarBackground().getConstantState();
            if (sbg != null) {
                toolbarBackground = sbg.newDrawable().mutate();
                toolbarBackground.setAlpha(0);
                toolbar.setToolBarBackgroundDrawable(toolbarBackground);
            }
            Drawable.ConstantState ncbg = toolbar.getNavigationIcon().getConstantState();
            if (ncbg != null) {

                navigationIcon = ncbg.newDrawable().mutate();
                navigationIcon.setAlpha(0);
                toolbar.setNavigationIcon(navigationIcon);
            }
            // Resolves the theme's clToolbarStyle, then that style's title text appearance, to
            // read the colour the title fades towards.
            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.clToolbarStyle, typedValue, true);
            TypedArray styleArray = activity.obtainStyledAttributes(typedValue.resourceId, R.styleable.ClToolbar);
            final Resources res = activity.getResources();
            //middle title
            int textAppearance = styleArray.getResourceId(R.styleable.ClToolbar_clToolBarTitleTextAppearance, 0);
            TypedArray appearance = activity.getTheme().obtainStyledAttributes(textAppearance,
                    new int[]{android.R.attr.textColor});
            // getResourceId gives 0 when textColor is not a resource reference, such as a literal
            // colour or a missing attribute, and then black is used.
            int textColor = appearance.getResourceId(0, 0);
            appearance.recycle();
            if (textColor > 0) {
                titleColor = res.getColor(textColor);
            } else {
                titleColor = Color.BLACK;
            }
            styleArray.recycle();
            this.scrollRange = scrollRange;
        }

        /**
         * Applies a scroll ratio. Values above 1 are clamped, so scrolling past the range keeps
         * the toolbar fully opaque.
         */
        void updateAlpha(float ratio) {

            if (ratio > 1) {
                ratio = 1;
            }

            if (lastAlpha != ratio) {

                // Skips changes under 0.1 except at 0 and 1. With a last value of 0.30, a new 0.35
                // is ignored but 0.42 is applied, while exactly 0 or 1 is always applied so both
                // ends are reached.
                if (Math.abs(lastAlpha - ratio) < 0.1f && ratio != 0 && ratio != 1) {
                    return;
                }

                // Alpha scales to 0–255, so a ratio of 0.5 gives 127.
                toolbarBackground.setAlpha((int) (255f * ratio));
                navigationIcon.setAlpha((int) (255f * ratio));

                // Blends from 0 (transparent black) to the theme title colour, so the title
                // appears together with the background.
                toolbar.setMiddleTitleTextColor((Integer) colorEvaluator.evaluate(ratio, 0, titleColor));

                // From 0.8 the toolbar counts as opaque: the full-screen layout is turned off and
                // menu icons get a dark tint. Below 0.8 the full-screen layout is on and the icons
                // are tinted white.
                if (ratio >= 0.8) {
                    StatusBarUtils.setFullScreenLayout(activity, false);
                    for (int i = 0; i < toolbar.getMenu().size(); ++i) {
                        DrawableCompat.setTint(toolbar.getMenu().getItem(i).getIcon(), Color.parseColor("#2E2E2E"));
                    }
                } else {
                    StatusBarUtils.setFullScreenLayout(activity, true);
                    for (int i = 0; i < toolbar.getMenu().size(); ++i) {
                        DrawableCompat.setTint(toolbar.getMenu().getItem(i).getIcon(), Color.WHITE);
                    }
                }
                // Recorded only when a change is applied, so the 0.1 threshold measures from the
                // last drawn state, not the last scroll event.
                lastAlpha = ratio;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // An integer offset divided by the float range gives the ratio, for example 150 / 300
            // = 0.5.
            updateAlpha(recyclerView.computeVerticalScrollOffset() / scrollRange);
        }
    }

    /**
     * Same fields, constructor setup and fading as TransparentToolbarListener, built through
     * bindStaggeredScrollListener.
     */
    static class StaggeredToolbarListener extends RecyclerView.OnScrollListener {

        float scrollRange;
        private Activity activity;
        private ClToolbar toolbar;
        private float lastAlpha = -1;
        private ArgbEvaluator colorEvaluator = new ArgbEvaluator();
        Drawable toolbarBackground;
        Drawable navigationIcon;
        int titleColor;

        StaggeredToolbarListener(Activity activity, ClToolbar toolbar, float scrollRange, StaggeredGridLayoutManager layoutManager) {
            this.activity = activity;
            this.toolbar = toolbar;
            Drawable.ConstantState sbg = toolbar.getToolbarBackground().getConstantState();
            if (sbg != null) {
                toolbarBackground = sbg.newDrawable().mutate();
                toolbarBackground.setAlpha(0);
                toolbar.setToolBarBackgroundDrawable(toolbarBackground);
            }
            Drawable.ConstantState ncbg = toolbar.getNavigationIcon().getConstantState();
            if (ncbg != null) {

                navigationIcon = ncbg.newDrawable().mutate();
                navigationIcon.setAlpha(0);
                toolbar.setNavigationIcon(navigationIcon);
            }
            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.clToolbarStyle, typedValue, true);
            TypedArray styleArray = activity.obtainStyledAttributes(typedValue.resourceId, R.styleable.ClToolbar);
            final Resources res = activity.getResources();
            //middle title
            int textAppearance = styleArray.getResourceId(R.styleable.ClToolbar_clToolBarTitleTextAppearance, 0);
            TypedArray appearance = activity.getTheme().obtainStyledAttributes(textAppearance,
                    new int[]{android.R.attr.textColor});
            int textColor = appearance.getResourceId(0, 0);
            appearance.recycle();
            if (textColor > 0) {
                titleColor = res.getColor(textColor);
            } else {
                titleColor = Color.BLACK;
            }
            styleArray.recycle();
            this.scrollRange = scrollRange;
        }

        /**
         * Same clamping, 0.1 threshold and 0.8 switch as the plain listener's updateAlpha.
         */
        void updateAlpha(float ratio) {

            if (ratio > 1) {
                ratio = 1;
            }

            if (lastAlpha != ratio) {

                if (Math.abs(lastAlpha - ratio) < 0.1f && ratio != 0 && ratio != 1) {
                    return;
                }

                toolbarBackground.setAlpha((int) (255f * ratio));
                navigationIcon.setAlpha((int) (255f * ratio));

                toolbar.setMiddleTitleTextColor((Integer) colorEvaluator.evaluate(ratio, 0, titleColor));

                if (ratio >= 0.8) {
                    StatusBarUtils.setFullScreenLayout(activity, false);
                    for (int i = 0; i < toolbar.getMenu().size(); ++i) {
                        DrawableCompat.setTint(toolbar.getMenu().getItem(i).getIcon(), Color.parseColor("#2E2E2E"));
                    }
                } else {
                    StatusBarUtils.setFullScreenLayout(activity, true);
                    for (int i = 0; i < toolbar.getMenu().size(); ++i) {
                        DrawableCompat.setTint(toolbar.getMenu().getItem(i).getIcon(), Color.WHITE);
                    }
                }
                lastAlpha = ratio;
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Same offset-to-ratio mapping as the plain listener.
            updateAlpha(recyclerView.computeVerticalScrollOffset() / scrollRange);
        }
    }
}
