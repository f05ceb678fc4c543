/*
 * Shows one of two title lists in a RecyclerView and highlights the selected title. usePrimary
 * decides which list getItemCount and onBindViewHolder read, and selectedPosition marks the
 * highlighted row. A tap moves the selection only after the registered listener has been told.
 * setPrimaryMode switches lists and resets the selection to the first row.
 */
package cn.branonex.baojia.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.config.ConfigItem;

import java.util.ArrayList;
import java.util.List;

public class ConfigTitleAdapter extends RecyclerView.Adapter {
    private List<ConfigItem> primaryItems = new ArrayList<>();
    private List<ConfigItem> secondaryItems = new ArrayList<>();
    /**
     * An index into whichever list is active; it is kept when setItems replaces the lists.
     */
    private int selectedPosition = 0;
    private boolean usePrimary = true;

    @Override
    public int getItemCount() {
        if (usePrimary) {
            return primaryItems.size();
        }
        return secondaryItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleViewHolder) {
            final TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // Both colors are set on every bind because holders are reused.
            if (selectedPosition == position) {
                titleViewHolder.titleView.setTextColor(0xFF3AACFF);
            } else {
                titleViewHolder.titleView.setTextColor(0xFF000000);
            }
            if (usePrimary) {
                titleViewHolder.titleView.setText(primaryItems.get(position).getName());
            } else {
                titleViewHolder.titleView.setText(secondaryItems.get(position).getName());
            }
            titleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, taps neither report nor change the highlight.
                    if (listener != null) {
                        listener.onItemClick(v, position);
                        selectedPosition = position;
                        // Rebinding all rows repaints the old and new selection and refreshes the
                        // position each click handler captured.
                        ConfigTitleAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_row_popwindow_car_config_title, parent, false));
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    public void setItems(List<ConfigItem> ones, List<ConfigItem> others) {
        // A null argument leaves that list as it was, so one list can be updated alone.
        if (ones != null) {
            primaryItems.clear();
            primaryItems.addAll(ones);
        }
        if (others != null) {
            secondaryItems.clear();
            secondaryItems.addAll(others);
        }
        notifyDataSetChanged();
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * @param position item索引位置
         */
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setPrimaryMode(boolean primaryMode) {
        usePrimary = primaryMode;
        // If row 3 is selected, switching modes highlights row 0 of the other list.
        selectedPosition = 0;
        notifyDataSetChanged();
    }

}
