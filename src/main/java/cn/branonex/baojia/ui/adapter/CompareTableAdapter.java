/*
 * Shows a car-configuration comparison table as RecyclerView rows, one per parameter, grouped
 * under sticky headers with one header per group. Two data sets, primary and secondary, arrive
 * through updateData, and showPrimary picks which one drives row count, position lookup, headers
 * and cell text. A flat position maps to a group and parameter by walking a running sum of each
 * group's parameter count. Each row holds a horizontal ComparisonScrollView of per-car cells.
 * Every row holder ever created is kept, so addParam and removeParam can add or drop a column in
 * all rows, and a shared scrollX keeps the rows scrolled together.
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
import cn.branonex.baojia.model.config.CarParamsDetailModel;
import cn.branonex.baojia.model.config.ConfigItem;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.widget.carconfig.ComparisonScrollView;
import cn.branonex.baojia.widget.carconfig.IndexListener;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompareTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {


    /**
     * Groups in display order; each group's getParams() list supplies that group's rows.
     */
    private List<ConfigItem> primaryGroups = new ArrayList<ConfigItem>();
    private List<ConfigItem> secondaryGroups = new ArrayList<ConfigItem>();
    /**
     * Per parameter, a pair of a status string and the per-column (column key, cell text) list;
     * bindRow reads the cell text by column position.
     */
    private Map<ConfigItem, Pair<String, List<Pair<String, String>>>> primaryDetails = new HashMap<>();
    private Map<ConfigItem, Pair<String, List<Pair<String, String>>>> secondaryDetails = new HashMap<>();
    /**
     * Keyed by column key; ask-price rows read their link text and target URL from here.
     */
    private Map<String,CarParamsDetailModel> carParams;
    private Context context;
    private boolean showPrimary = true;
    private boolean highlightDiff = false;
    private IndexListener scrollSyncListener;
    /**
     * Horizontal offset shared by all rows: set by any row's scroll and reapplied on every bind,
     * so a recycled row lines up with its neighbours.
     */
    private int scrollX = 0;


    /**
     * Every holder made by onCreateViewHolder; nothing in this class removes entries, so column
     * edits reach off-screen and recycled rows too.
     */
    private List<ConfigRowHolder> configRows = new ArrayList<>();
    private List<AskPriceRowHolder> askPriceRows = new ArrayList<>();


    public CompareTableAdapter(Context context, Map<String,CarParamsDetailModel> carParams) {
        this.context = context;
        this.carParams = carParams;
    }

    /**
     * Walks the groups, keeping a running sum of their sizes. Example: group sizes 3 and 2, index
     * 4: group 0 covers 0..2 and misses, the sum becomes 3, and group 1 covers 3..4, so it returns
     * group 1's param at 4 - 3 = 1. An index at or past the total returns null.
     */
    public ConfigItem getParamAt(int index) {
        int sum = 0;
        if (showPrimary) {
            for (int i = 0; i < primaryGroups.size(); i++) {
                if (index >= sum && index < sum + primaryGroups.get(i).getParams().size()) {
                    return primaryGroups.get(i).getParams().get(index - sum);
                }
                sum += primaryGroups.get(i).getParams().size();
            }
        } else {
            for (int i = 0; i < secondaryGroups.size(); i++) {
                if (index >= sum && index < sum + secondaryGroups.get(i).getParams().size()) {
                    return secondaryGroups.get(i).getParams().get(index - sum);
                }
                sum += secondaryGroups.get(i).getParams().size();
            }
        }
        return null;
    }

    /**
     * Uses getGroupIndex, which gives -1 past the last row; get(-1) then throws.
     */
    public boolean shouldShowHint(int index) {
        if (showPrimary) {
            return primaryGroups.get(getGroupIndex(index)).getShow_hint();
        }
        return secondaryGroups.get(getGroupIndex(index)).getShow_hint();
    }

    @Override
    public int getItemCount() {
        int sum = 0;
        if (showPrimary) {
            for (int i = 0; i < primaryGroups.size(); i++) {
                sum += primaryGroups.get(i).getParams().size();
            }
        } else {
            for (int i = 0; i < secondaryGroups.size(); i++) {
                sum += secondaryGroups.get(i).getParams().size();
            }
        }
        return sum;
    }

    /**
     * Type 1 is a plain config row; type 2 is an ask-price row, chosen when the parameter has an
     * activity URL.
     */
    @Override
    public int getItemViewType(int position) {
        return TextUtils.isEmpty(getParamAt(position).getActivity_url()) ? 1 : 2;
    }

    /**
     * Drops column index from every tracked row, matching cells by the string key that addParam
     * and bindCells store. The break is needed because removing from the list while the for-each
     * goes on would throw ConcurrentModificationException. The detail maps are not changed.
     */
    public void removeParam(int index) {
        for (ConfigRowHolder rowHolder : configRows) {
            for (Pair<String, View> pair : rowHolder.cells) {
                if (TextUtils.equals(pair.first, index + "")) {
                    rowHolder.cells.remove(pair);
                    break;
                }
            }
            rowHolder.scrollView.removeItemById(index);
        }
        for (AskPriceRowHolder rowHolder : askPriceRows) {
            for (Pair<String, View> pair : rowHolder.cells) {
                if (TextUtils.equals(pair.first, index + "")) {
                    rowHolder.cells.remove(pair);
                    break;
                }
            }
            rowHolder.scrollView.removeItemById(index);
        }
        notifyDataSetChanged();
    }

    /**
     * Only stored; rows pick it up on their next bind.
     */
    public void setScrollX(int x) {
        scrollX = x;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_config, parent, false);
                viewHolder = new ConfigRowHolder(view);
                // Registering the holder here is what lets addParam/removeParam reach it later.
                configRows.add((ConfigRowHolder) viewHolder);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_askprice, parent, false);
                viewHolder = new AskPriceRowHolder(view);
                askPriceRows.add((AskPriceRowHolder) viewHolder);
                break;
        }
        return viewHolder;
    }

    /**
     * Cell i shows entry i of the parameter's detail list, so a row's cells must match that list
     * in length and order. removeParam and addParam change the cells but not the details.
     */
    private void bindRow(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                ConfigRowHolder rowHolder = (ConfigRowHolder) holder;
                rowHolder.titleView.setText(getParamAt(position).getName());
                if (showPrimary) {
                    for (int i = 0; i < rowHolder.cells.size(); i++) {
                        TextView descView = (TextView) rowHolder.cells.get(i).second;
                        if(primaryDetails.get(getParamAt(position)).first.equals("0")){
                            descView.setTextColor(0xFF282828);
                        }else{
                            descView.setTextColor(0xFF282828);
                        }
                        descView.setText(primaryDetails.get(getParamAt(position)).second.get(i).second);
                    }
                } else {
                    for (int i = 0; i < rowHolder.cells.size(); i++) {
                        TextView descView = (TextView) rowHolder.cells.get(i).second;
                        if(secondaryDetails.get(getParamAt(position)).first.equals("0")){
                            descView.setTextColor(0xFF282828);
                        }else{
                            descView.setTextColor(0xFF282828);
                        }
                        descView.setText(secondaryDetails.get(getParamAt(position)).second.get(i).second);

                    }
                }
                // Restores the shared offset before the listener is attached; the listener then
                // records each scroll and forwards x. setScrollListener must have been called
                // before the user scrolls.
                rowHolder.scrollView.scrollTo(scrollX, 0);
                rowHolder.scrollView.setOnScrollListener(new ComparisonScrollView.ScrollListener() {
                    @Override
                    public void onScroll(ComparisonScrollView scrollView, int x, int y, int oldx, int oldy) {
                        scrollX = scrollView.getScrollX();
                        scrollSyncListener.onIndexChanged(x);
                    }
                });
                break;
            case 2:
                AskPriceRowHolder rowHolder2 = (AskPriceRowHolder) holder;
                rowHolder2.titleView.setText(getParamAt(position).getName());
                for (int i = 0; i < rowHolder2.cells.size(); i++) {
                    View view = rowHolder2.cells.get(i).second;
                    TextView descView = view.findViewById(R.id.m_ct_compare_config_detail);
                    if (showPrimary) {
                        // An empty value shows a fixed placeholder text instead of a blank cell.
                        String text = primaryDetails.get(getParamAt(position)).second.get(i).second;
                        descView.setText(TextUtils.isEmpty(text) ? "暂无" : text);
                    } else {
                        String text = secondaryDetails.get(getParamAt(position)).second.get(i).second;
                        descView.setText(TextUtils.isEmpty(text) ? "暂无" : text);
                    }
                    TextView askPriceTextView = view.findViewById(R.id.m_ct_compare_askprice);
                    // Each detail entry's column key looks up the car's model; the ask-price text
                    // and click handler are set only when a model exists for that key.
                    if(carParams.get(primaryDetails.get(getParamAt(position)).second.get(i).first) != null) {
                        askPriceTextView.setText(carParams.get(primaryDetails.get(getParamAt(position)).second.get(i).first).getActivity_text());
                        // Copied into a final local because the anonymous listener can only
                        // capture final or effectively final variables; the loop variable changes.
                        final int column = i;
                        askPriceTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String activity_url = carParams.get(primaryDetails.get(getParamAt(position)).second.get(column).first).getActivity_url();
                                UrlRouter.openRoute(v.getContext(), activity_url, "");
                                EventTracker.onEvent(context, "604_peizhi", "询问底价");
                            }
                        });
                    }
                }
                rowHolder2.scrollView.scrollTo(scrollX, 0);
                rowHolder2.scrollView.setOnScrollListener(new ComparisonScrollView.ScrollListener() {
                    @Override
                    public void onScroll(ComparisonScrollView scrollView, int x, int y, int oldx, int oldy) {
                        scrollX = scrollView.getScrollX();
                        scrollSyncListener.onIndexChanged(x);
                    }
                });
                break;

        }

    }

    public List<AskPriceRowHolder> getAskPriceRows() {
        return askPriceRows;
    }

    public String getGroupName(int position) {
        if (showPrimary) {
            return primaryGroups.get(getGroupIndex(position)).getName();
        } else {
            return secondaryGroups.get(getGroupIndex(position)).getName();
        }
    }

    /**
     * Sticky group header: the group title and an explain area that shouldShowHint toggles.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private LinearLayout explainLayout;

        public HeaderHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_textview);
            explainLayout = itemView.findViewById(R.id.m_ct_config_explain_layout);
        }
    }


    /**
     * Same running-sum walk as getParamAt, returning the group number, or -1 when the index is
     * past every group.
     */
    public int getGroupIndex(int index) {
        int sum = 0;
        if (showPrimary) {
            for (int i = 0; i < primaryGroups.size(); i++) {
                if (index >= sum && index < sum + primaryGroups.get(i).getParams().size()) {
                    return i;
                }
                sum += primaryGroups.get(i).getParams().size();
            }
        } else {
            for (int i = 0; i < secondaryGroups.size(); i++) {
                if (index >= sum && index < sum + secondaryGroups.get(i).getParams().size()) {
                    return i;
                }
                sum += secondaryGroups.get(i).getParams().size();
            }
        }
        return -1;
    }

    /**
     * Appends column index to every tracked row. The cell's view id and string key are both the
     * index, the same key removeParam matches on. Config rows and ask-price rows get different
     * cell layouts. The current highlightDiff value is passed along with each new cell.
     */
    public void addParam(int index) {
        for (ConfigRowHolder rowHolder : configRows) {
            View view = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_detail_item, null, false);
            view.setId(index);
            rowHolder.cells.add(Pair.create(index + "", view));
            rowHolder.scrollView.addItem(view, null, highlightDiff, index + "");
        }
        for (AskPriceRowHolder rowHolder : askPriceRows) {
            View view = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_detail_askprice, null, false);
            view.setId(index);
            rowHolder.cells.add(Pair.create(index + "", view));
            rowHolder.scrollView.addItem(view, null, highlightDiff, index + "");
        }

        notifyDataSetChanged();
    }


    /**
     * All rows of one group share an id, so the sticky-headers library draws one header per group.
     */
    @Override
    public long getHeaderId(int position) {
        return getGroupIndex(position);
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bj_row_car_compare_table_header, viewGroup, false);
        return new HeaderHolder(view);
    }

    public List<ConfigRowHolder> getConfigRows() {
        return configRows;
    }

    public int getScrollX() {
        return scrollX;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        HeaderHolder holder = (HeaderHolder) viewholder;
        holder.titleText.setText(String.valueOf(getGroupName(position)));
        if (shouldShowHint(position)) {
            holder.explainLayout.setVisibility(View.VISIBLE);
        } else {
            holder.explainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Row for a plain parameter; its cells are created once, in the constructor.
     */
    public class ConfigRowHolder extends RecyclerView.ViewHolder {

        private List<Pair<String, View>> cells = new ArrayList<>();
        public ComparisonScrollView scrollView;
        private TextView titleView;

        public ConfigRowHolder(View itemView) {
            super(itemView);
            scrollView = itemView.findViewById(R.id.m_ct_maintable_scrollView);
            titleView = itemView.findViewById(R.id.m_ct_maintable_left_title);
            bindCells();
        }

        /**
         * Builds one cell per column from whichever primaryDetails entry the HashMap iterator
         * returns first, so every entry must list the same columns in the same order. An empty map
         * makes next() throw, so updateData must run before any row is created. Column keys must
         * be integer strings, since they become view ids through parseInt.
         */
        public void bindCells() {
            List<Pair<String, String>> firstList = primaryDetails.values().iterator().next().second;

            cells.clear();
            for (Pair<String, String> pair : firstList) {
                View view = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_detail_item, null, false);
                view.setId(Integer.parseInt(pair.first));
                cells.add(Pair.create(pair.first, view));
            }

            scrollView.setItems(cells, null, highlightDiff);
        }

    }

    /**
     * Row for a parameter with an activity URL; each cell carries a detail text and an ask-price
     * link.
     */
    public class AskPriceRowHolder extends RecyclerView.ViewHolder {

        private List<Pair<String, View>> cells = new ArrayList<>();
        public ComparisonScrollView scrollView;
        private TextView titleView;

        public AskPriceRowHolder(View itemView) {
            super(itemView);
            scrollView = itemView.findViewById(R.id.m_ct_maintable_scrollView);
            titleView = itemView.findViewById(R.id.m_ct_maintable_left_title);
            bindColumns();
        }

        /**
         * Same column build as ConfigRowHolder.bindCells, with the same preconditions, using the
         * ask-price cell layout.
         */
        public void bindColumns() {
            List<Pair<String, String>> firstList = primaryDetails.values().iterator().next().second;

            cells.clear();
            for (Pair<String, String> pair : firstList) {
                View view = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_detail_askprice, null, false);
                view.setId(Integer.parseInt(pair.first));
                cells.add(Pair.create(pair.first, view));
            }

            scrollView.setItems(cells, null, highlightDiff);
        }

    }


    public void setScrollListener(IndexListener syncListener) {
        scrollSyncListener = syncListener;
    }

    /**
     * Read only when cells are built or added, so it affects only columns created after the call.
     */
    public void setHighlightDiff(boolean highlight) {
        highlightDiff = highlight;
    }

    /**
     * Stores the caller's lists and maps by reference, with no copy, then rebinds every row.
     */
    public void updateData(List<ConfigItem> groups1, List<ConfigItem> groups2, Map<ConfigItem, Pair<String, List<Pair<String, String>>>> allDetails1, Map<ConfigItem, Pair<String, List<Pair<String, String>>>> allDetails2) {
        primaryGroups = groups1;
        secondaryGroups = groups2;
        primaryDetails = allDetails1;
        secondaryDetails = allDetails2;
        notifyDataSetChanged();

    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Switches which data set drives counts, headers and cell text, then rebinds.
     */
    public void setShowPrimary(boolean show) {
        showPrimary = show;
        notifyDataSetChanged();

    }
}
