/*
 * Shows a list footer that starts a "load more" request when the user scrolls to the end of an
 * attached ListView or RecyclerView and scrolling stops, or when the footer is tapped. Both paths
 * call showLoading and then the OnMoreListener. The caller reports the result through
 * showMessageWithState (or its shortcuts showSeeMore and showMessage), which decides whether the
 * next load starts by tap or by scroll, or through reset, which turns both off. Four flags shared
 * by the scroll listeners, the click handler and these methods hold that state.
 */
package com.dratetia.libraries.clui.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.R;

public class LoadMoreView extends LinearLayout {

    private Context context;

    /**
     * Inflated footer content; it stays GONE until showLoading or a show-message method makes it
     * visible.
     */
    private ConstraintLayout footerView;
    private TextView moreText;
    private ProgressBar progressBar;
    private TextView noMoreText;

    private ListView listView;
    private RecyclerView recyclerView;

    /**
     * Set only by showMessageWithState and cleared by reset; the click handler does nothing while
     * it is false.
     */
    private boolean canClickToLoad = false;
    /**
     * Starts false, so the first show call adds no ListView footer; reset sets it after removing
     * or hiding the footer, and the show methods undo that and clear it.
     */
    private boolean footerDetached = false;
    /**
     * True from showLoading until showMessageWithState or reset, so a second scroll to the end
     * cannot fire another load while one is running.
     */
    private boolean loading = false;
    /**
     * Controls scroll-triggered loading only; reset clears it and showMessageWithState copies its
     * isAuto argument into it.
     */
    private boolean autoLoadEnabled = true;

    private OnMoreListener moreListener;

    public LoadMoreView(Context context, int bgResId) {
        super(context);
        this.context = context;

        // Inflated with no parent, so its layout params are set by hand, with the width fixed to
        // the screen width in pixels.
        footerView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.clui_widget_list_y_foot_view, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        this.addView(footerView);
        footerView.setVisibility(ConstraintLayout.GONE);

        moreText = footerView.findViewById(R.id.clui_moreTextView);
        progressBar = footerView.findViewById(R.id.clui_moreProgress);
        noMoreText = footerView.findViewById(R.id.clui_noMoreText);
        View bgView = footerView.findViewById(R.id.clui_bg);
        bgView.setBackgroundResource(bgResId);

        //点击加载更多事件
        footerView.setOnClickListener((View v) -> {
            // When the footer is not clickable, showMessageWithState also disables it, so taps
            // never reach this handler.
            if (canClickToLoad) {
                showLoading();
                if (moreListener != null) {
                    moreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Same as the two-argument constructor, then hooks the scroll listener onto recyclerView.
     */
    public LoadMoreView(Context context, int bgResId, RecyclerView recyclerView) {
        this(context, bgResId);
        setListView(recyclerView);
    }

    public void setListView(ListView listView) {
        this.listView = listView;

        // setOnScrollListener replaces any scroll listener the ListView already had.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only if the last visible row is the last row and there are more rows than
                // headers plus footers; with one footer and no headers, a count of 1 means only
                // the footer is shown, so nothing loads.
                if (autoLoadEnabled && !loading) {
                    //布局内容超出一屏 && 滑到最底部
                    if (LoadMoreView.this.listView.getLastVisiblePosition() == LoadMoreView.this.listView.getCount() - 1 && LoadMoreView.this.listView.getCount() > LoadMoreView.this.listView.getFooterViewsCount() + LoadMoreView.this.listView.getHeaderViewsCount()) {
                        // Waiting for the idle state fires the load once, after a fling settles,
                        // not on every scroll event.
                        if (scrollState == SCROLL_STATE_IDLE) {
                            showLoading();
                            if (moreListener != null) {
                                moreListener.onLoadMore();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    public void setListView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        // Added alongside any other scroll listeners on the RecyclerView.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The end counts as reached when the last attached child sits at the adapter's
                // last position; for 20 items, that child must be at position 19.
                if (autoLoadEnabled && !loading) {
                    //滑到最底部
                    if (recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) == recyclerView.getAdapter().getItemCount() - 1) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            showLoading();
                            if (moreListener != null) {
                                moreListener.onLoadMore();
                            }
                        }
                    }
                }
            }

        });

    }

    public void setOnMoreListener(OnMoreListener listener) {
        moreListener = listener;
    }

    /**
     * Switches the footer to its loading look and blocks further scroll loads; the flags for tap
     * and scroll loading are left as they are.
     */
    public void showLoading() {

        loading = true;
        moreText.setText("正在加载更多");
        moreText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        noMoreText.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);

        // A footer removed from the ListView by reset is added back before the loading state
        // shows.
        if (footerDetached && listView != null) {
            listView.addFooterView(this);
            footerDetached = false;
        }
        if (footerDetached && recyclerView != null) {
            this.setVisibility(View.VISIBLE);
            footerDetached = false;
        }
    }

    /**
     * Turns off both tap and scroll loading and hides the footer; only a later showLoading or
     * show-message call brings it back.
     */
    public void reset() {
        canClickToLoad = false;
        autoLoadEnabled = false;

        loading = false;

        if (!footerDetached && listView != null) {
            listView.removeFooterView(this);
            footerDetached = true;
        }
        if (!footerDetached && recyclerView != null) {
            footerView.setVisibility(GONE);
            footerDetached = true;
        }
    }

    /**
     * With canClick true the footer loads on tap and scroll loading is off; with false it is the
     * reverse.
     */
    public void showSeeMore(boolean canClick) {
        showMessage("查看更多", canClick);
    }

    /**
     * Tap and scroll loading are exclusive here: showMessage("x", true) gives isAuto false, and
     * showMessage("x", false) gives isAuto true.
     */
    public void showMessage(String message, boolean canClick) {
        showMessageWithState(message, canClick, !canClick);
    }

    /**
     * Ends any running load, shows a text with no spinner, and sets tap and scroll loading on
     * their own.
     */
    public void showMessageWithState(String message, boolean canClick, boolean isAuto) {
        moreText.setText(message);
        moreText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        noMoreText.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);

        if (footerDetached && listView != null) {
            listView.addFooterView(this);
            footerDetached = false;
        }
        if (!canClick) {
            footerView.setEnabled(false);
        } else {
            footerView.setEnabled(true);
        }

        autoLoadEnabled = isAuto;
        canClickToLoad = canClick;
        loading = false;

        if (footerDetached && recyclerView != null) {
            footerView.setVisibility(VISIBLE);
            footerDetached = false;
        }
    }

    /**
     * Tells callers whether reset last removed or hid the footer and no show call has restored it.
     */
    public boolean isFooterDetached() {
        return footerDetached;
    }


    /**
     * Called after showLoading has put the footer in its loading state; the receiver ends the load
     * with a show-message method or reset.
     */
    public interface OnMoreListener {
        void onLoadMore();
    }

}
