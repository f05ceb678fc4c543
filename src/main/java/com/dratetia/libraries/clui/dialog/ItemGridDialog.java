/*
 * Bottom-anchored, full-width dialog that lists DialogItem entries in a GridView, either as a
 * three-column grid of icon-over-text cells or as one column of text rows, with a cancel button
 * that dismisses it. Constructors store the mode, title and items; onCreate finds the views and
 * then refreshViews applies those fields, so the title and items must be set before the dialog is
 * first shown. Each cell gets its own click listener that passes its position to the
 * OnItemClickListener, and each cell's text view is stored back into its DialogItem.
 */
package com.dratetia.libraries.clui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.libraries.clui.R;
import com.dratetia.libraries.clui.dialog.item.DialogItem;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemGridDialog extends Dialog {
    // 0 shows the items in a three-column grid, any other value in a single column.
    private int layoutMode;
    private List<DialogItem> items;
    private OnItemClickListener listener;
    private ItemAdapter adapter;

    private GridView gridView;
    private TextView titleView;
    private Button cancelButton;
    private String title;
    private int titleColor;
    private Resources resources;

    /**
     * Only sets the theme; the list constructors call this with the library's dialog style and
     * then fill in the fields.
     */
    public ItemGridDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Caller-defined value kept for getType; nothing in the layout reads it.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clui_widget_generic_in_down_dialog);

        titleView = (TextView) findViewById(R.id.dialog_title_tv);
        gridView = (GridView) findViewById(R.id.dialog_btn_box);
        gridView.setCacheColorHint(Color.TRANSPARENT);
        gridView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        cancelButton = (Button) findViewById(R.id.dialog_cance_btn);
        resources = getContext().getResources();

        // Runs after every view lookup above, since it writes to the grid, title and cancel
        // button.
        refreshViews();

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Pins the window to the bottom edge and stretches it to full width.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private void refreshViews() {
        // Any mode but 0 gives one column, matching the row layout chosen in getView.
        if (layoutMode == 0) {
            gridView.setNumColumns(3);
        } else {
            gridView.setNumColumns(1);
        }

        // A null title hides the title bar entirely instead of showing empty text.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        // titleColor is a color resource id; 0 keeps the layout's own color.
        if (titleColor != 0) {
            titleView.setTextColor(getContext().getResources().getColor(titleColor));
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // A new adapter is built on each refresh, wrapping the current items list itself.
        adapter = new ItemAdapter(items);
        gridView.setAdapter(adapter);
        // The grid itself is disabled; clicks come from the listeners each cell sets in getView.
        gridView.setEnabled(false);
    }

    public ItemGridDialog(Context context, List<DialogItem> items) {
        this(context, 1, items);
    }

    public ItemGridDialog(Context context, int layoutMode, List<DialogItem> items) {
        this(context, layoutMode, null, items);
    }

    public ItemGridDialog(Context context, int layoutMode, String title, List<DialogItem> items) {
        this(context, R.style.clui_dialogUpdateTheme);
        this.layoutMode = layoutMode;
        this.items = items;
        if (title != null) {
            this.title = title;
        }
    }

    /**
     * Builds the row text for single-column mode: a positive iconRes adds an icon to the right of
     * the text, and a nonzero colorRes replaces the default black.
     */
    private DialogItem prepareItem(DialogItem dialogItem) {
        if (dialogItem == null)
            return null;
        ItemTextView tv;
        if (dialogItem.getIconRes() > 0) {
            tv = new ItemTextView(getContext(), dialogItem.getIconRes());
        } else {
            tv = new ItemTextView(getContext());
        }
        if (dialogItem.getColorRes() != 0) {
            tv.setTextColor(resources.getColor(dialogItem.getColorRes()));
        }
        tv.setText(dialogItem.getText());
        tv.setFocusable(false);
        // Replaces any view stored by an earlier build, so the item refers to its latest cell
        // text.
        dialogItem.setView(tv);
        return dialogItem;
    }

    /**
     * Builds a three-column grid cell: centered 12sp white text, and a click reports this
     * position.
     */
    private View createTitleView(DialogItem dialogItem, final int position) {
        if (dialogItem == null)
            return null;
        TextView tv = new TextView(getContext());
        AbsListView.LayoutParams vgp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(vgp);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setCompoundDrawablePadding(DensityUtils.dp2px(3f));
        if (dialogItem.getIconRes() > 0) {
            // Icon goes in the top slot, so it sits above the text.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, dialogItem.getIconRes(), 0, 0);
        }
        tv.setTextColor(resources.getColor(android.R.color.white));
        tv.setShadowLayer(0, 0, 0, 0);
        tv.setText(dialogItem.getText());
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        dialogItem.setView(tv);
        return tv;
    }

    class ItemAdapter extends BaseAdapter {
        private List<DialogItem> items = new ArrayList<>();

        /**
         * A null list leaves the empty default, so the grid shows no cells.
         */
        public ItemAdapter(List<DialogItem> items) {
            if (items != null) {
                this.items = items;
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public DialogItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new cell is built for every call; a given convertView would keep another position's
         * text and click listener, so it is not reused.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // Mode 0 returns the bare text cell; other modes wrap the row text in a FrameLayout
            // that carries the selector background and the click.
            if (layoutMode == 0) {
                view = createTitleView(getItem(position), position);
            } else {
                FrameLayout root = new FrameLayout(getContext());
                view = root;
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setBackgroundResource(R.drawable.clui_selector_titlebar_item_bg);
                DialogItem dialogItem = prepareItem(getItem(position));
                // A hidden item's text is GONE, but its frame stays in the list with its
                // background and click listener.
                if (dialogItem.isVisible()) {
                    dialogItem.getView().setVisibility(View.VISIBLE);
                } else {
                    dialogItem.getView().setVisibility(View.GONE);
                }
                root.addView(dialogItem.getView());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                });
            }
            return view;
        }
    }

    /**
     * Row text for single-column mode: 18sp black, centered in its FrameLayout with 8dp above and
     * below, icon in the right-hand slot; iconRes 0 sets no drawable.
     */
    private class ItemTextView extends AppCompatTextView {

        public ItemTextView(Context context) {
            this(context, 0);
        }

        public ItemTextView(Context context, int iconRes) {
            super(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            setLayoutParams(lp);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            setTextColor(getResources().getColor(android.R.color.black));
            setShadowLayer(0.1f, 0.5f, 0.5f, 0);
            setBackgroundColor(0);
            setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
            setCompoundDrawablePadding(DensityUtils.dp2px(3f));
            setPadding(0, DensityUtils.dp2px(8f), 0, DensityUtils.dp2px(8f));
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the caller id of the item at position; a null list or a position outside 0 to size -
     * 1 gives -1.
     */
    public int getItemIdAt(int position) {
        if (items != null) {
            if (position < 0 || position >= items.size()) {
                new IndexOutOfBoundsException("index 超过范围");
            } else {
                return items.get(position).getItemId();
            }
        }
        return -1;
    }

    /**
     * Same bounds rule as getItemIdAt, with null as the result for a null list or a bad position.
     */
    public String getItemText(int position) {
        if (items != null) {
            if (position < 0 || position >= items.size()) {
                new IndexOutOfBoundsException("index 超过范围");
            } else {
                return items.get(position).getText();
            }
        }
        return null;
    }

    public int getType() {
        return this.type;
    }
}
