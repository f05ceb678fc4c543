/*
 * Draws a "see more" row for a folded group. The wrapped value is accepted as any type, but only a
 * PlatformGroup value gets text and a click handler. A tap clears the group's isFold flag and then
 * hands the view to the listener registered with setOnMoreClickListener.
 */
package cn.branonex.baojia.ui.row;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.PlatformGroup;

import com.dratetia.libraries.clui.adapter.ItemViewBinder;

/**
 * 金融渠道
 */
public class LoanFoldRow extends ItemViewBinder<LoanFoldRow.Item, LoanFoldRow.FoldViewHolder> {

    static class FoldViewHolder extends RecyclerView.ViewHolder {
        TextView moreText;
        LinearLayout moreLayout;

        FoldViewHolder(View view) {
            super(view);
            moreText = view.findViewById(R.id.tv_more);
            moreLayout = view.findViewById(R.id.ll_more);
        }
    }

    @NonNull
    @Override
    protected FoldViewHolder onCreateViewHolder2(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.bj_row_loan_fold_view, parent, false);
        return new FoldViewHolder(view);
    }

    @Override
    protected void onBindViewHolder2(@NonNull FoldViewHolder holder, @NonNull Item item) {
        Object value = item.value;
        // A null value leaves the holder as it was, including any click handler from an earlier
        // bind.
        if (value == null) {
            return;
        }
        // Values of any other type are skipped in the same way, without clearing the views.
        if (value instanceof PlatformGroup) {
            final PlatformGroup group = (PlatformGroup) value;
            // The group title is appended to the fixed prefix. A title of "贷款" shows "查看更多贷款".
            holder.moreText.setText(String.format("查看更多%s", group.title));
            holder.moreLayout.setOnClickListener(v -> {
                // The flag is cleared before the listener runs, so the listener already sees the
                // group as unfolded.
                group.isFold = false;
                // The listener is read when the tap happens, not when the row binds. A listener
                // set after binding still gets taps, and with none set only the flag changes.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            });
        }
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        clickListener = listener;
    }

    /**
     * The binder uses the raw type and reads value as an Object, so the type argument is not
     * checked against what the binder accepts.
     */
    public static class Item<T> {
        public T value;

        public Item(T value) {
            this.value = value;
        }
    }

    private OnMoreClickListener clickListener;

    public interface OnMoreClickListener {
        void onClick(View v);
    }
}
