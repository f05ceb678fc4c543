/*
 * Draws a section header with a title and a subtitle. Header items count as equal when their
 * titles match, whatever their subtitles.
 */
package cn.branonex.baojia.ui.row;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.adapter.ItemViewBinder;

/**
 * 金融渠道
 */
public class LoanTitleRow extends ItemViewBinder<LoanTitleRow.LoanTitleItem, LoanTitleRow.LoanTitleViewHolder> {

    static class LoanTitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;

        LoanTitleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            subtitleView = view.findViewById(R.id.tv_subtitle);
        }
    }

    @NonNull
    @Override
    protected LoanTitleViewHolder onCreateViewHolder2(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.bj_row_loan_title_view, parent, false);
        return new LoanTitleViewHolder(view);
    }

    @Override
    protected void onBindViewHolder2(@NonNull LoanTitleViewHolder holder, @NonNull LoanTitleItem item) {
        // Both texts are set on every bind, so a recycled holder always shows the current item's
        // title and subtitle.
        holder.titleView.setText(item.title);
        holder.subtitleView.setText(item.subtitle);
    }

    public static class LoanTitleItem {
        public String title;
        public String subtitle;

        public LoanTitleItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        /**
         * Only the title is compared. ("贷款","a") equals ("贷款","b"), and TextUtils.equals treats
         * two null titles as equal. Any object that is not a LoanTitleItem is never equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof LoanTitleItem) {
                return TextUtils.equals(((LoanTitleItem) obj).title, this.title);
            }
            return false;
        }
    }
}
