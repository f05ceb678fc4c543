/*
 * Flattens a list of config groups into RecyclerView rows, one row per param, with an optional
 * header view at position 0, and supplies sticky group headers through
 * StickyRecyclerHeadersAdapter. Every position lookup walks the groups and adds up param counts,
 * offset by headerRows(), so the item count, view types, row binding and sticky header ids all
 * agree on one layout. Rows exist only after setData fills the groups. showHeader may come before
 * or after setData, and it moves every param row down by one.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.config.ConfigItem;
import cn.branonex.baojia.widget.carconfig.ColorView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:车型配置适配器
 */

public class CarConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>{

    /**
     * Used only to inflate param rows; sticky headers inflate from their parent's context.
     */
    private Context context;

    /**
     * The three collections belong to the adapter and are refilled in place by setData.
     */
    private List<ConfigItem> configs = new ArrayList<>();
    /**
     * Param values keyed by param id (see onBindViewHolder), not by param code.
     */
    private Map<String,String> valueMap = new HashMap<>();
    /**
     * Passed as-is to the ColorView of the BodyColor row.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    /**
     * showHeader sets headerShown once and nothing here clears it; row counting in headerRows also
     * needs headerView to be non-null.
     */
    private View headerView;
    private boolean headerShown;

    public CarConfigAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all three collections and redraws every row. The passed lists are copied with
     * addAll, so later edits to them do not reach the adapter until setData is called again.
     */
    public void setData(List<ConfigItem> dataItems,Map<String,String> values,List<Integer> selectedIds) {
        configs.clear();
        configs.addAll(dataItems);
        valueMap.clear();
        valueMap.putAll(values);
        this.selectedIds.clear();
        this.selectedIds.addAll(selectedIds);
        notifyDataSetChanged();
    }

    /**
     * Only the first call takes effect, and later views are ignored. It reports an insert at 0 and
     * then a change over all rows, because every param row moves down by one and its group lookups
     * shift with it.
     */
    public void showHeader(View view) {
        if (headerShown) {
            return;
        }
        headerShown = true;
        headerView = view;
        notifyItemInserted(0);
        notifyItemRangeChanged(0,getItemCount());
    }

    /**
     * The position must be a param row: for the header row or past the end, getGroupIndex gives -1
     * and configs.get throws IndexOutOfBoundsException.
     */
    public String getGroupName(int position) {
        return configs.get(getGroupIndex(position)).getName();
    }

    /**
     * Maps a row position to its group index by adding up group sizes. The shown header row comes
     * first, so with it and groups of 3 and 2 params, positions 1-3 give 0, 4-5 give 1, and 0 or 6
     * and more give -1.
     */
    public int getGroupIndex(int position) {
        int end = headerRows();
        for (int i = 0;i < configs.size();i++) {
            if (position >= end && position < end+configs.get(i).getParams().size()) {
                return i;
            }
            end+=configs.get(i).getParams().size();
        }
        return -1;
    }
    /**
     * Uses the same walk as getGroupIndex, but indexes the matching group's params with position
     * minus the rows before that group. With the header shown and groups of 3 and 2 params,
     * position 4 gives group 1, param 0. Outside all groups it returns an empty string, as
     * getParamCode and getParamId also do.
     */
    public String getParamName(int position) {
        int end = headerRows();
        for (int i = 0;i < configs.size();i++) {
            if (position >= end && position < end+configs.get(i).getParams().size()) {
                return configs.get(i).getParams().get(position-end).getName();
            }
            end += configs.get(i).getParams().size();
        }
        return "";
    }
    public String getParamCode(int position) {
        int end = headerRows();
        for (int i = 0;i < configs.size();i++) {
            if (position >= end && position < end+configs.get(i).getParams().size()) {
                return configs.get(i).getParams().get(position-end).getCode();
            }
            end += configs.get(i).getParams().size();
        }
        return "";
    }
    public String getParamId(int position) {
        int end = headerRows();
        for (int i = 0;i < configs.size();i++) {
            if (position >= end && position < end+configs.get(i).getParams().size()) {
                return configs.get(i).getParams().get(position-end).getId();
            }
            end += configs.get(i).getParams().size();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        // Example: groups of 3 and 2 params with the header shown give 3 + 2 + 1 = 6 rows.
        int size = 0;
        for (int i = 0;i < configs.size();i++){
            size+=configs.get(i).getParams().size();
        }
        return size + headerRows();
    }

    /** 1 while the header row is shown above the params, else 0 */
    private int headerRows() {
        return headerShown && headerView != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header view and type 1 a param row; onCreateViewHolder branches on these
        // same two values.
        if (headerShown && position == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Same precondition as getGroupName: the position must be a param row.
     */
    public boolean shouldShowHint(int position) {
        return configs.get(getGroupIndex(position)).getShow_hint();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder needs no binding because it wraps a ready-made view.
        if (holder instanceof ConfigDetailHolder) {
            ConfigDetailHolder detailHolder = (ConfigDetailHolder) holder;
            detailHolder.titleView.setText(getParamName(position));
            // The param code picks the cell: BodyColor shows the colour view fed with the selected
            // ids, and every other param shows its text value. The unused view is hidden on each
            // bind because holders are recycled.
            if (getParamCode(position).equals("BodyColor")) {
                detailHolder.colorView.setVisibility(View.VISIBLE);
                detailHolder.detailView.setVisibility(View.GONE);
                detailHolder.colorView.setData(selectedIds);
            } else {
                detailHolder.colorView.setVisibility(View.GONE);
                detailHolder.detailView.setVisibility(View.VISIBLE);
                // Looked up by param id; an id with no entry gives null.
                String value = valueMap.get(getParamId(position));
                detailHolder.detailView.setText(value);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType != 0) {
            holder = new ConfigDetailHolder(LayoutInflater.from(context).inflate(R.layout.bj_row_car_config_detail, parent, false));
        } else {
            // Reuses the other adapter's plain holder to wrap headerView, so every header holder
            // created here wraps the same View instance.
            holder = new CarTypeListAdapter.HeaderHolder(headerView);
        }
        return holder;
    }

    @Override
    public long getHeaderId(int position) {
        // The shown header row gets its own header id, so it never shares a sticky header with a
        // group. All other rows share one header per group index.
        if (position < headerRows()) {
            return -1;
        }
        return getGroupIndex(position);
    }

    @Override
    public CompareHeaderHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bj_row_car_compare_table_header, viewGroup, false);
        return new CompareHeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CompareHeaderHolder compareHeaderHolder = (CompareHeaderHolder) viewHolder;
        // The position is a row position, so the title and hint come from the group that row
        // belongs to.
        compareHeaderHolder.titleView.setText(String.valueOf(getGroupName(position)));
        if (shouldShowHint(position)) {
            compareHeaderHolder.explainLayout.setVisibility(View.VISIBLE);
        } else {
            compareHeaderHolder.explainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ids are the positions themselves, so every row's id changes when the header row is inserted
     * above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sticky header with the group title and an explain block, shown only for groups flagged
     * show_hint.
     */
    public static class CompareHeaderHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private LinearLayout explainLayout;

        public CompareHeaderHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_textview);
            explainLayout = (LinearLayout) itemView.findViewById(R.id.m_ct_config_explain_layout);
        }
    }

    /**
     * Param row with a title and either a text value or a colour view, toggled in
     * onBindViewHolder.
     */
    public static class ConfigDetailHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView detailView;
        private ColorView colorView;

        public ConfigDetailHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.m_ct_car_config_title);
            detailView = (TextView) itemView.findViewById(R.id.m_ct_car_config_detail);
            colorView = (ColorView) itemView.findViewById(R.id.m_ct_car_config_color_view);
        }
    }
}
