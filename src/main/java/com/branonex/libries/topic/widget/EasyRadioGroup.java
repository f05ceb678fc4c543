/*
 * LinearLayout that turns its enabled children into selectable items, either single choice
 * (function 1, the default) or toggling multi choice (function 2). bindClickListeners collects the
 * children into items and gives each one a click listener. A click changes the selected state,
 * clears the other items in single mode, then reports to the OnCheckedListener with the item's
 * index in items. setCurrentItem selects by simulating a click, so the listener fires just as it
 * does for a touch.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class EasyRadioGroup extends LinearLayout {
    public EasyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private List<View> items;
    private View selectedView;
    /**
     * 单选或多选功能
     */
    private int function;

    @Override
    public void childDrawableStateChanged(View child) {
        super.childDrawableStateChanged(child);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initItems();
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();

        // Also forgets the collected items, so a later bindClickListeners starts from the current
        // children.
        if (items != null) {
            items.clear();
        }
    }

    public interface OnCheckedListener{
        void onChecked(View view, boolean isSelected, int position);
    }

    private OnCheckedListener checkedListener;

    public void setCheckedListener(OnCheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    /**
     * 修改被选中的位置
     * @param position 选中位置
     */
    public void setCurrentItem(int position) {
        // Positions at or beyond the item count are ignored.
        if (items != null && position < items.size()) {
            items.get(position).performClick();
        }
    }

    public void setFunction (int function) {
        this.function = function;
    }

    private void uncheckOthers(View exptView) {
        for (int i = 0; i < items.size(); i++) {
            View view = items.get(i);
            // Children that were disabled when collected are not in items, so they are never
            // cleared here.
            if (view != exptView && view.isSelected()) {
                view.setSelected(false);
            }
        }
    }

    private void initItems() {
        items = new ArrayList<>();
        // Single choice is set when items are first collected after inflation.
        function = 1;
        bindClickListeners();
    }

    /**
     * Can be called again after children are added: the contains check keeps views from being
     * collected twice, and every item gets a fresh listener. The reported position is the index
     * within items, not among all children, because disabled children are skipped.
     */
    public void bindClickListeners() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);

            // items must already exist, so this has to run after onFinishInflate.
            if (view.isEnabled() && !items.contains(view)) {
                items.add(view);
            }
        }

        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            items.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (function == 1) {
                        // In single mode a click on an already selected item keeps it selected.
                        if (!v.isSelected()) {
                            v.setSelected(true);
                        }

                        uncheckOthers(v);
                    } else if (function == 2) {
                        if (v.isSelected()) {
                            v.setSelected(false);
                        } else {
                            v.setSelected(true);
                        }
                    }


                    if (checkedListener != null) {
                        checkedListener.onChecked(v, v.isSelected(), position);
                    }
                    selectedView = v;
                }
            });
        }
    }
}
