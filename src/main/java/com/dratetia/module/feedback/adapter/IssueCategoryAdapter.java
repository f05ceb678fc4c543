/*
 * Lists feedback categories and routes taps to a CategorySelectListener. A category with a
 * non-empty subcategory list shows an arrow and asks the listener to open it. Any other category
 * is a leaf: it shows a selection mark when its id equals the stored selected id, and it reports
 * itself as the choice. Taps do nothing until a listener is set.
 */
package com.dratetia.module.feedback.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.feedback.FeedbackIssueCategoriesActivity.CategorySelectListener;
import com.dratetia.module.feedback.R;
import com.dratetia.module.feedback.model.FeedbackTypeModel;

import java.util.List;

public class IssueCategoryAdapter extends RecyclerView.Adapter<IssueCategoryAdapter.IssueCategoryViewHolder> {

    private CategorySelectListener listener;
    private Context context;
    private List<FeedbackTypeModel> categories;
    /**
     * Id of the leaf to mark; changing it has no visible effect until rows are rebound.
     */
    private String selectedId;

    public IssueCategoryAdapter(Context context, List<FeedbackTypeModel> data) {
        this.context = context;
        this.categories = data;
    }

    /**
     * Indexes the list directly, so the position must be within getItemCount.
     */
    public FeedbackTypeModel getItem(int position) {
        return categories.get(position);
    }

    @Override
    public int getItemCount() {
        if (categories == null) {
            return 0;
        }
        return categories.size();
    }

    @Override
    public void onBindViewHolder(IssueCategoryViewHolder holder, int position) {
        final FeedbackTypeModel category = getItem(position);
        holder.nameView.setText(category.getName());
        // Each branch sets both the arrow and the mark visibility, because rows are recycled
        // between parent and leaf categories.
        if (category.getSubCategories() != null && !category.getSubCategories().isEmpty()) {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.selectorView.setVisibility(View.GONE);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.openSubCategories(category);
                    }
                }
            });
        } else {
            holder.arrowView.setVisibility(View.GONE);
            // TextUtils.equals treats two nulls as equal, so when no id is selected a leaf with a
            // null id is still marked.
            if (TextUtils.equals(category.getId(), selectedId)) {
                holder.selectorView.setVisibility(View.VISIBLE);
            } else {
                holder.selectorView.setVisibility(View.GONE);
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.selectCategory(category);
                    }
                }
            });
        }

    }

    @Override
    public IssueCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same item layout, and viewType is ignored.
        return new IssueCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.clfb_issue_category_item, parent, false));
    }

    public void setListener(CategorySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the id; the caller must refresh the list for the marks to move.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    static class IssueCategoryViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView arrowView;
        private TextView nameView;
        private ImageView selectorView;

        IssueCategoryViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.fb_issue_category_rl);
            arrowView = itemView.findViewById(R.id.fb_issue_subcategory_arrow);
            nameView = itemView.findViewById(R.id.fb_issue_category_name);
            selectorView = itemView.findViewById(R.id.fb_issue_category_selector);
        }
    }
}
