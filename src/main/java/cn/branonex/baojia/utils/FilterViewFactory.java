/*
 * Builds the views of a condition filter: clickable tag and plain TextViews that share a
 * selected-state colour selector, and one-pixel dividers. Callers add the views to a parent
 * themselves. setSelectedIndex then counts only TextView children, so dividers placed between
 * items do not shift the indices.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 创建条件筛选的View
 */
public class FilterViewFactory {
    /**
     * 创建筛选的条件TextView
     */
    public static TextView createTagView(Context context, String text, View.OnClickListener clickListener) {
        // A missing context gives null instead of a view, so callers must check before adding it
        // to a layout.
        if (context == null) {
            return null;
        }

        TextView itemView = new TextView(context);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        itemView.setTextColor(ContextCompat.getColorStateList(context, R.color.bj_selector_333333_blue));
        itemView.setBackgroundResource(R.drawable.bj_selector_condition_tv);
        itemView.setText(text);
        // dp2px converts 14 dp to pixels for the screen density, and the same value pads all four
        // sides.
        int padding = DensityUtils.dp2px(14);
        itemView.setPadding(padding, padding, padding, padding);
        itemView.setOnClickListener(clickListener);
        return itemView;
    }

    /**
     * 创建普通的TextView
     */
    public static TextView createPlainTextView(Context context, String text, View.OnClickListener clickListener) {
        if (context == null) {
            return null;
        }

        TextView itemView = new TextView(context);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        itemView.setTextColor(ContextCompat.getColorStateList(context, R.color.bj_selector_333333_blue));
        itemView.setText(text);
        int padding = DensityUtils.dp2px(10);
        itemView.setPadding(padding, padding, padding, padding);
        itemView.setOnClickListener(clickListener);
        return itemView;
    }

    /**
     * 设置选中的索引
     */
    public static void setSelectedIndex(ViewGroup group, int selectedIndex) {
        if (group == null) {
            return;
        }

        // Counts position among TextView children only. With children text, divider, text, the
        // third child is index 1. An index beyond the text items leaves every item unselected.
        int selectIndex = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TextView) {
                view.setSelected(selectedIndex == selectIndex);
                selectIndex++;
            }
        }
    }

    /**
     * 分割线
     */
    public static View createDividerView(Context context) {
        View view = new View(context);
        view.setBackgroundResource(R.color.bj_condition_divider);
        // The view fills the parent's width and has a fixed height of 1 raw pixel, not converted
        // from dp.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(layoutParams);
        return view;
    }
}
