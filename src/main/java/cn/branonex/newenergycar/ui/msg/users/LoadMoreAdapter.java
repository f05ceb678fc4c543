/*
 * Base adapter that appends one optional footer row, a LoadMoreView, after the data rows that
 * subclasses supply through getDataCount, getDataViewType and createDataViewHolder. The footer is
 * always at the last position and always has view type 0, so subclasses must return a nonzero type
 * for data rows.
 */
package cn.branonex.newenergycar.ui.msg.users;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.loadmore.LoadMoreView;

public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LoadMoreView footer;
    private boolean footerAttached = false;

    /**
     * Only the first call takes effect. Later calls, even with a different view, are ignored, and
     * there is no way to remove the footer.
     */
    public void setFooter(LoadMoreView footer) {
        if (footerAttached) {
            return;
        }
        footerAttached = true;
        this.footer = footer;
    }

    public boolean hasFooter() {
        return footerAttached;
    }

    @Override
    public final int getItemCount() {
        int itemCount = getDataCount();
        if (footerAttached) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        // Example: 5 data rows plus the footer give a count of 6, so position 5 is the footer and
        // positions 0 to 4 go to getDataViewType.
        if (position == getItemCount() - 1 && footerAttached) {
            // view type 0 is reserved for the footer
            return 0;
        }
        return getDataViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 0) {
            return createDataViewHolder(parent, viewType);
        }
        return new FooterViewHolder(footer);
    }

    public abstract int getDataCount();

    public abstract int getDataViewType(int position);

    public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType);

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
