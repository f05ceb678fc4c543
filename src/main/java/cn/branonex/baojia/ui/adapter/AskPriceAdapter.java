/*
 * Builds a grouped dealer list for a RecyclerView. An optional view passed to addFooter sits at
 * position 0, then each group shows a header row followed by its dealer rows, and a fixed image
 * row closes the list. addGroup and addDealers fill two parallel datasets: one in group order, and
 * one sorted by distance when a location was cached. The tab in a header swaps which pair is
 * copied into displayGroups and displayedDealers. Row positions are mapped to groups by arithmetic
 * over group sizes, so every position method must use the same offsets.
 */
package cn.branonex.baojia.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import cn.branonex.baojia.model.CarDealerEntry;
import cn.branonex.baojia.model.DealerCarInfo;
import cn.branonex.baojia.utils.DateFormatUtils;
import cn.branonex.baojia.utils.ToastUtils;

import com.dratetia.libraries.clui.text.AutoFitTextView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.location.LocationCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AskPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-private so DealerTelCallback can pass it to EventTracker.
     */
    Context context;
    private LayoutInflater inflater;
    /** 页面加载时的时间戳, 用于计算询价时间差 */
    private long loadTime;
    /**
     * The view placed at position 0 once addFooter runs; while footerAdded is true, every other
     * row index shifts by one.
     */
    private View footerView;
    private boolean footerAdded;

    /** 当前展示的商家列表, 根据排序方式变化 */
    private List<Pair<String, List<CarDealerEntry>>> displayGroups = new ArrayList<Pair<String, List<CarDealerEntry>>>();
    /** 默认排序下的商家列表 */
    private List<Pair<String, List<CarDealerEntry>>> defaultGroups = new ArrayList<Pair<String, List<CarDealerEntry>>>();
    /** 按距离排序的商家列表 */
    private List<Pair<String, List<CarDealerEntry>>> distanceGroups = new ArrayList<Pair<String, List<CarDealerEntry>>>();
    /** 当前展示的商家对象Map, 根据排序方式变化 */
    private Map<String, DealerCarInfo> displayedDealers = new HashMap<>();
    /** 默认排序下的商家对象Map */
    private Map<String, DealerCarInfo> defaultDealers = new HashMap<>();
    /** 按距离排序的商家对象Map */
    private Map<String, DealerCarInfo> distanceDealers = new HashMap<>();
    
    /**
     * Read once in the constructor from LocationCache. addGroup treats a zero in either value as
     * no location and skips the distance ordering.
     */
    private double latitude;
    private double longitude;

    /** 是否有通过距离排序的结果示, 有GPS时true, 否则false */
    private boolean hasDistanceGroups = false;

    /** 当前选中的Tab - R.id.tab_default / R.id.tab_distance */
    private int selectedTab = -1;

    /** 右侧显示方式 0-详情 1-打电话按钮 其他-都不显示 */
    private int sortMode = 0;
    /** 第一次点勾选 */
    private boolean firstTapPending = true;
    
    /**
     * Load time and cached coordinates are captured here, so time labels and the distance decision
     * do not follow later changes.
     */
    public AskPriceAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        loadTime = System.currentTimeMillis();
        latitude = LocationCache.getLatitudeValue(context);
        longitude = LocationCache.getLongitudeValue(context);
    }

    /**
     * Finds the row's CarDealerEntry in displayGroups and looks up its dealer id in
     * displayedDealers. Any other row type, or an id missing from the map, yields null.
     */
    public DealerCarInfo getItem(int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1: {
                // The minus one drops the added view at 0. The i term counts one header row for
                // each earlier group. Example with sizes 2 and 3: position 5 gives posDec 4, which
                // falls in group 1 (3..6), so the index is 4-2-1-1 = 0. Without the added view no
                // row is dropped.
                int posDec = footerAdded ? position - 1 : position;
                int offset = 0;
                // Each group occupies its size plus one row. offset sums the sizes of earlier
                // groups, and i adds their header rows.
                for (int i = 0; i < displayGroups.size();i++) {
                    if (posDec >= offset + i && posDec <= displayGroups.get(i).second.size() + offset + i) {
                        return displayedDealers.get(displayGroups.get(i).second.get(posDec - offset - i - 1).getDealerId());
                    } else {
                        offset += displayGroups.get(i).second.size();
                    }
                }
            }
        }
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they move whenever rows shift.
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts one row per group header plus one for the closing image row, then every dealer
        // row; the view from addFooter adds one more. Example: groups of 2 and 3 with that view
        // give 2+1+5+1 = 9 rows.
        int cnt = displayGroups.size() + 1;
        for (int i = 0; i < displayGroups.size(); i ++) {
            cnt += displayGroups.get(i).second.size();
        }
        if (footerAdded && footerView != null) {
            return cnt + 1;
        }
        return cnt;
    }

    @Override
    public int getItemViewType(int pos) {
        // Order matters: position 0 is claimed by the added view before the header test, and
        // header rows are tested before the last position. With no groups, the only rows are the
        // added view, if any, and the image row.
        if (this.footerAdded && pos == 0) {// Header
            return 0;
        } else if (isGroupHeader(pos)) {
            return 2;
        } else if (pos == getItemCount() - 1) {
            return 3;
        }
        // Everything left is a dealer row, which getItem and getQuote map back to an entry.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder;
        switch (type) {
            case 0: {// Header
                // Wraps the single view given to addFooter; only one such row exists, at position
                // 0.
                holder = new CarTypeListAdapter.HeaderHolder(footerView);
                break;
            }
            case 1: { // Dealer
                View view = inflater.inflate(R.layout.bj_row_dealer_list_item, parent, false);
                holder = new DealerViewHolder(view);
                break;
            }
            case 2: {
                View view = inflater.inflate(R.layout.bj_row_head_ask_floor_price, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            }
            case 3: {// Footer
                // A fresh empty LinearLayout, which FooterViewHolder fills with the support image.
                holder = new FooterViewHolder(new LinearLayout(context));
                break;
            }
            // Unknown types fall back to a dealer row.
            default: {
                View view = inflater.inflate(R.layout.bj_row_dealer_list_item, parent, false);
                holder = new DealerViewHolder(view);
                break;
            }
        }
        return holder;
    }

    /**
     * A header sits where the running index lands after skipping each earlier group's size plus
     * its header. Example: sizes 2 and 3 put headers at 0 and 3, so with the added view, positions
     * 1 and 4 are headers.
     */
    private boolean isGroupHeader(int pos) {
        boolean isHeader = false;
        int p = pos;
        if (footerAdded) {
            p -= 1;
        }
        int index = 0;
        for (int i = 0; i < displayGroups.size(); i ++) {
            if (p == index) {
                isHeader = true;
                break;
            } else {
                index += displayGroups.get(i).second.size() + 1;
            }
        }
        return isHeader;
    }

    /**
     * Same group walk as getItem, but returns the raw CarDealerEntry from displayGroups. A
     * position past every group, such as the image row, returns null.
     */
    public CarDealerEntry getQuote(int position) {
        int posDec = footerAdded ? position - 1 : position;
        CarDealerEntry quote = null;
        int offset = 0;
        for (int i = 0; i < displayGroups.size();i++) {
            if (posDec >= offset + i && posDec <= displayGroups.get(i).second.size() + offset + i) {
                quote = displayGroups.get(i).second.get(posDec - offset - i - 1);
                break;
            } else {
                offset += displayGroups.get(i).second.size();
            }
        }
        return quote;
    }

    /**
     * 获取完整的当前展示商家Map
     */
    public Map<String, DealerCarInfo> getDisplayedDealers() {
        // Returns the live map rather than a copy. Tab switches clear and refill this same
        // instance, so anyone holding it sees the swap.
        return displayedDealers;
    }

    /**
     * 设置右侧显示方式: 0-详情 1-打电话按钮 其他-都不显示
     * @param sortMode
     */
    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * The position must already exclude the added view. Same bounds as getQuote: group i spans its
     * header at offset+i and its dealers after it. Returns -1 past the end.
     */
    public int getGroupIndex(int position) {
        int index = -1;
        int offset = 0;
        for (int i = 0; i < this.displayGroups.size();i++) {
            if (position >= offset + i &&
                    position <= this.displayGroups.get(i).second.size() + offset + i) {
                index = i;
                break;
            }
            offset += this.displayGroups.get(i).second.size();
        }
        return index;
    }
    /**
     * The time is taken as whole seconds and compared with the adapter's load time, not the
     * current time. Zero or negative gaps read as one second. Under a minute shows seconds, under
     * an hour whole minutes, under a day whole hours, and under 30 days whole days; older values
     * go to DateFormatUtils as a yy-MM-dd date. Example: a gap of 7300 gives 7300/60 = 121, then
     * 121/60 = 2 hours.
     */
    public String formatTimeAgo(Long time){
        // A null time returns an empty string, so the row shows only its label prefix.
        if(time == null){
            return "";
        }
        long s = loadTime / 1000 - time;
        if(s < 0){
            return "1秒前";
        }
        if(s == 0){
            return "1秒前";
        } else if(s < 60){
            return s+"秒前";
        } else if(s < 60 * 60){
            return s / 60+"分钟前";
        } else if(s < 24 * 60 * 60){
            s = s / 60;
            return s / 60+"小时前";
        } else if(s < 30 * 24 * 60 * 60){
            s = s / 24 / 60 / 60;
            return s + "天前";
        }
        return DateFormatUtils.format(time, "yy-MM-dd");
    }



    /**
     * Empties both datasets and what is shown, then redraws. The added view, the tab choice,
     * hasDistanceGroups and the first-tap flag are left as they were.
     */
    public void clearAll() {
        displayGroups.clear();
        defaultGroups.clear();
        distanceGroups.clear();
        displayedDealers.clear();
        defaultDealers.clear();
        distanceDealers.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DealerViewHolder) {
            DealerViewHolder dealerViewHolder = (DealerViewHolder) holder;
            final DealerCarInfo dealer = getItem(position);
            // A position that maps to no entry leaves the recycled row showing whatever it bound
            // before.
            if (dealer == null) {
                return;
            }
            // Checkbox state is redrawn from the model on each bind, since rows are recycled.
            dealerViewHolder.checkBox.setChecked(dealer.isChecked());
            dealerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap in the whole list on a checked dealer asks for confirmation
                    // through showCancelDialog instead of unchecking. The flag is shared by all
                    // rows, so later taps toggle directly.
                    if (dealer.isChecked()) {
                        if (firstTapPending) {
                            firstTapPending = false;
                            showCancelDialog(dealer);
                            return;
                        } else {
                            dealer.setChecked(false);
                        }
                    } else {
                        dealer.setChecked(true);
                    }
                    firstTapPending = false;
                    // Redraws every row so the checkbox reflects the new flag.
                    notifyDataSetChanged();
                }
            });
            
            dealerViewHolder.dealerName.setText(dealer.getDealerName());
            if (dealer.getIsPromotion() == 1) {
                dealerViewHolder.promotionTag.setVisibility(View.VISIBLE);
                dealerViewHolder.promotionTag.setText("促销");
            } else if(dealer.getIsPromotion() == 2){
                dealerViewHolder.promotionTag.setVisibility(View.VISIBLE);
                dealerViewHolder.promotionTag.setText("礼包");
            } else{
                dealerViewHolder.promotionTag.setVisibility(View.GONE);
            }
            
            // Type 0 entries show no last-match lines. Here the placeholder is removed entirely,
            // while the other branch keeps its space with INVISIBLE.
            if (getQuote(position).getType() == 0) {// 全部商家
                dealerViewHolder.lastAskedTime.setVisibility(View.GONE);
                dealerViewHolder.lastAskedPrice.setVisibility(View.GONE);
                dealerViewHolder.placeholder.setVisibility(View.GONE);

            } else {// 询过价或比过价的商家
                dealerViewHolder.placeholder.setVisibility(View.INVISIBLE);
                dealerViewHolder.lastAskedTime.setVisibility(View.VISIBLE);
                // Type 1 labels the time as a past inquiry and type 2 as a past comparison; other
                // types keep whatever text the recycled view held.
                if (getQuote(position).getType() == 1) {
                    dealerViewHolder.lastAskedTime.setText("上次询价："
                            + formatTimeAgo(getQuote(position).getLastMatchTime()));
                } else if (getQuote(position).getType() == 2) {
                    dealerViewHolder.lastAskedTime.setText("上次比价："
                            + formatTimeAgo(getQuote(position).getLastMatchTime()));
                }
                if (!TextUtils.isEmpty(getQuote(position).getLastMatchPrice())) {
                    "0".equals(getQuote(position).getLastMatchPrice());
                }
                dealerViewHolder.lastAskedPrice.setVisibility(View.VISIBLE);
                // Type 1 always prints the price line, even when the price is empty. Other types
                // show the new-dealer label instead when no price is stored.
                if (getQuote(position).getType() == 1) {
                    dealerViewHolder.lastAskedPrice.setText("上次价格："
                            + getQuote(position).getLastMatchPrice());
                } else {
                    if (!TextUtils.isEmpty(getQuote(position).getLastMatchPrice())) {
                        dealerViewHolder.lastAskedPrice.setText("上次价格："
                                + getQuote(position).getLastMatchPrice());
                    } else {
                        dealerViewHolder.lastAskedPrice.setText("新增经销商");
                    }
                }
            }

            dealerViewHolder.nowPrice.setText(dealer.getCarVendorPrice() + "万");
            dealerViewHolder.beforePrice.setText(dealer.getCarAdvicePrice() + "万");
            // OR-ing the flag does no harm on a recycled row that already has strikethrough.
            dealerViewHolder.beforePrice.getPaint().setFlags(dealerViewHolder.beforePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            dealerViewHolder.saleRegion.setText("售" + dealer.getSaleRegion());

            // A new listener on each bind ties the button to this row's current dealer.
            dealerViewHolder.phoneButton.setOnClickListener(new AskPriceClickListener(this, dealer));

            if (sortMode == 0) {// 显示右侧详情
                dealerViewHolder.rightDetail.setVisibility(View.VISIBLE);
                dealerViewHolder.phoneButton.setVisibility(View.GONE);

            } else if (sortMode == 1) {// 显示打电话的按钮
                dealerViewHolder.rightDetail.setVisibility(View.GONE);
                dealerViewHolder.phoneButton.setVisibility(View.VISIBLE);

            } else {
                dealerViewHolder.rightDetail.setVisibility(View.GONE);
                dealerViewHolder.phoneButton.setVisibility(View.GONE);
            }
            
            // 4S in either letter case wins over the mixed-mode tag. Names matching neither hide
            // both tags.
            if (dealer.getDealerBizModeName().contains("4S") || dealer.getDealerBizModeName().contains("4s")) {
                dealerViewHolder.is4sTag.setVisibility(View.VISIBLE);
                dealerViewHolder.isZongheTag.setVisibility(View.GONE);
            } else {
                if (dealer.getDealerBizModeName().contains("综合")) {
                    dealerViewHolder.is4sTag.setVisibility(View.GONE);
                    dealerViewHolder.isZongheTag.setVisibility(View.VISIBLE);
                } else {
                    dealerViewHolder.is4sTag.setVisibility(View.GONE);
                    dealerViewHolder.isZongheTag.setVisibility(View.GONE);
                }
            }
            dealerViewHolder.dealerAddress.setText(dealer.getDealerSaleAddr());
            dealerViewHolder.dealerDistance.setText(String.format("距离  %s", getQuote(position).getDistanceString(context)));

        } else if (holder instanceof HeaderViewHolder) {
            if(displayGroups.size() == 0){
                return;
            }
            // Removes the added view's row before calling getGroupIndex, which expects positions
            // without it.
            int p = footerAdded ? position - 1 : position;
            int index = getGroupIndex(p);
            if (index == -1) {
                return;
            }
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            CharSequence header = displayGroups.get(index).first;
            headerViewHolder.header.setText(header);
            // The two nearby groups replace the normal header and tabs with a tip line chosen by
            // group name.
            if (TextUtils.equals(header, "附近1")
                    || TextUtils.equals(header, "附近2")) {
                headerViewHolder.nearbyTipTitleView.setVisibility(View.VISIBLE);
                headerViewHolder.mainNormalView.setVisibility(View.GONE);
                headerViewHolder.tabsGroup.setVisibility(View.GONE);

                if (TextUtils.equals(header, "附近1")) {
                    headerViewHolder.nearbyTipTitleText.setText("您所在地暂无经销商, 已为您选择附近优质经销商。货比三家, 才有好价");
                } else {
                    headerViewHolder.nearbyTipTitleText.setText("根据您所在城市，同时为您匹配附近优质经销商。货比三家, 才有好价");
                }
            } else {

                headerViewHolder.nearbyTipTitleView.setVisibility(View.GONE);
                headerViewHolder.mainNormalView.setVisibility(View.VISIBLE);

                // Tabs appear only on a header whose first entry is type 0, and only when a
                // distance ordering exists. The first entry is read directly, so such a group must
                // not be empty.
                if(displayGroups.get(getGroupIndex(p)).second.get(0).getType() == 0
                        && hasDistanceGroups) {
                    headerViewHolder.tabsGroup.setVisibility(View.VISIBLE);
                    // The listener is set again on every bind. It swaps datasets only on a change
                    // between the two known tabs; while selectedTab is still -1 it just records
                    // the choice.
                    headerViewHolder.tabsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            if (selectedTab == R.id.tab_distance && checkedId == R.id.tab_default) {
                                // 选中"默认"Tab
                                displayGroups.clear();
                                displayGroups.addAll(defaultGroups);
                                displayedDealers.clear();
                                displayedDealers.putAll(defaultDealers);
                                notifyDataSetChanged();

                            } else if (selectedTab == R.id.tab_default && checkedId == R.id.tab_distance) {
                                // 选中"距离"Tab
                                displayGroups.clear();
                                displayGroups.addAll(distanceGroups);
                                displayedDealers.clear();
                                displayedDealers.putAll(distanceDealers);
                                notifyDataSetChanged();
                            }
                            // Recorded after the swap, so the comparisons above see the previous
                            // tab.
                            selectedTab = checkedId;
                        }
                    });
                    // A rebound header restores the saved tab. On the first bind the default tab
                    // is checked while selectedTab is still -1, so the listener swaps no data.
                    if (selectedTab != -1) {
                        headerViewHolder.tabsGroup.check(selectedTab);
                    } else {
                        headerViewHolder.tabsGroup.check(R.id.tab_default);
                        selectedTab = R.id.tab_default;
                    }
                } else {
                    headerViewHolder.tabsGroup.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Asks before unchecking a dealer. Cancel only closes the dialog and leaves the dealer
     * checked, while confirm clears the flag and redraws. The window is centred at four fifths of
     * screen width, for example 864 px on a 1080 px screen.
     */
    private void showCancelDialog(final DealerCarInfo dealer) {
        final Dialog dialog = new Dialog(context, R.style.Baojia_dialogTipsTheme);
        View view = inflater.inflate(R.layout.bj_dialog_ask_price_cancel_tip, null);
        TextView cancel = (TextView) view.findViewById(R.id.tip_cancel);
        TextView sure = (TextView) view.findViewById(R.id.tip_sure);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dealer.setChecked(false);
                notifyDataSetChanged();
            }
        });

        dialog.addContentView(view, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Window dialogWindow = dialog.getWindow();
        // getWindow can return null, in which case the dialog shows at its default size.
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = ScreenUtils.getScreenWidth(context) * 4 / 5;
            dialogWindow.setAttributes(lp);
        }

        dialog.show();
    }

    /**
     * Only the first call takes effect. The view is shown at position 0, so every later row moves
     * down one and must be rebound.
     */
    public void addFooter(View view) {
        if (footerAdded) {
            return;
        }
        footerAdded = true;
        footerView = view;
        // the form comes inflated without a parent: it spans the list's width
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        notifyItemInserted(0);
        // Rebinds the shifted rows, because getItem and the header logic now subtract one.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Appends a group to the default dataset and, when a location exists, a distance-sorted copy
     * of its entry list to the distance dataset. It then rebuilds displayGroups from whichever
     * dataset the selected tab names. It never notifies, so the list updates only after a later
     * notify.
     */
    public void addGroup(Pair<String, List<CarDealerEntry>> group){
        if (group == null) {
            return;
        }
        displayGroups.clear();
        defaultGroups.add(group);

        if (latitude != 0 && longitude != 0) {// 有GPS, 创建距离排序(distanceGroups)
            // A new list holding the same entries, so sorting leaves the default order untouched.
            List<CarDealerEntry> distanceList = new ArrayList<>();
            distanceList.addAll(group.second);
            Pair<String, List<CarDealerEntry>> itemDistance = Pair.create(group.first, distanceList);
            distanceGroups.add(itemDistance);

            hasDistanceGroups = true;
            // Sorts by getDistance in ascending order. Equal distances keep their order, since
            // Collections.sort is stable.
            Collections.sort(itemDistance.second, new Comparator<CarDealerEntry>() {
                @Override
                public int compare(CarDealerEntry lhs, CarDealerEntry rhs) {
                    if (lhs.getDistance(context) < rhs.getDistance(context)) {
                        return -1;
                    } else if (lhs.getDistance(context) > rhs.getDistance(context)) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            // While no tab has been chosen yet (-1), the default dataset is shown.
            if (selectedTab == R.id.tab_distance) {
                displayGroups.addAll(distanceGroups);
            } else {
                displayGroups.addAll(defaultGroups);
            }
            
        } else {// 没有GPS
            hasDistanceGroups = false;
            displayGroups.addAll(defaultGroups);
        }
        
    }

    /**
     * Registers each dealer under its id in both maps, then adds them to displayedDealers without
     * clearing it, so a repeated id replaces the earlier entry. distanceCnt is capped at the size
     * of the last distance group: asking for 5 against a group of 3 checks 3, and zero or less
     * checks none.
     */
    public void addDealers(List<DealerCarInfo> dealers, int distanceCnt) {
        if (dealers == null) {
            return;
        }
        
        for (int i = 0; i < dealers.size(); i++) {
            // 默认排序list
            defaultDealers.put(String.valueOf(dealers.get(i).getDealerID()), dealers.get(i));
            // The distance map takes each dealer's clone(); the checks below are set only through
            // this map.
            distanceDealers.put(String.valueOf(dealers.get(i).getDealerID()), dealers.get(i).clone());
        }
        // 距离排序时默认勾选最后一组的前distanceCnt个商家
        if (distanceGroups.size() > 0) {
            if (distanceCnt > distanceGroups.get(distanceGroups.size() - 1).second.size()) {
                distanceCnt = distanceGroups.get(distanceGroups.size() - 1).second.size();
            }
            for (int i = 0; i < distanceCnt; i++) {
                // Ids come from the sorted last group, so the nearest dealers are the ones
                // checked. An id absent from the map is skipped.
                String id = distanceGroups.get(distanceGroups.size() - 1).second.get(i).getDealerId();
                if (distanceDealers.get(id) != null) {// get(id)有可能返回null
                    distanceDealers.get(id).setChecked(true);
                }
            }
        }
        if (selectedTab == R.id.tab_distance) {
            displayedDealers.putAll(distanceDealers);
        } else {
            displayedDealers.putAll(defaultDealers);
        }
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call. The comma makes
     * dialers pause before the extension digits.
     */
    void dial(final String mobile) {
        String number = mobile;
        // 将电话中的"转"字替换为逗号
        if (mobile.contains("转")) {
            number = mobile.replaceAll("转", ",");
        }
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + number));
        // Needed because the context may not be an Activity; starting an activity from another
        // kind of context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app handles ACTION_DIAL, a toast is shown instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.show(context, "你的设备不支持拨打电话");
        }
    }

    /**
     * Builds the closing image row in code: one image at full screen width, with 8 dp of padding
     * above and below.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            LinearLayout layout = (LinearLayout) itemView;
            layout.setBackgroundColor(context.getResources().getColor(R.color.bj_all_page_bg));
            ImageView img = new ImageView(itemView.getContext());
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img.setPadding(0, DensityUtils.dp2px(8.0F),0, DensityUtils.dp2px(8.0F));
            img.setImageResource(R.drawable.bj_tip_yiche_support);
            int width = ScreenUtils.getScreenWidth(context);
            // Multiplying first keeps integer precision: a 1080 px width gives 60480 / 408 = 148
            // px.
            int height = width * 56 / 408; // 那张图片的宽高比
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            layout.addView(img, params);
        }
    }

    /**
     * Looks up the dealer row's child views once, so onBindViewHolder avoids repeated lookups.
     */
    public static class DealerViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView promotionTag;
        private TextView nowPrice;
        private TextView beforePrice;
        private TextView saleRegion;
        private TextView dealerName;
        private TextView is4sTag;
        private TextView isZongheTag;
        private TextView dealerAddress;
        private TextView dealerDistance;
        private TextView lastAskedTime;
        private TextView lastAskedPrice;

        private View placeholder;
        private View rightDetail;
        private View phoneButton;

        public DealerViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            promotionTag = (TextView) itemView.findViewById(R.id.isPromotion);
            nowPrice = (TextView) itemView.findViewById(R.id.nowPrice);
            beforePrice = (TextView) itemView.findViewById(R.id.beforePrice);
            saleRegion = (TextView) itemView.findViewById(R.id.saleRegion);
            dealerName = (TextView) itemView.findViewById(R.id.dealerName);
            is4sTag = (TextView) itemView.findViewById(R.id.is4s);
            isZongheTag = (TextView) itemView.findViewById(R.id.isZonghe);
            dealerAddress = (TextView) itemView.findViewById(R.id.dealer_address);
            dealerDistance = (TextView) itemView.findViewById(R.id.dealer_distance);
            lastAskedTime = (TextView) itemView.findViewById(R.id.lastAskedTime);
            lastAskedPrice = (TextView) itemView.findViewById(R.id.lastAskedPrice);
            placeholder = itemView.findViewById(R.id.placeholder);
            rightDetail = itemView.findViewById(R.id.bj_ask_price_right_detail);
            phoneButton = itemView.findViewById(R.id.bj_ask_price_phone_button);
        }
    }

    /**
     * Holds both header looks, the nearby tip layout and the normal title with its tab group;
     * onBindViewHolder shows one of them.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private View nearbyTipTitleView;//附近一，附近二提示语
        private View mainNormalView;
        private AutoFitTextView nearbyTipTitleText;//附近一，附近二提示语

        TextView header;
        public RadioGroup tabsGroup;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            nearbyTipTitleView = itemView.findViewById(R.id.nearby_tip_title_view);
            mainNormalView = itemView.findViewById(R.id.main_nomal_view);

            header = (TextView) itemView.findViewById(R.id.header);
            tabsGroup = (RadioGroup) itemView.findViewById(R.id.tabs_group);
            nearbyTipTitleText = (AutoFitTextView) itemView.findViewById(R.id.nearby_tip_title_text);
        }
    }

}
