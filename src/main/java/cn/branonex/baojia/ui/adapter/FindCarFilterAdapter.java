/*
 * Lays out the find-car filter panel as a vertical list of filter groups followed by one
 * expand/collapse footer row. Each group's key picks its row: "price" gets a range bar,
 * "model_level" a three-column grid backed by CarClassAdapter, and every other key a grid backed
 * by FindCarContentAdapter. Child adapters report through the internal filterListener, which
 * writes the choice into the shared conditionModel and passes that model on to conditionListener.
 * setConditionModel and setGroups must be called before the user can change anything, since binds
 * and listeners read both; after setGroups only the first two groups show until the footer expands
 * the list.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.FilterGroup;
import cn.branonex.baojia.model.FindCarConditionModel;
import cn.branonex.baojia.model.FindCarContentModel;
import cn.branonex.baojia.ui.FindCarActivity;
import cn.branonex.baojia.widget.PriceSelectRangeBar;

import java.util.List;

public class FindCarFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<FilterGroup> allGroups; // 全部数据
    private List<FilterGroup> collapsedGroups; // 折叠时的2组数据
    private List<FilterGroup> displayedGroups; // 当前显示的数据

    /**
     * The footer is type 0; a key outside the known set yields -1, which onCreateViewHolder turns
     * into a wide grid row.
     */
    private static final int VIEW_TYPE_FOOTER = 0;
    private static final int VIEW_TYPE_GROUP_MODELLEVEL = 2; // 车级
    private static final int VIEW_TYPE_GROUP_COUNTRY = 3; // 国别
    private static final int VIEW_TYPE_GROUP_CONSTRUCT = 4; // 构造
    private static final int VIEW_TYPE_GROUP_TRANSMISSION = 5; // 变速箱
    private static final int VIEW_TYPE_GROUP_EXHAUST = 6; // 排量
    private static final int VIEW_TYPE_GROUP_DRIVE = 7; // 驱动方式
    private static final int VIEW_TYPE_GROUP_FUEL = 8; // 燃油类型
    private static final int VIEW_TYPE_GROUP_SEAT = 9; // 座位数
    private static final int VIEW_TYPE_GROUP_CONFIG = 10; // 配置
    private static final int VIEW_TYPE_GROUP_PRICE = 1; // 价格

    /**
     * Contract between this adapter and its child adapters: a category reports the full current
     * list of chosen models for its key, and the price bar reports a min/max pair.
     */
    interface FilterListener {
        void onConditionChanged(String categoryId, List<FindCarContentModel> models);

        void onPriceChanged(int min, int max);
    }

    private FindCarActivity.ConditionListener conditionListener;

    private FindCarActivity.EdgeListener expandListener;

    public void setConditionListener(FindCarActivity.ConditionListener conditionListener) {
        this.conditionListener = conditionListener;
    }

    public void setEdgeListener(FindCarActivity.EdgeListener listener) {
        this.expandListener = listener;
    }

    private FindCarConditionModel conditionModel; // 已经选择的筛选条件

    /**
     * -1 means no range recorded yet, and bindPriceHolder then takes the bar's defaults; keeping
     * the values here lets a recycled price row restore its thumbs.
     */
    private int selectedMax = -1; // 价格范围
    private int selectedMin = -1;

    private boolean expanded = false; // 默认为折叠
    /**
     * False when fewer than two groups exist, which hides the footer.
     */
    private boolean hasMore = true;

    private FilterListener filterListener;

    public FindCarFilterAdapter(Context context) {
        super();
        this.context = context;
        this.filterListener = new FilterListener() {
            @Override
            public void onConditionChanged(String categoryId, List<FindCarContentModel> models) {
                // Keys match FilterGroup keys; an unlisted key leaves conditionModel untouched,
                // but conditionListener is still notified.
                switch (categoryId) {
                    case "model_level":
                        conditionModel.setModel_level(models);
                        break;
                    case "country":
                        conditionModel.setCountry(models);
                        break;
                    case "construct":
                        conditionModel.setConstruct(models);
                        break;
                    case "transmission_type":
                        conditionModel.setTransmission_type(models);
                        break;
                    case "exhaust":
                        conditionModel.setExhaust(models);
                        break;
                    case "drive_type":
                        conditionModel.setDrive_type(models);
                        break;
                    case "fuel_type":
                        conditionModel.setFuel_type(models);
                        break;
                    case "seat_num":
                        conditionModel.setSeat_num(models);
                        break;
                    case "config":
                        conditionModel.setConfig(models);
                        break;

                }
                if (conditionListener != null) {
                    conditionListener.onConditionChanged(conditionModel);
                }
            }

            @Override
            public void onPriceChanged(int min, int max) {
                // Formats the range as "min-max", e.g. 5 and 20 become "5-20".
                String price = min + "-" + max;
                conditionModel.setPrice(price);
                if (conditionListener != null) {
                    conditionListener.onConditionChanged(conditionModel);
                }
            }
        };
    }

    // 点击展开按钮
    public void expandAll() {
        // Guarded so repeated taps do nothing; unlike collapseGroups, no edge callback is sent.
        if (!expanded) {
            showGroups(allGroups);
            expanded = true;
        }
    }

    // 重置过滤条件
    public void clearFilters() {
        if (allGroups == null) {
            return;
        }

        for (FilterGroup group : allGroups) {
            switch (group.getKey()) {
                case "price":
                    // The price group keeps its bounds in its first entry; the reset puts the
                    // thumbs at start and one past end.
                    FindCarContentModel model = group.getList().get(0);
                    selectedMin = model.getStart();
                    // With start 0 and end 100 this stores 0 and 101; 101 is above end, the same
                    // test the price listeners use to treat the top as open.
                    selectedMax = model.getEnd() + 1; // 最后一个需要+1
                    conditionModel.setPrice(null);
                    break;
                default:
                    List<FindCarContentModel> models = group.getList();
                    for (FindCarContentModel m : models) {
                        m.setSelected(false); // 重置已选项
                    }
                    break;
            }
        }
        // Rebinding every row builds new child adapters, which read the cleared flags and the
        // reset price range.
        notifyDataSetChanged();
    }

    public FilterGroup getItem(int position) {
        return displayedGroups.get(position);
    }

    @Override
    public int getItemCount() {
        // One extra slot is for the footer; before setGroups the list is empty, footer included.
        // Two collapsed groups give a count of 3 with the footer at position 2.
        return displayedGroups == null ? 0 : displayedGroups.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first so getItem is never called with the footer's index, which lies past the
        // end of displayedGroups.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }

        FilterGroup group = getItem(position);
        switch (group.getKey()) {
            case "model_level":
                return VIEW_TYPE_GROUP_MODELLEVEL;
            case "country":
                return VIEW_TYPE_GROUP_COUNTRY;
            case "construct":
                return VIEW_TYPE_GROUP_CONSTRUCT;
            case "transmission_type":
                return VIEW_TYPE_GROUP_TRANSMISSION;
            case "exhaust":
                return VIEW_TYPE_GROUP_EXHAUST;
            case "drive_type":
                return VIEW_TYPE_GROUP_DRIVE;
            case "fuel_type":
                return VIEW_TYPE_GROUP_FUEL;
            case "seat_num":
                return VIEW_TYPE_GROUP_SEAT;
            case "config":
                return VIEW_TYPE_GROUP_CONFIG;
            case "price":
                return VIEW_TYPE_GROUP_PRICE;
            default:
                return -1;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class rather than view type; GridHolder and WideGridHolder share
        // one layout but bind different child adapters.
        if (holder instanceof PriceRangeHolder) {
            bindPriceHolder((PriceRangeHolder) holder, position);
        } else if (holder instanceof GridHolder) {
            bindGridHolder((GridHolder) holder, position);
        } else if (holder instanceof WideGridHolder) {
            bindWideGridHolder((WideGridHolder) holder, position);
        } else if (holder instanceof ExpandHolder) {
            bindExpandHolder((ExpandHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_FOOTER:
                return new ExpandHolder(LayoutInflater.from(context).inflate(R.layout.bj_fand_car_expand_and_collapse, parent, false));
            case VIEW_TYPE_GROUP_PRICE:
                return new PriceRangeHolder(LayoutInflater.from(context).inflate(R.layout.bj_widget_find_car_price_selcet, parent, false));
            case VIEW_TYPE_GROUP_MODELLEVEL:
                return new GridHolder(LayoutInflater.from(context).inflate(R.layout.bj_widget_find_car_grid, parent, false));
            default:
                return new WideGridHolder(LayoutInflater.from(context).inflate(R.layout.bj_widget_find_car_grid, parent, false));
        }
    }

    private void showGroups(List<FilterGroup> newGroups) {
        // displayedGroups becomes the given list itself, either allGroups or its collapsed view.
        displayedGroups = newGroups;
        notifyDataSetChanged();
    }

    public void setGroups(List<FilterGroup> groups) {
        allGroups = groups;
        if (allGroups.size() >= 2) {
            // subList returns a view backed by allGroups, not a copy; e.g. five groups show two
            // plus the footer until expanded.
            collapsedGroups = allGroups.subList(0, 2);
            hasMore = true;
            showGroups(collapsedGroups);
        } else {
            hasMore = false;
            showGroups(allGroups);
        }
    }

    // 点击收起按钮
    public void collapseGroups() {
        // Only an actual collapse notifies expandListener, passing false.
        if (expanded) {
            showGroups(collapsedGroups);
            expanded = false;
            if (expandListener != null) {
                expandListener.onEdgeReached(false); // 收起标志位
            }
        }
    }

    private void bindPriceHolder(final PriceRangeHolder priceHolder, int position) {
        FilterGroup group = getItem(position);
        if (!TextUtils.isEmpty(group.getName())) {
            priceHolder.titleText.setText(group.getName());
        }

        final FindCarContentModel model = group.getList().get(0);
        // The bar's setters take the upper bound first, hence end before start.
        priceHolder.priceRange.setRange(model.getEnd(), model.getStart()); // (max,min)
        priceHolder.priceRange.setAbsoluteRange(model.getMax(), model.getMin());
        priceHolder.priceRange.setStep(model.getStep()); // 步长

        // 尚未记录选择范围时重置为默认值
        if (selectedMax == -1 || selectedMin == -1) {
            priceHolder.priceRange.reset();

            // 记录选中的最大值和最小值范围
            selectedMin = priceHolder.priceRange.getSelectedMinValue();
            selectedMax = priceHolder.priceRange.getSelectedMaxValue();
        } else {
            // Restores a range kept from an earlier bind or set by clearFilters.
            priceHolder.priceRange.setSelectedMinValue(selectedMin);
            priceHolder.priceRange.setSelectedMaxValue(selectedMax);
        }

        // Label rules, traced with bar min 0 and max-to-show 50: 10 and 60 give "10万以上", 0 and 30
        // give "30万以下", 0 and 60 give "不限价格", 10 and 30 give "10万~30万", and equal ends show a
        // single price.
        if (selectedMax == selectedMin) {
            priceHolder.priceText.setText(selectedMin + "万");
        } else if (selectedMax > priceHolder.priceRange.getMaxToShow() && selectedMin > priceHolder.priceRange.getMin()) {
            priceHolder.priceText.setText(selectedMin + "万以上");
        } else if (selectedMax > priceHolder.priceRange.getMaxToShow() && selectedMin > priceHolder.priceRange.getMaxToShow()) {
            priceHolder.priceText.setText(priceHolder.priceRange.getMaxToShow() + "万以上");
        } else if (selectedMin <= priceHolder.priceRange.getMin() && selectedMax <= priceHolder.priceRange.getMaxToShow()) {
            priceHolder.priceText.setText(selectedMax + "万以下");
        } else if (selectedMin <= priceHolder.priceRange.getMin() && selectedMax > priceHolder.priceRange.getMaxToShow()) {
            priceHolder.priceText.setText("不限价格");
        } else {
            priceHolder.priceText.setText(selectedMin + "万~" + selectedMax + "万");
        }
        // 最终要返回的数据
        priceHolder.priceRange.setOnPriceChangedListenerForData(new PriceSelectRangeBar.OnPriceChangedListener() {
            @Override
            public void onValuesChanged(PriceSelectRangeBar priceRangeBar, int maxValue, int minValue) {
                if (filterListener != null) {
                    // Values past the labeled steps are widened to the absolute bounds before
                    // reporting, e.g. with end 100 a max of 101 is sent as getMax().
                    if (maxValue > model.getEnd()) {
                        maxValue = model.getMax();//最大值
                    }
                    if (minValue < model.getStart()) {
                        minValue = model.getMin(); //最小值
                    }
                    // Goes to filterListener.onPriceChanged, which stores the "min-max" string in
                    // conditionModel.
                    filterListener.onPriceChanged(minValue, maxValue);
                }
            }
        }); // 设置数据监听

        // 显示的数据
        priceHolder.priceRange.setOnPriceChangedListenerForShow(new PriceSelectRangeBar.OnPriceChangedListener() {
            @Override
            public void onValuesChanged(PriceSelectRangeBar bar, int maxValue, int minValue) {
                // Stores the clamped values in the adapter fields so a later rebind restores the
                // same thumbs and label; the label rules below match the ones used at bind.
                if (maxValue > model.getEnd()) {
                    selectedMax = model.getMax();//最大值
                } else {
                    selectedMax = maxValue;
                }

                if (minValue < model.getStart()) {
                    selectedMin = model.getMin(); // 最小值
                } else {
                    selectedMin = minValue;
                }

                if (selectedMax == selectedMin) {
                    priceHolder.priceText.setText(selectedMin + "万");
                } else if (selectedMax > bar.getMaxToShow() && selectedMin > priceHolder.priceRange.getMin()) {
                    priceHolder.priceText.setText(selectedMin + "万以上");
                } else if (selectedMax > bar.getMaxToShow() && selectedMin > bar.getMaxToShow()) {
                    priceHolder.priceText.setText(bar.getMaxToShow() + "万以上");
                } else if (selectedMin <= priceHolder.priceRange.getMin() && selectedMax <= priceHolder.priceRange.getMaxToShow()) {
                    priceHolder.priceText.setText(selectedMax + "万以下");
                } else if (selectedMin <= priceHolder.priceRange.getMin() && selectedMax > priceHolder.priceRange.getMaxToShow()) {
                    priceHolder.priceText.setText("不限价格");
                } else {
                    priceHolder.priceText.setText(selectedMin + "万~" + selectedMax + "万");
                }
            }
        });
    }

    private void bindWideGridHolder(WideGridHolder gridHolder, int position) {
        FilterGroup group = getItem(position);
        if (TextUtils.isEmpty(group.getName())) {
            gridHolder.titleText.setText("条件");
        } else {
            gridHolder.titleText.setText(group.getName());
        }
        // 取得布局类型
        GridLayoutManager manager;
        String key = group.getKey();
        switch (key) {
            default: //count=3
                // Every key except "config" gets three columns; "config" gets four.
                manager = new GridLayoutManager(context, 3);
                break;
            case "config": //count=4
                manager = new GridLayoutManager(context, 4);
                break;
        }
        // A new layout manager and child adapter are built on each bind, so the grid always
        // reflects the models' current flags.
        gridHolder.contentList.setLayoutManager(manager);
        List<FindCarContentModel> models = group.getList();
        FindCarContentAdapter adapter = new FindCarContentAdapter(context, models);
        // The key makes the child adapter report under this group's name, which filterListener
        // maps to a conditionModel setter.
        adapter.setCategoryId(group.getKey());
        adapter.setSelectListener(filterListener);
        gridHolder.contentList.setAdapter(adapter);
    }
    
    private void bindGridHolder(GridHolder gridHolder, int position) {
        FilterGroup group = getItem(position);
        if (TextUtils.isEmpty(group.getName())) {
            gridHolder.titleText.setText("条件");
        } else {
            gridHolder.titleText.setText(group.getName());
        }
        // 取得布局类型
        gridHolder.contentList.setLayoutManager(new GridLayoutManager(context, 3));
        List<FindCarContentModel> models = group.getList();
        CarClassAdapter adapter = new CarClassAdapter(context,models);
        adapter.setListener(filterListener);
        gridHolder.contentList.setAdapter(adapter);
    }

    private void bindExpandHolder(ExpandHolder footerHolder) {

        // The footer is hidden when setGroups found fewer than two groups.
        if (hasMore) {
            footerHolder.expandLayout.setVisibility(View.VISIBLE);

            if (expanded) {
                footerHolder.expandIcon.setImageResource(R.drawable.bj_find_car_collapse_arrow);
                footerHolder.expandLabel.setText(R.string.bj_find_car_collapse);
            } else{
                footerHolder.expandIcon.setImageResource(R.drawable.bj_find_car_expand_arrow);
                footerHolder.expandLabel.setText(R.string.bj_find_car_expand);
            }

            // Reads expanded at tap time; icon and label are set at once to the state just
            // entered, ahead of the rebind that showGroups triggers.
            footerHolder.expandLayout.setOnClickListener(v -> {
                if (expanded) {
                    collapseGroups();
                    footerHolder.expandIcon.setImageResource(R.drawable.bj_find_car_expand_arrow);
                    footerHolder.expandLabel.setText(R.string.bj_find_car_expand);
                } else {
                    expandAll();
                    footerHolder.expandIcon.setImageResource(R.drawable.bj_find_car_collapse_arrow);
                    footerHolder.expandLabel.setText(R.string.bj_find_car_collapse);
                }
            });
        } else {
            footerHolder.expandLayout.setVisibility(View.GONE);
        }
    }

    public void setConditionModel(FindCarConditionModel conditionModel) {
        // Shared with the caller and written in place by the filter listener; it must be set
        // before any selection, price change, or clearFilters over a price group.
        this.conditionModel = conditionModel;
    }

    static class PriceRangeHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleBar; // 标题栏
        private TextView titleText; // 标题

        private TextView priceText;
        private PriceSelectRangeBar priceRange;

        PriceRangeHolder(View itemView) {
            super(itemView);

            titleBar = (LinearLayout) itemView.findViewById(R.id.bj_find_car_title_bar);
            // The title text is looked up inside the title bar rather than across the whole row.
            titleText = (TextView) titleBar.findViewById(R.id.bj_find_car_title);

            priceText = (TextView)itemView.findViewById(R.id.bj_find_car_price_tv);
            priceRange = (PriceSelectRangeBar) itemView.findViewById(R.id.bj_find_car_price_rb); // 价格选择
        }
    }

    static class GridHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleBar; // 标题栏
        private TextView titleText; // 标题
        private RecyclerView contentList; // 内容

        GridHolder(View itemView) {
            super(itemView);
            titleBar = (LinearLayout) itemView.findViewById(R.id.bj_find_car_title_bar);
            titleText = (TextView) titleBar.findViewById(R.id.bj_find_car_title);
            contentList = (RecyclerView) itemView.findViewById(R.id.bj_find_car_content_rv);
        }
    }

    static class WideGridHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleBar; // 标题栏
        private TextView titleText; // 标题
        private RecyclerView contentList; // 内容

        WideGridHolder(View itemView) {
            super(itemView);
            titleBar = itemView.findViewById(R.id.bj_find_car_title_bar);
            titleText = titleBar.findViewById(R.id.bj_find_car_title);
            contentList = itemView.findViewById(R.id.bj_find_car_content_rv);
        }
    }

    static class ExpandHolder extends RecyclerView.ViewHolder {
        private LinearLayout expandLayout; // 展开收起
        private TextView expandLabel;
        private ImageView expandIcon;

        ExpandHolder(View itemView) {
            super(itemView);
            expandLayout = (LinearLayout) itemView.findViewById(R.id.bj_find_car_expandable);
            expandLabel = (TextView) itemView.findViewById(R.id.bj_find_car_expandable_tv);
            expandIcon = (ImageView) itemView.findViewById(R.id.bj_find_car_expandable_iv);
        }
    }

}
