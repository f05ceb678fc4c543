/*
 * Footer view that drives "load more" paging for a ListView or a RecyclerView. Stopping a scroll
 * on the last row, or tapping the footer when more pages exist, switches it to a loading state and
 * calls the registered OnLoadMoreListener. The caller then reports the outcome through showResult,
 * showMessage or showViewMore, which clears the in-progress flag and decides whether a scroll or a
 * tap may start the next load. disableLoadMore detaches or hides the footer until a later show
 * call brings it back.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * Function:   用于帮助添加 ListView 到底部 '加载更多'逻辑
 */

public class LoadMoreFooter extends LinearLayout {

    private TextView moreText;
    private ProgressBar progressBar;
    private LinearLayout footView;

    private OnLoadMoreListener moreListener;
    private boolean hasMore = false;
    /**
     * True after disableLoadMore detached the footer from the ListView or hid it for the
     * RecyclerView; the show methods use it to restore the footer once.
     */
    private boolean footerRemoved = false;
    private ListView listView;
    private RecyclerView recyclerView;
    /**
     * Set while a load is pending; both scroll listeners skip while it is true, so repeated idle
     * events at the bottom do not fire duplicate loads.
     */
    private boolean refreshing = false;
    /**
     * Gates only the scroll triggers; the tap path checks hasMore instead.
     */
    private boolean loadEnabled = true;
    private Context context;


    public LoadMoreFooter(Context context, int resId, ListView listView) {
        this(context, resId);
        setListView(listView);
    }

    public LoadMoreFooter(Context context, int resId) {
        super(context);
        this.context = context;
        // Inflated without a parent, so the layout params are set explicitly: full screen width,
        // wrapped height.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bj_widget_list_footview, null);
        this.footView = view;
        view.setLayoutParams(new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(view);
        // Hidden until showLoading or showResult makes it visible.
        this.footView.setVisibility(View.GONE);
        moreText = footView.findViewById(R.id.moreTextView);
        progressBar = footView.findViewById(R.id.moreProgress);
        footView.findViewById(R.id.bg).setBackgroundResource(resId);
        footView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hasMore) {
                    showLoading();

                    if (moreListener != null) {
                        moreListener.onLoadMore();
                    }
                }
            }
        });
    }

    public void setFootViewBackground(int resId) {
        footView.setBackgroundResource(resId);
        footView.setPadding(0, DensityUtils.dp2px(15.0F), 0, DensityUtils.dp2px(15.0F));
    }

    /**
     * Lets the owner mark an outside refresh so scroll-triggered loads are held back until it is
     * cleared or a result is shown.
     */
    public void setIsRefresh(boolean refresh) {
        this.refreshing = refresh;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        // A ListView holds a single scroll listener, so this replaces any existing one. The footer
        // is not added here; the show methods only re-add it after disableLoadMore removed it.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (loadEnabled && !refreshing) {
                    // Needs the last position visible and more entries than headers plus footers,
                    // so at least one real row; with one header and one footer, a count of 2 never
                    // triggers.
                    if (LoadMoreFooter.this.listView.getLastVisiblePosition() == LoadMoreFooter.this.listView.getCount() - 1 && LoadMoreFooter.this.listView.getCount() > LoadMoreFooter.this.listView.getFooterViewsCount()+ LoadMoreFooter.this.listView.getHeaderViewsCount()) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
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

    public void setOnMoreListener(OnLoadMoreListener moreListener) {
        this.moreListener = moreListener;
    }

    public void showLoading() {
        refreshing = true;
        moreText.setText("正在加载更多");
        progressBar.setVisibility(View.VISIBLE);
        footView.setVisibility(View.VISIBLE);

        // Re-attach only what disableLoadMore detached, so the footer is never added twice.
        if (footerRemoved) {
            if (listView != null) {
                listView.addFooterView(this);
                footerRemoved = false;
            }
        }
        // Reached only when no ListView is set, since the ListView branch above already cleared
        // footerRemoved.
        if(footerRemoved&&recyclerView!=null){
            setVisibility(VISIBLE);
            footerRemoved = false;
        }
    }

    public void disableLoadMore(){
        hasMore = false;
        loadEnabled = false;
        refreshing = false;
        // For a ListView the footer is detached; for a RecyclerView without a ListView only the
        // inner view is hidden.
        if (!footerRemoved) {
            if (listView != null) {
                listView.removeFooterView(this);
                footerRemoved = true;
            }
        }
        if(!footerRemoved&&recyclerView!=null){
            footView.setVisibility(GONE);
            footerRemoved = true;
        }
    }

    public void setListView(RecyclerView listView) {
        this.recyclerView = listView;
        // Added alongside other scroll listeners; the check below expects an adapter to be
        // attached.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (loadEnabled && !refreshing) {
                    // Compares the adapter position of the last attached child with the final item
                    // index.
                    if ( recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1))
                            == (recyclerView.getAdapter().getItemCount()-1) ) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            showLoading();

                            if (moreListener != null) {
                                moreListener.onLoadMore();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

        });
    }

    public void showMessage(String message, boolean hasMore){
        // Scroll loading is enabled only when there is no next page: showMessage(msg, true) leaves
        // the footer tappable with scroll triggers off, while showMessage(msg, false) disables
        // taps and turns scroll triggers on.
        showResult(message, hasMore, !hasMore);
    }
    public void showResult(String message, boolean hasNext,boolean loadEnabled) {
        moreText.setText(message);
        progressBar.setVisibility(View.GONE);
        footView.setVisibility(View.VISIBLE);

        if(footerRemoved){
            if (listView != null) {
                listView.addFooterView(this);
                footerRemoved = false;
            }
        }

        if (!hasNext) {
            footView.setEnabled(false);
        } else {
            footView.setEnabled(true);
        }

        // Clearing refreshing here re-arms the scroll triggers for the next load.
        this.loadEnabled = loadEnabled;
        this.hasMore = hasNext;
        refreshing = false;
        if(footerRemoved&&recyclerView!=null){
            footView.setVisibility(VISIBLE);
            footerRemoved = false;
        }
    }

    public void showViewMore(boolean hasNext) {
        showMessage("查看更多", hasNext);
    }

    public interface OnLoadMoreListener {

        void onLoadMore();
    }

}
