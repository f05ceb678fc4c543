// Stand-in for PinnedSectionListView (com.hb.views, the open-source pinned-section ListView), which
// no registry here serves: only the members the app calls. It is a plain ListView: section rows
// scroll with the list instead of sticking to the top, and there is no shadow to show.
package com.hb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

    /** An adapter that says which of its view types are section rows (pinned in the library). */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private boolean shadowVisible = true;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether the pinned section casts a shadow; kept, though nothing is pinned here. */
    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
    }
}
