/*
 * Shows a list of praise categories as clickable tag rows whose look depends on displayMode.
 * onBindViewHolder picks the style for the current mode. Each click logs an analytics event chosen
 * by mode and then notifies the registered listener. In mode 2 the adapter also keeps one selected
 * rate, which setSelectedRate, binding and clicks all share, so a click marks its row and redraws
 * the list.
 */
package cn.branonex.baojia.ui.praise;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.model.review.CarPraiseCategory;
import cn.branonex.baojia.widget.CarPraiseCategoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * 口碑标签
 *
 */
public class CarPraiseCategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so later changes to that
     * list appear here only after a notify call.
     */
    private List<CarPraiseCategory> categories = new ArrayList<>();
    private OnCategoryClickListener categoryClickListener;
    /**
     * Only 2 and 3 get special treatment; any other value uses the count-suffixed style with no
     * selection.
     */
    private int displayMode;
    /**
     * Compared with each category's rate in mode 2; TextUtils.equals counts two nulls as equal, so
     * a null here selects a category whose rate is also null.
     */
    private String selectedRate;

    public CarPraiseCategoryAdapter(Context context, int displayMode,
                                    List<CarPraiseCategory> categories) {
        this.context = context;
        this.displayMode = displayMode;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof CategoryHolder) {
            final CategoryHolder holder = (CategoryHolder) viewHolder;
            // Reads through the holder's adapter position rather than the position argument.
            final CarPraiseCategory category = categories.get(holder.getAdapterPosition());
            if (displayMode == 3) {
                holder.titleView.setText(category.name);
                // True only when good_num and bad_num are both zero: 0 and 0 gives the neutral
                // style, while 0 good and 2 bad goes to setDataIn.
                if (category.good_num == 0 && category.good_num == category.bad_num) {
                    holder.titleView.setSendNormalStyle();
                } else {
                    holder.titleView.setDataIn(category.isGood());
                }
            } else {
                // Other modes append the total, e.g. a category named Space whose getAllCount() is
                // 12 shows "Space(12)".
                holder.titleView.setText(String.format("%s(%s)", category.name, category.getAllCount()));
                holder.titleView.setCommonBackground(category.isGood());
                if (displayMode == 2) {
                    // The selected state is set on every bind in both branches, so a recycled row
                    // never keeps an earlier selection.
                    if (TextUtils.equals(selectedRate, category.rate)) {
                        holder.itemView.setSelected(true);
                    } else {
                        holder.itemView.setSelected(false);
                    }
                } else {
                    holder.itemView.setSelected(false);
                }
            }
            // The listener captures this bind's category and holder, so each rebind installs a
            // fresh listener for the new data.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 抓取点击事件
                    if (displayMode == 3) {
                        EventTracker.onEvent(view.getContext(), "612_boubenew", category.name);
                    } else if (displayMode == 2) {
                        EventTracker.onEvent(view.getContext(), "612_koubeilist", category.name);
                    } else {
                        EventTracker.onEvent(view.getContext(), "612_koubei", category.name);
                    }

                    if (categoryClickListener != null) {
                        // The position is read at click time, so it reflects moves made after
                        // binding.
                        categoryClickListener.onCategoryClick(holder.getAdapterPosition(), category);
                    }
                    if (displayMode == 2) {
                        // Recording the rate and redrawing every row is what clears the old
                        // selection; updating only this row would leave the previous one marked.
                        selectedRate = category.rate;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.bj_row_car_praise_category, viewGroup, false);
        return new CategoryHolder(rootView);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.categoryClickListener = listener;
    }

    public void setSelectedRate(String selectedRate) {
        this.selectedRate = selectedRate;
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public CarPraiseCategoryView titleView;

        public CategoryHolder(View itemView) {
            super(itemView);
            titleView = (CarPraiseCategoryView) itemView.findViewById(R.id.bj_row_car_praise_category_title);
        }
    }

    /**
     * Optional callback; when it is unset, clicks still log and, in mode 2, still select.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(int position, CarPraiseCategory category);
    }
}
