/*
 * Shows the selectable options of one filter category and toggles an option's selection when its
 * row is tapped. Selection lives in two places that are kept in step: each model's selected flag,
 * and the selectedItems list. The constructor seeds selectedItems from models that are already
 * flagged. Each tap flips both the flag and the list membership, then reports the category id and
 * the list to the FilterListener, if one is set. The callback sends whatever categoryId holds at
 * tap time, so setCategoryId should be called before the user can tap.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.FindCarContentModel;

import java.util.ArrayList;
import java.util.List;

public class FindCarContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<FindCarContentModel> items;
    /**
     * Mirrors the selected flags of the models. The same list instance is handed to the listener
     * on every change, so the listener sees later changes unless it copies the list.
     */
    private List<FindCarContentModel> selectedItems = new ArrayList<>();
    private FindCarFilterAdapter.FilterListener selectListener;
    private String categoryId;

    /**
     * The models are kept by reference and their selected flags are changed in place by taps, so
     * the caller's models reflect the current selection.
     */
    public FindCarContentAdapter(Context context, List<FindCarContentModel> items) {
        this.context = context;
        this.items = items;
        if (items != null) {
            for (FindCarContentModel m : items) {
                if (m.isSelected()) {
                    selectedItems.add(m);
                }
            }
        }
    }

    public FindCarContentModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final FindCarContentModel model = getItem(position);
        final ContentViewHolder viewHolder = (ContentViewHolder) holder;
        // A model with an empty name hides its whole row (GONE), so the row takes no space and
        // gets no new click listener.
        if (TextUtils.isEmpty(model.getName())) {
            viewHolder.layout.setVisibility(View.GONE);
        } else {
            viewHolder.layout.setVisibility(View.VISIBLE);
            viewHolder.nameView.setText(model.getName());
            if (model.isSelected()) {
                viewHolder.nameView.setSelected(true);
            } else {
                viewHolder.nameView.setSelected(false);
            }
        }
        if (viewHolder.layout.getVisibility() != View.GONE) {
            // A new listener is set on every bind, replacing the one a recycled holder carried for
            // its previous model.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's selected state is updated directly instead of through a notify
                    // call, so only this row redraws.
                    if (model.isSelected()) {
                        viewHolder.nameView.setSelected(false);
                        model.setSelected(false);
                        // Removal goes by the model's equals, so the model instance added on
                        // selection is the one removed.
                        selectedItems.remove(model);
                        if (selectListener != null) {
                            selectListener.onConditionChanged(categoryId, selectedItems);
                        }
                    } else {
                        viewHolder.nameView.setSelected(true);
                        model.setSelected(true);
                        selectedItems.add(model);
                        if (selectListener != null) {
                            selectListener.onConditionChanged(categoryId, selectedItems);
                        }
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_find_car_content_item, viewGroup, false));
    }

    public void setSelectListener(FindCarFilterAdapter.FilterListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView nameView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.bj_find_car_content_item);
            nameView = itemView.findViewById(R.id.bj_find_car_content_tv);
        }
    }
}
