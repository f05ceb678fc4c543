/*
 * Draws a plain text row for the reply list using a TextView built in code rather than an inflated
 * layout. The holder wraps that TextView itself, and binding only sets the TextItem's text.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.ads;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.ui.feature.feed.FeatureAdapter;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder;
import com.dratetia.support.clutils.util.DensityUtils;

public class ReplyTextBinder extends ItemViewBinder<FeatureAdapter.TextItem, ReplyTextBinder.ReplyTextViewHolder> {

    @NonNull
    @Override
    protected ReplyTextViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Grey text on white, 14dp padding at the sides and 5dp above and below, 14sp text size.
        // Full-width, wrap-height RecyclerView.LayoutParams are set by hand because the view is
        // not inflated into the parent. The white background is the only difference from
        // TextItemBinder's rows.
        TextView textView = new TextView(parent.getContext());
        textView.setTextColor(Color.parseColor("#8a8a8a"));
        textView.setBackgroundColor(Color.WHITE);
        textView.setPadding(DensityUtils.dp2px(14.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(14.0F), DensityUtils.dp2px(5.0F));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ReplyTextViewHolder(textView);
    }

    @Override
    protected void onBindViewHolder2(@NonNull ReplyTextViewHolder holder, @NonNull FeatureAdapter.TextItem item) {
        holder.text.setText(item.text);
    }

    static class ReplyTextViewHolder extends AnnotatedViewHolder {

        TextView text;

        ReplyTextViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder2 always passes in the TextView it built.
            text = (TextView) itemView;
        }
    }
}
