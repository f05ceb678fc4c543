/*
 * Lists car models in groups: each Pair's String becomes a title row followed by one row per
 * CarInfo, with an optional header view first and an optional footer view last. getItem turns a
 * row position back into a title or a car by walking the groups. getItemCount, getItemViewType and
 * onBindViewHolder all rely on it, so all four must keep the same row order. Car rows read compare
 * state from a CarCompareDao and add cars to it on click. They also open the ask-price, calculator
 * or detail screens, logging each action through EventTracker.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.db.CarCompareDao;
import cn.branonex.baojia.model.CarInfo;
import cn.branonex.baojia.ui.AskFloorPriceActivity;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CarExpenseCalculatorActivity;

import com.dratetia.libraries.clui.text.CenterDrawableText;

import java.util.ArrayList;
import java.util.List;

/**
 * 车款列表
 */

public class CarTypeListAdapter extends RecyclerView.Adapter {
    /**
     * View types; getItemViewType also falls back to VIEW_TYPE_HEADER for a position that is
     * neither a title nor a car.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPE_TITLE = 3;

    private Context context;
    /**
     * Each Pair is a title and its cars. setGroups replaces this reference without copying, so the
     * caller's list is used directly.
     */
    private List<Pair<String, List<CarInfo>>> groups = new ArrayList<>();
    private CarCompareDao compareCart;
    /**
     * Created on the first footer request and returned for every later one.
     */
    private FooterHolder footerHolder;
    private boolean hasHeader;
    private boolean hasFooter;
    private View headerView;
    private View footerView;
    /**
     * Called with the clicked compare button after a car is added to the compare cart.
     */
    private ViewAttachCallback configAdapter;
    private String sourceTag;
    private String entrance;
    /**
     * A non-empty askPriceText replaces the ask-price button text. An askPriceFlag equal to "1"
     * makes a row click open ask-price instead of the car page.
     */
    private String askPriceText;
    private String askPriceFlag;

    public CarTypeListAdapter(Context context, String entrance) {
        this.context = context;
        this.entrance = entrance;
        // Compare cart store, queried on every car bind and written on compare clicks.
        compareCart = new CarCompareDao(context);
    }

    /**
     * Only the first call takes effect. hasFooter is set before counting, so getItemCount() - 1 is
     * already the new footer's position.
     */
    public void showFooter(View view) {
        if (hasFooter) {
            return;
        }
        hasFooter = true;
        footerView = view;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Only the first call takes effect. It reports the insert at 0 and a change over all rows,
     * since every title and car moves down by one.
     */
    public void showHeader(View view) {
        if (hasHeader) {
            return;
        }
        hasHeader = true;
        headerView = view;
        notifyItemInserted(0);
        notifyItemRangeChanged(0, getItemCount());
    }

    public void setConfigAdapter(ViewAttachCallback adapter) {
        configAdapter = adapter;
    }

    /**
     * @param groups     第一项 {@link String} 为title，第二项 {@link List<CarInfo>} 为car列表
     */
    public void setGroups(List<Pair<String, List<CarInfo>>> groups, String sourceTag) {
        this.groups = groups;
        this.sourceTag = sourceTag;
        // Redraws every row, since group sizes, and so all positions, may have changed.
        notifyDataSetChanged();
    }

    //itemCount为listView的实际count，adapterCount为groups的实际count
    private Object getItem(int itemCount) {
        Object object = null;
        int count = getItemCount();
        if (itemCount == count) {// past the last position
            return object;
        }
        // Positions are shifted past the header, so callers must rule out the header row first, as
        // getItemViewType does. The footer position, like any position past the groups, matches
        // nothing and gives null.
        if (hasHeader) {
            itemCount--;
        }
        // adapterCount is where the next group's title sits. Example with a header, group A of 2
        // cars and group B of 1 car: position 1 gives 0, which is A's title. Position 3 gives 2,
        // so adapterCount becomes 3 and then 2, last is 0, and the car index is 2 - 0 - 1 = 1.
        // Position 4 gives 3, which equals adapterCount at B and returns B's title.
        int adapterCount = 0;
        for (Pair<String, List<CarInfo>> group : groups) {
            if (itemCount == adapterCount) {
                object = group.first;
                break;
            }
            adapterCount += group.second.size() + 1;
            if (itemCount < adapterCount) {
                adapterCount--;//因为itemCount == adapterCount时已经return了，所以这里adapterCount--
                int last = adapterCount - group.second.size();
                object = group.second.get(itemCount - last - 1);
                break;
            }
        }

        return object;
    }

    @Override
    public int getItemCount() {
        // One title row per group plus each group's cars; the header and footer count only once
        // their views are set.
        int count = groups.size();
        if (hasHeader && headerView != null) {
            count++;
        }
        if (hasFooter && footerView != null) {
            count++;
        }
        for (Pair<String, List<CarInfo>> group : groups) {
            count += group.second.size();
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // The header and footer are tested before getItem, which only knows titles and cars.
        if (hasHeader && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        if (hasFooter && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        if (getItem(position) instanceof String) {
            return VIEW_TYPE_TITLE;
        }
        if (getItem(position) instanceof CarInfo) {
            return VIEW_TYPE_ITEM;
        }
        return VIEW_TYPE_HEADER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the position rather than read from the holder.
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_TITLE:
                GroupTitleHolder groupTitleHolder = (GroupTitleHolder) holder;
                groupTitleHolder.titleView.setText((String) getItem(position));
                break;
            case VIEW_TYPE_ITEM:
                if (holder instanceof CarTypeHolder) {
                    final CarTypeHolder carHolder = (CarTypeHolder) holder;
                    final CarInfo car = (CarInfo) getItem(position);
                    if (car == null) {
                        break;
                    }
                    String year;
                    // With no market attribute, the year shows as "新" and the guide price as "暂无".
                    // The dealer price also falls back to "暂无" when its minimum is empty.
                    if (car.getMarket_attribute() == null) {
                        year = "新";
                    } else {
                        year = car.getMarket_attribute().getYear();
                    }
                    carHolder.carNameView.setText(String.format("%s款 %s", year, car.getCar_name()));
                    // A missing gear count or transmission type prints as empty text rather than
                    // "null".
                    carHolder.detailView.setText(String.format("%s马力 %s%s", car.getHorse_power(), car.getGear_num() == null ? "" : car.getGear_num(), car.getTrans_type() != null ? car.getTrans_type() : ""));
                    carHolder.guidePriceView.setText(String.format("指导价 %s", car.getMarket_attribute() == null ? "暂无" : car.getMarket_attribute().getOfficial_refer_price()));
                    carHolder.referPriceView.setText(car.getMarket_attribute() == null || TextUtils.isEmpty(car.getMarket_attribute().getDealer_price_min()) ? "暂无" : String.format("%s起", car.getMarket_attribute().getDealer_price_min()));
                    // Looks at the next row: a title below means this car ends its group, so the
                    // top margin view is hidden. A next car, the footer or the end of the list
                    // shows it.
                    if (getItem(position + 1) instanceof String) {
                        carHolder.topMarginView.setVisibility(View.GONE);
                    } else {
                        carHolder.topMarginView.setVisibility(View.VISIBLE);
                    }
                    // The new tag shows only when the sale status is exactly "新上市".
                    if (car.getMarket_attribute() != null && TextUtils.equals(car.getMarket_attribute().getSale_status(), "新上市")) {
                        carHolder.newTagView.setVisibility(View.VISIBLE);
                    } else {
                        carHolder.newTagView.setVisibility(View.GONE);
                    }
                    // A car already in the compare cart gets a disabled button. Otherwise a click
                    // saves the car and rebinds this row, which then takes the disabled branch.
                    if (compareCart.exists(car.getCar_id())) {
                        carHolder.addCompareButton.setEnabled(false);
                    } else {
                        carHolder.addCompareButton.setEnabled(true);
                        carHolder.addCompareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                compareCart.saveCompareCar(car);
                                notifyItemChanged(position);
                                if (configAdapter != null) {
                                    configAdapter.onViewAttached(view);
                                }
                                EventTracker.onEvent(carHolder.itemView.getContext(), "101_chexi", "点击车款对比按钮");
                                EventTracker.onEvent(context, "604_chexi", "加入对比");
                            }
                        });
                    }
                    // These listeners are set on every bind, so a recycled holder acts on the car
                    // it was bound to last.
                    carHolder.carDetailButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventTracker.onEvent(carHolder.itemView.getContext(), "101_chexi", "点击车款详情");
                            BaojiaContainerActivity.launchCarTypePage(carHolder.itemView.getContext(), car.getCar_id(), null, "innerLink");
                        }
                    });
                    // An empty askPriceText leaves the button's existing text.
                    if (!TextUtils.isEmpty(askPriceText)) {
                        carHolder.askPriceView.setText(askPriceText);
                    }
                    carHolder.askPriceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AskFloorPriceActivity.startForCar(context, car.getCar_id(), 1000, 1, sourceTag, position, entrance);
                            EventTracker.onEvent(context, "604_chexi", "询问底价");
                        }
                    });
                    carHolder.priceDetailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CarExpenseCalculatorActivity.start(context, car.getCar_id(), null, true);
                            EventTracker.onEvent(context, "604_chexi", "购车计算");
                        }
                    });
                    carHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An askPriceFlag of "1" sends the whole row to the ask-price screen.
                            // Any other value, null included, opens the car page with position - 1
                            // as text.
                            if (TextUtils.equals("1", askPriceFlag)) {
                                AskFloorPriceActivity.startForCar(context, car.getCar_id(), 1000, 1, sourceTag, position, entrance);
                                EventTracker.onEvent(context, "604_chexi", "询问底价(车款详情)");
                            } else {
                                BaojiaContainerActivity.launchCarTypePage(context, car.getCar_id(), String.valueOf(position - 1), sourceTag);
                                EventTracker.onEvent(context, "604_chexi", "车款详情");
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
            // Header holders are made fresh, each wrapping the same headerView. The footer holder
            // is made once and handed back for every footer request.
            case VIEW_TYPE_HEADER:
                holder = new HeaderHolder(headerView);
                break;
            case VIEW_TYPE_FOOTER:
                if (footerHolder == null) {
                    footerHolder = new FooterHolder(footerView);
                }
                holder = footerHolder;
                break;
            case VIEW_TYPE_TITLE:
                holder = new GroupTitleHolder(LayoutInflater.from(context).inflate(R.layout.bj_carinfo_introduce_list_group_title, parent, false));
                break;
            case VIEW_TYPE_ITEM:
            // Any unknown type falls back to a car row.
            default:
                holder = new CarTypeHolder(LayoutInflater.from(context).inflate(R.layout.bj_carinfo_introduce_list_item, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Title row holder; unlike the other holders, it is an inner class tied to an adapter
     * instance.
     */
    public class GroupTitleHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public GroupTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.bj_car_group_title);

        }
    }

    /**
     * 车型item
     */
    public static class CarTypeHolder extends RecyclerView.ViewHolder {
        public TextView carNameView;
        public TextView detailView;
        public TextView referPriceView;
        public TextView guidePriceView;
        public LinearLayout tagLayout;
        public CenterDrawableText addCompareButton;
        public CenterDrawableText carDetailButton;
        public TextView priceDetailView;
        public View topMarginView;
        public TextView askPriceView;
        public TextView newTagView;
        public View itemLayout;

        public CarTypeHolder(View itemView) {
            super(itemView);
            carNameView = (TextView) itemView.findViewById(R.id.bj_cartype_name);
            detailView = (TextView) itemView.findViewById(R.id.bj_cartype_detail);
            referPriceView = (TextView) itemView.findViewById(R.id.bj_cartype_reference_price);
            guidePriceView = (TextView) itemView.findViewById(R.id.bj_cartype_guide_price);
            askPriceView = (TextView) itemView.findViewById(R.id.bj_cartype_ask_price);
            priceDetailView = (TextView) itemView.findViewById(R.id.bj_cartype_price_detail);
            addCompareButton = (CenterDrawableText) itemView.findViewById(R.id.bj_cartype_add_compare);
            carDetailButton = (CenterDrawableText) itemView.findViewById(R.id.bj_car_detail);
            newTagView = (TextView) itemView.findViewById(R.id.bj_cartype_tag_new);
            itemLayout = itemView.findViewById(R.id.bj_cartype_item_layout);
            tagLayout = (LinearLayout) itemView.findViewWithTag(R.id.bj_cartype_tag_layout);
            topMarginView = itemView.findViewById(R.id.top_margin_view);
        }
    }

    /**
     * Plain wrapper, also used by CarConfigAdapter for its header row.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Plain wrapper around footerView.
     */
    public static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Lets another component react to a compare click, receiving the clicked button view.
     */
    public interface ViewAttachCallback {
        void onViewAttached(View view);
    }

}
