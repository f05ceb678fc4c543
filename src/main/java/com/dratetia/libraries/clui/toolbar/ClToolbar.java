package com.dratetia.libraries.clui.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

/**
 * 标题栏: an appcompat {@link Toolbar} (navigation icon, title, menu) with a centred middle title,
 * custom views on either side and a divider line below it.
 */
public class ClToolbar extends LinearLayout {

    /**
     * The inner toolbar; subclasses style its background.
     */
    protected Toolbar toolbar;
    private TextView middleTitleView;
    private View divider;

    public ClToolbar(Context context) {
        this(context, null);
    }

    public ClToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        toolbar = new Toolbar(context);
        toolbar.setContentInsetStartWithNavigation(0);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        addView(toolbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        middleTitleView = new TextView(context);
        middleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        middleTitleView.setTextColor(Color.parseColor("#333333"));
        middleTitleView.setSingleLine(true);
        middleTitleView.setEllipsize(TextUtils.TruncateAt.END);
        middleTitleView.setVisibility(GONE);
        toolbar.addView(middleTitleView, new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        divider.setVisibility(GONE);
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Lets the toolbar sit below a translucent status bar: its top padding grows by the status
     * bar height (from API 19, where the window can draw behind the status bar).
     */
    public static void adaptStatusBar(Activity activity, ClToolbar toolbar) {
        if (activity == null || toolbar == null || Build.VERSION.SDK_INT < 19) {
            return;
        }
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight,
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public Menu getMenu() {
        return toolbar.getMenu();
    }

    public void inflateMenu(@MenuRes int menuRes) {
        toolbar.inflateMenu(menuRes);
    }

    /**
     * Shows or hides the menu item with the given id; an id not in the menu is ignored.
     */
    public void setMenuItemVisible(int itemId, boolean visible) {
        MenuItem item = toolbar.getMenu().findItem(itemId);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        toolbar.setOnMenuItemClickListener(listener);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }

    public void setNavigationIcon(@DrawableRes int resId) {
        toolbar.setNavigationIcon(resId);
    }

    public void setNavigationIcon(Drawable icon) {
        toolbar.setNavigationIcon(icon);
    }

    public Drawable getNavigationIcon() {
        return toolbar.getNavigationIcon();
    }

    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    public void setTitle(@StringRes int resId) {
        toolbar.setTitle(resId);
    }

    public CharSequence getTitle() {
        return toolbar.getTitle();
    }

    public void setTitleTextColor(int color) {
        toolbar.setTitleTextColor(color);
    }

    /**
     * Caps the (start-aligned) title at the given number of lines, ending in an ellipsis.
     */
    public void setTitleMaxLine(int maxLines) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView && child != middleTitleView
                    && TextUtils.equals(((TextView) child).getText(), toolbar.getTitle())) {
                ((TextView) child).setMaxLines(maxLines);
                ((TextView) child).setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * The centred title; an empty title hides it.
     */
    public void setMiddleTitle(CharSequence title) {
        middleTitleView.setText(title);
        middleTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public CharSequence getMiddleTitle() {
        return middleTitleView.getText();
    }

    public TextView getMiddleTitleView() {
        return middleTitleView;
    }

    public void setMiddleTitleTextColor(int color) {
        middleTitleView.setTextColor(color);
    }

    /**
     * Puts a view into the bar at {@link Gravity#START} (after the navigation icon) or
     * {@link Gravity#END} (before the menu).
     */
    public void addCustomView(View view, int gravity) {
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                gravity | Gravity.CENTER_VERTICAL);
        toolbar.addView(view, params);
    }

    /**
     * Sets the bar's start content inset and its height, both in pixels (e.g. a bar that holds only
     * a custom tab strip: no inset, the strip's height).
     */
    public void resizeToolbar(int insetStart, int height) {
        toolbar.setContentInsetsRelative(insetStart, toolbar.getContentInsetEnd());
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        params.height = height;
        toolbar.setLayoutParams(params);
    }

    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }
}
