/*
 * Binds a ReplyTitle to a row with a title and an info text. The info text's visibility depends on
 * the item's type. If the type is an OperateExtraHolder with an extra present, the info shows only
 * when that operate is empty. In every other case it stays visible.
 */
package com.dratetia.libraries.clcommunity.ui.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.filter.nullsafe.NullSafe;
import com.dratetia.libraries.clcommunity.model.dratetia.OperateExtraHolder;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyTitle;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder;

public class HotCommentTitleAdapter extends ItemViewBinder<ReplyTitle, HotCommentTitleAdapter.HotCommentTitleViewHolder> {

    @NonNull
    @Override
    protected HotCommentTitleViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.clcom_row_reply_hot_comment_title, parent, false);
        return new HotCommentTitleViewHolder(rootView);
    }

    @Override
    protected void onBindViewHolder2(@NonNull HotCommentTitleViewHolder holder, @NonNull ReplyTitle item) {
        // Both texts are written on every bind, before visibility is decided, so a reused holder
        // never keeps the previous item's text.
        holder.infoText.setText(item.getInfo());
        holder.titleText.setText(item.getTitle());

        // Every branch below sets visibility explicitly, because holders are reused and an info
        // text hidden for one item must be shown again for the next.
        if (item.getType() instanceof OperateExtraHolder) {
            // The extra is read as an Operate, so any other type throws; a null extra takes the
            // second callback. Both callbacks return null because a value is required.
            NullSafe.ifPresentOrElse(((OperateExtraHolder) item.getType())
                            .getExtra(),
                    operate -> {
                        // An empty operate keeps the info visible; a non-empty one hides it with
                        // GONE, so it takes no layout space.
                        if (operate.isEmpty()) {
                            holder.infoText.setVisibility(View.VISIBLE);
                        } else {
                            holder.infoText.setVisibility(View.GONE);
                        }
                        return null;
                    },
                    o -> {
                        holder.infoText.setVisibility(View.VISIBLE);
                        return null;
                    });
        } else {
            holder.infoText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Although this extends AnnotatedViewHolder, both views are looked up by id in the
     * constructor.
     */
    static class HotCommentTitleViewHolder extends AnnotatedViewHolder {
        TextView titleText;
        TextView infoText;
        HotCommentTitleViewHolder(@NonNull View rootView) {
            super(rootView);
            titleText = rootView.findViewById(R.id.tvTitle);
            infoText = rootView.findViewById(R.id.tvInfo);
        }

    }
}
