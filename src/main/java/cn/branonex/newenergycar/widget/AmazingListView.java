package cn.branonex.newenergycar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the current section's header pinned at its top. setPinnedHeaderView gives
 * the header; SectionListAdapter.onScroll calls updatePinnedHeader with the first visible row, and
 * the adapter's bindView fills the header for that row. Over a section's last row the header is
 * pushed up by the next section's first row.
 */
public class AmazingListView extends ListView {

    private View pinnedHeader;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public AmazingListView(Context context) {
        super(context);
    }

    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeader = view;
        if (view != null) {
            setFadingEdgeLength(0);
        }
        headerVisible = false;
        requestLayout();
    }

    private SectionListAdapter sectionAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionListAdapter ? (SectionListAdapter) adapter : null;
    }

    /** Shows, moves or hides the pinned header for the row at position (the first visible one). */
    public void updatePinnedHeader(int position) {
        SectionListAdapter adapter = sectionAdapter();
        if (pinnedHeader == null || adapter == null) {
            headerVisible = false;
            return;
        }
        int type = adapter.getSectionItemType(position);
        if (type == 0) {
            headerVisible = false;
            return;
        }
        adapter.bindView(pinnedHeader, position, type);
        int top = 0;
        if (type == 2) {
            // the section's last row: the header rides on that row's bottom edge
            View first = getChildAt(0);
            if (first != null && first.getBottom() < headerHeight) {
                top = first.getBottom() - headerHeight;
            }
        }
        if (pinnedHeader.getTop() != top || !headerVisible) {
            pinnedHeader.layout(0, top, headerWidth, top + headerHeight);
        }
        headerVisible = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeader != null) {
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
            headerWidth = pinnedHeader.getMeasuredWidth();
            headerHeight = pinnedHeader.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeader != null) {
            pinnedHeader.layout(0, 0, headerWidth, headerHeight);
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && pinnedHeader != null) {
            drawChild(canvas, pinnedHeader, getDrawingTime());
        }
    }
}
