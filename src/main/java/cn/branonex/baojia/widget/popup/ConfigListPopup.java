/*
 * Dimmed full-screen popup that shows a two-column grid of config entries through
 * ConfigTitleAdapter. The caller supplies both the full and the primary list with setConfigs and
 * chooses the mode with setShowAll. A tap on an entry is passed to ItemClickListener along with
 * its position, and then the popup closes.
 */
package cn.branonex.baojia.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.config.ConfigItem;
import cn.branonex.baojia.ui.adapter.ConfigTitleAdapter;

import java.util.List;

public class ConfigListPopup extends PopupWindow {

    private View contentView;
    private Context context;
    private RecyclerView recyclerView;
    private ConfigTitleAdapter adapter = new ConfigTitleAdapter();

    private ItemClickListener itemClickListener;

    public ConfigListPopup(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setFocusable(true);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A semi-transparent black background (alpha 0x55, about 33%) dims the screen behind the
        // popup.
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        contentView = LayoutInflater.from(context).inflate(R.layout.bj_popupwindow_car_config_title, null);
        // Taps that reach the root view without being consumed by a grid item close the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        setContentView(contentView);
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.bj_car_config_title_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        // The adapter's click callback is installed once at construction. It reads
        // itemClickListener when a tap happens, so the listener can be set later.
        adapter.setOnItemClickListener(new ConfigTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, pos);
                }
                // The popup closes even when no listener is set.
                dismiss();
            }
        });
    }

    public void setConfigs(List<ConfigItem> allConfigs, List<ConfigItem> primaryConfigs) {
        adapter.setItems(allConfigs, primaryConfigs);
    }

    public void setShowAll(boolean all) {
        // The flag is passed unchanged to the adapter's setPrimaryMode, and the adapter decides
        // which list each value shows.
        adapter.setPrimaryMode(all);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View itemView, int pos);
    }
}
