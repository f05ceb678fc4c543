/*
 * Dimmed full-screen popup that lists plain string titles in a two-column grid and reports which
 * one is tapped. setTitles copies the strings into the inner TitleAdapter, which paints the title
 * at selectedIndex blue and the rest black. Tapping a title notifies ItemClickListener with its
 * position, repaints the grid and dismisses the popup. setContentMargin only works after
 * construction, because it edits the layout params of the RecyclerView that initViews looks up.
 */
package cn.branonex.baojia.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfigTitlePopup extends PopupWindow {

    private View contentView;
    private Context context;
    private RecyclerView recyclerView;
    private TitleAdapter adapter = new TitleAdapter();

    private ItemClickListener itemClickListener;

    public ConfigTitlePopup(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setFocusable(true);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The background is black at alpha 0x55 (85 of 255), which dims about a third of the
        // screen behind the popup.
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        contentView = LayoutInflater.from(context).inflate(R.layout.bj_popupwindow_car_config_title, null);
        // A tap on the root view closes the popup unless a child view consumed it.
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
    }

    public void setTitles(List<String> titles) {
        adapter.setItems(titles);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View itemView, int pos);
    }

    public class TitleAdapter extends RecyclerView.Adapter {

        private List<String> titles = new ArrayList<>();

        /**
         * Position of the highlighted title, starting at the first one. setItems does not reset
         * it, so after a shorter list is loaded it can point past the end, and then no row is
         * highlighted.
         */
        private int selectedIndex = 0;

        @Override
        public int getItemCount() {
            return titles.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof TitleViewHolder) {
                TitleViewHolder titleView = (TitleViewHolder) holder;
                // 0xff3aacff is an opaque blue used for the selected row, and 0xff000000 is opaque
                // black for the others.
                if (selectedIndex == position) {
                    titleView.titleView.setTextColor(0xff3aacff);
                } else {
                    titleView.titleView.setTextColor(0xff000000);
                }
                titleView.titleView.setText(titles.get(position));
                // The handler keeps the position the row had when it was bound.
                titleView.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            // The highlight moves only when a listener is present. The grid is
                            // redrawn and the popup closed in either case.
                            selectedIndex = position;
                            itemClickListener.onItemClick(view, position);
                        }
                        notifyDataSetChanged();
                        dismiss();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_row_popwindow_car_config_title, parent, false));
        }

        /**
         * The titles are copied into the adapter's own list, and the grid is refreshed right away.
         */
        private void setItems(List<String> titles) {
            this.titles.clear();
            this.titles.addAll(titles);
            notifyDataSetChanged();
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        /**
         * The row view is kept so onBindViewHolder can attach the click handler to the whole row.
         */
        private View itemView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * x, in dp, becomes the left margin, and top, right and bottom are fixed at 60, 75 and 20 dp.
     * The cast requires the RecyclerView's parent in the layout to be a RelativeLayout, otherwise
     * it throws ClassCastException.
     */
    public void setContentMargin(int x) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.setMargins(DensityUtils.dp2px(x), DensityUtils.dp2px(60), DensityUtils.dp2px(75), DensityUtils.dp2px(20));
    }
}
