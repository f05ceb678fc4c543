/*
 * Horizontally scrolling row of comparison item views, each 115dp wide, inside one LinearLayout.
 * The items list mirrors the container's children in order; setItems rebuilds from scratch, while
 * addItem and removeItemById adjust in place. When enabled, a trailing end view (the supplied
 * view, or a blank spacer if none was given) follows the items while there are fewer than 10.
 * Scroll offsets are forwarded to a listener, and touch scrolling can be switched off.
 */
package cn.branonex.baojia.widget.carconfig;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.util.Pair;

import com.dratetia.support.clutils.util.DensityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Function:    车系比较 item
 */

public class ComparisonScrollView extends HorizontalScrollView {

    private List<Pair<String, View>> items = new ArrayList<>();
    private Context context;
    private LinearLayout.LayoutParams itemParams;
    private LinearLayout container;
    private ScrollListener scrollListener;
    private View spacerView; //占位 view
    private View endView;
    /**
     * The view actually appended after the items, so it can be removed even if endView or endMode
     * changed since.
     */
    private View attachedEndView;
    private boolean endAdded = false;
    private boolean scrollEnabled = true;
    private boolean endEnabled = false;
    /**
     * 1 selects the blank spacer as the end view, 0 the supplied endView.
     */
    private int endMode;

    public ComparisonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        this.addView(container, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        itemParams = new LinearLayout.LayoutParams(
            DensityUtils.dp2px(115.0F), LayoutParams.MATCH_PARENT);

        spacerView = new View(this.context);
    }

    private void rebuild() {
        container.removeAllViews();
        // removeAllViews also drops the end view, so the flag is reset to let updateEndView append
        // it again.
        endAdded = false;

        for (int i = 0; i < items.size(); i++) {
            View view = items.get(i).second;
            container.addView(view, i, itemParams);
        }
        updateEndView();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            scrollListener.onScroll(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, touches are not consumed and drags do not scroll; programmatic scrolls
        // still reach onScrollChanged and the listener.
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    /**
     * Passing true allows touch scrolling and false blocks it.
     */
    public void setCanScroll(boolean disableScrollChanged) {
        this.scrollEnabled = disableScrollChanged;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollState{}

    public interface ScrollListener {
        void onScroll(ComparisonScrollView view, int l, int t, int oldl, int oldt);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setItems(List<Pair<String, View>> data, View endView, boolean setEndView) {
        this.endEnabled = setEndView;
        items.clear();
        items.addAll(data);
        // A null endView keeps any earlier endView but switches to the spacer.
        if (endView == null) {
            endMode = 1;
        } else {
            this.endView = endView;
            endMode = 0;
        }
        rebuild();
    }

    public void addItem(View view, View endView, boolean setEndView, String title) {
        this.endEnabled = setEndView;
        // String concatenation turns a null title into the text "null".
        items.add(Pair.create("" + title, view));
        if (endView == null) {
            endMode = 1;
        } else {
            this.endView = endView;
            endMode = 0;
        }
        // Inserted at the new item's index, ahead of an attached end view; with 9 items and the
        // end view at index 9, the tenth item goes to index 9 and updateEndView then removes the
        // end view.
        container.addView(view, items.size() - 1, itemParams);

        updateEndView();
    }

    /**
     * 移除特定view
     */
    public void removeItemById(int viewId) {
        // Removes only the first match and leaves the loop at once, so the iterator never advances
        // past the removal; with no match nothing changes.
        for (Pair<String, View> item : items) {
            if (item.second.getId() == viewId) {
                View view = item.second;
                items.remove(item);
                container.removeView(view);
                break;
            }
        }
        updateEndView();
    }

    private void updateEndView() {
        if (!endEnabled) return;

        int childCount = items.size();
        // Fewer than 10 items keep the end view attached right after the last item; 10 or more
        // remove it.
        if (childCount < 10) {
            if (!endAdded) {
                attachedEndView = endMode == 1 ? spacerView : endView;
                container.addView(attachedEndView, childCount, itemParams);
                endAdded = true;
            }

        } else {
            if (endAdded) {
                container.removeView(attachedEndView);
                endAdded = false;
            }
        }
    }
}
