/*
 * Flattens a list of groups into one RecyclerView sequence in which each group contributes a title
 * row holding its group name, followed by one row per spec item. getItemCount and getItem share
 * the same position arithmetic. getItemViewType picks the row kind from the runtime type of the
 * object getItem returns, and onCreateViewHolder and onBindViewHolder both switch on that kind.
 * Tapping a detail row opens the car type page for that spec's id.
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
import cn.branonex.baojia.model.FindCarResultTypeModel;
import cn.branonex.baojia.ui.BaojiaContainerActivity;

import java.util.List;

public class CarTypeResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FindCarResultTypeModel> resultTypes;

    public CarTypeResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * Walks the groups while `total` holds the position of the current group's title. With groups
     * of 2 and 3 items, position 0 is title A, 1–2 are A's items, 3 is title B and 4–6 are B's
     * items. For position 5, group A moves total to 3, which is not greater than 5; group B moves
     * total to 7, then to 6, and the index is 5 - (6 - 3) - 1 = 1, the second item of B.
     */
    private Object getItem(int position) {
        int count = getItemCount();
        // A position equal to the row count is one past the end, so no item exists there.
        if (position == count) {
            return null;
        }
        int total = 0;
        for (FindCarResultTypeModel model : resultTypes) {
            if (position == total) {
                return model.getGroupname();
            }
            // Adds one for the title plus the group's items, so `total` now points at the next
            // group's title position.
            total += model.getSpecitems().size() + 1;
            if (position < total) {
                // After this decrement, `total - size` is the current group's title position, and
                // subtracting one more turns the position into an index inside specitems.
                total--;
                return model.getSpecitems().get(position - (total - model.getSpecitems().size()) - 1);
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Before setResultTypes is called there are no rows. Each group adds one title row to its
        // item count.
        if (resultTypes == null) return 0;
        int count = resultTypes.size();
        for (FindCarResultTypeModel model : resultTypes) {
            count += model.getSpecitems().size();
        }
        return count;
    }

    /**
     * 1 标题,2 正常
     */
    @Override
    public int getItemViewType(int position) {
        // Returns 1 for a String title, 2 for a detail model, and 0 otherwise, for example for the
        // null that getItem returns past the end. onCreateViewHolder has no case for 0.
        Object object = getItem(position);
        if (object instanceof String) {
            return 1;
        } else if (object instanceof FindCarResultTypeModel.FindCarResultTypeDetailModel) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 1: {
                ((CarTypeTitleHolder) holder).titleView.setText((String) getItem(position));
                break;
            }
            case 2: {
                CarTypeDetailHolder detailHolder = (CarTypeDetailHolder) holder;
                final FindCarResultTypeModel.FindCarResultTypeDetailModel detail = (FindCarResultTypeModel.FindCarResultTypeDetailModel) getItem(position);
                // Empty fields are set to "" so a recycled holder does not keep text from the row
                // it showed before.
                if (!TextUtils.isEmpty(detail.getName())) {
                    detailHolder.nameView.setText(detail.getName());
                } else {
                    detailHolder.nameView.setText("");
                }
                if (!TextUtils.isEmpty(detail.getDescription())) {
                    detailHolder.descriptionView.setText(detail.getDescription());
                } else {
                    detailHolder.descriptionView.setText("");
                }
                if (!TextUtils.isEmpty(detail.getPrice())) {
                    detailHolder.priceView.setText(detail.getPrice());
                } else {
                    detailHolder.priceView.setText("");
                }
                detailHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id and the bound position are passed as strings, along with a fixed
                        // source tag. The position is the flattened adapter position, which counts
                        // title rows.
                        BaojiaContainerActivity.launchCarTypePage(context, String.valueOf(detail.getId()), String.valueOf(position), "homeMagic");
                    }
                });
                break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 1: {
                return new CarTypeTitleHolder(LayoutInflater.from(context).inflate(R.layout.bj_find_car_result_car_type_title, viewGroup, false));
            }
            case 2: {
                return new CarTypeDetailHolder(LayoutInflater.from(context).inflate(R.layout.bj_find_car_result_car_type_item, viewGroup, false));
            }
        }
        return null;
    }

    /**
     * Keeps the caller's list by reference and refreshes every row. Changes made to that list
     * later show up only after another notify call.
     */
    public void setResultTypes(List<FindCarResultTypeModel> resultTypes) {
        this.resultTypes = resultTypes;
        notifyDataSetChanged();
    }

    static class CarTypeTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public CarTypeTitleHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.bj_find_car_result_car_type_title);
        }
    }

    static class CarTypeDetailHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView descriptionView;
        private TextView priceView;
        private LinearLayout layout;

        public CarTypeDetailHolder(@NonNull View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.bj_find_car_result_item_layout);
            nameView = (TextView) itemView.findViewById(R.id.bj_cartype_name);
            descriptionView = (TextView) itemView.findViewById(R.id.bj_cartype_detail);
            priceView = (TextView) itemView.findViewById(R.id.bj_cartype_guide_price);
        }
    }
}
