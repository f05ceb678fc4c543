/*
 * Supplies a blank, full-width spacer row 30dp tall. The view is built in code instead of from a
 * layout, and neither the item nor the bind step carries any data.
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

import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.support.clutils.util.DensityUtils;

public class SpacerRow extends ItemViewBinder<SpacerRow.SpacerItem, SpacerRow.SpacerViewHolder> {

    static class SpacerViewHolder extends RecyclerView.ViewHolder {
        TextView moreText;
        LinearLayout moreLayout;

        SpacerViewHolder(View view) {
            super(view);
            moreText = view.findViewById(R.id.tv_more);
            moreLayout = view.findViewById(R.id.ll_more);
        }
    }

    @NonNull
    @Override
    protected SpacerViewHolder onCreateViewHolder2(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // An empty LinearLayout is the whole row, so every spacer looks the same.
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        // The width fills the parent, and the height is 30dp converted to pixels through
        // DensityUtils.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(30)
        ));
        // The holder runs its id lookups on a layout with no children.
        return new SpacerViewHolder(linearLayout);
    }

    /**
     * Nothing needs binding, because the row has no content that depends on the item.
     */
    @Override
    protected void onBindViewHolder2(@NonNull SpacerViewHolder holder, @NonNull SpacerItem item) {
    }


    /**
     * This class has no fields, so an instance only marks where a spacer goes in the list.
     */
    public static class SpacerItem {
        public SpacerItem() {
        }
    }
}
