/*
 * Shows car trims in a RecyclerView as one flat list built from named groups, where each group
 * adds a title row followed by one row per CarInfo. getItemCount and getItem both walk the groups
 * list in order to map an adapter position onto either a group name or a car. getItemViewType uses
 * the type of that object to choose between the title layout and the car layout. A bound car row
 * sends taps to the listener set through setItemClickListener, and setGroups replaces the whole
 * data set and refreshes the view.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 车款选择适配器
 */

public class CarTypeAdapter2 extends RecyclerView.Adapter {

    /** 数据：Pair值为车款组名 */
    private List<Pair<String, List<CarInfo>>> groups = new ArrayList<>();

    /** 车款选项点击事件监听 */
    private OnCarTypeClickListener itemClickListener;

    private Context context;

    public CarTypeAdapter2(Context context) {
        this.context = context;
    }

    /**
     * 车款选项点击监听
     */
    public interface OnCarTypeClickListener {
         void onCarTypeClick(CarInfo item);
    }

    /**
     * 根据postion获取对应类型的item对象
     * @param position 数据项的位置
     * @return 返回显示项的内容
     */
    @SuppressWarnings("unchecked")
    private Object getItem(int position) {
        // Maps a flat position to the group name or CarInfo at that place by walking groups, with
        // startPosition holding the first flat index of the current group. Example with groups
        // A=[c1,c2] and B=[c3]: the positions are 0 A, 1 c1, 2 c2, 3 B, 4 c3. For position 4,
        // group A moves startPosition to 1 and then to 3, and group B moves it to 4 and returns
        // its car at index 0. A position past the end returns null.
        Object data = null;
        int startPosition = 0;
        for(Pair<String, List<CarInfo>> pair : groups) {
            // The post-increment compares the position with the title's index and then leaves
            // startPosition at the group's first car, so a group with no cars still takes one row.
            if(position == startPosition++) {
                return pair.first;
            } else {
                // endPosition is one past the last car of this group.
                int endPosition = startPosition + pair.second.size();
                if(position < endPosition) {
                    return pair.second.get(position - startPosition);
                } else{
                    startPosition = endPosition;
                }
            }
        }

        return data;
    }

    @Override
    public int getItemCount() {
        // Starts from the number of groups because each group adds one title row; for groups of 2
        // and 1 cars the count is 2 + 3 = 5.
        int total = groups.size();
        for(Pair<String, List<CarInfo>> pair : groups) {
            total+=pair.second.size();
        }

        return total;
    }

    @Override
    public final int getItemViewType(int position) {
        int typeCar = 0;
        // Group names are Strings and get view type 0x001; cars, and any position getItem cannot
        // resolve, fall through to type 0.
        if(getItem(position) instanceof String) {
            return 0x001;
        } else if(getItem(position) instanceof CarInfo) {
            return typeCar;
        }
        return typeCar;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the position, so it matches the holder that
        // onCreateViewHolder made for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0x001:
                GroupTitleHolder groupTitleHolder = (GroupTitleHolder) holder;
                groupTitleHolder.titleView.setText((String) getItem(position));
                break;
            default:
                // The cast and binding happen only when the holder really is a car-row holder.
                if(holder instanceof CarTypeHolder) {
                    CarTypeHolder typeHolder = (CarTypeHolder) holder;
                    final CarInfo carInfo = (CarInfo) getItem(position);
                    // The name reads as the model year followed by 款 and the car name; the detail
                    // line joins horse power with gear count and transmission type.
                    typeHolder.nameView.setText(String.format("%s款 %s", carInfo.getMarket_attribute().getYear(), carInfo.getCar_name()));
                    typeHolder.detailView.setText(String.format("%s马力 %s%s", carInfo.getHorse_power(), carInfo.getGear_num(), carInfo.getTrans_type()));
                    typeHolder.guidePriceView.setText(String.format("指导价 %s", carInfo.getMarket_attribute().getOfficial_refer_price()));
                    typeHolder.referencePriceView.setText(carInfo.getMarket_attribute().getDealer_price_min());
                    // A new listener is set on every bind, so a recycled row always reports the
                    // CarInfo at its current position.
                    typeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps made before a listener is registered are ignored.
                            if(itemClickListener != null) {
                                itemClickListener.onCarTypeClick(carInfo);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0x001:
                // Inflated against parent with attachToRoot false, so the row gets the
                // RecyclerView's layout params while the RecyclerView does the attaching.
                View groupView = LayoutInflater.from(context).inflate(R.layout.bj_carinfo_introduce_list_group_title, parent, false);
                holder = new GroupTitleHolder(groupView);
                break;
            default:
                View itemView = LayoutInflater.from(context).inflate(R.layout.bj_include_car_type_info_layout, parent, false);
                holder = new CarTypeHolder(itemView);
                break;
        }
        return holder;
    }

    /**
     * 设置项点击事件监听
     * @param listener 事件监听
     */
    public void setItemClickListener(OnCarTypeClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置数据集合
     * @param groups 源数据
     */
    public void setGroups(List<Pair<String, List<CarInfo>>> groups) {
        // The entries are copied into the adapter's own list, so later adds or removals on the
        // caller's list don't change the rows; null leaves the adapter empty.
        this.groups.clear();
        if(groups != null) {
            this.groups.addAll(groups);
        }
        // A full refresh is used because titles and cars can shift positions across every group.
        notifyDataSetChanged();
    }

    /**
     * 车款项ViewHolder
     */
    public static class CarTypeHolder extends RecyclerView.ViewHolder {

        /** 车款名称 */
        public TextView nameView;
        /** 车款详情 */
        public TextView detailView;
        /** 参考价格 */
        public TextView referencePriceView;
        /** 指导价 */
        public TextView guidePriceView;

        public CarTypeHolder(View itemView) {
            super(itemView);

            // The four TextViews are looked up once per inflated row, so binding doesn't search
            // the view tree again.
            nameView = itemView.findViewById(R.id.bj_cartype_name);
            detailView = itemView.findViewById(R.id.bj_cartype_detail);
            referencePriceView = itemView.findViewById(R.id.bj_cartype_reference_price);
            guidePriceView = itemView.findViewById(R.id.bj_cartype_guide_price);
        }
    }

    /**
     * 组分类Header
     */
    public class GroupTitleHolder extends RecyclerView.ViewHolder {

        /** 组名 */
        public TextView titleView;

        public GroupTitleHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.bj_car_group_title);
        }
    }

}
