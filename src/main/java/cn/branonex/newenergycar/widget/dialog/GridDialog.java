/*
 * Shows a bottom-anchored, full-width dialog listing DialogItem entries either as a three-column
 * icon grid or as a single column of text buttons, with an optional title, an optional remote logo
 * and a cancel row. The constructors only store the title, column mode and items; onCreate finds
 * and fills the views, then calls setupViews to bind the adapter and the cancel action.
 * GridAdapter builds a fresh view per position through createGridItem or createTextItem, and each
 * stores that view back into its DialogItem. Item taps report their position to the single
 * ItemClickListener without dismissing, while the cancel row calls onCancel and then dismisses.
 */
package cn.branonex.newenergycar.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StyleRes;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest;

import java.util.ArrayList;
import java.util.List;

import cn.branonex.newenergycar.R;

public class GridDialog extends Dialog {

    private GridView gridView;
    private TextView cancelView;
    private TextView titleView;
    private String title;
    /**
     * Layout mode flag: 0 selects the three-column icon grid, any other value a single column of
     * framed text buttons.
     */
    private int columns;
    /**
     * Color resource id for the title; 0 falls back to the main red color resource.
     */
    private int titleColorRes;

    /**
     * Checked once in onCreate; the logo is shown and loaded only when this is true at that
     * moment.
     */
    private boolean showLogo;
    private ImageView logoView;
    private String imageUrl;

    private ItemClickListener itemClickListener;

    private GridAdapter adapter;
    private List<DialogItem> items;

    public GridDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_grid);
        titleView = findViewById(R.id.grid_title);
        gridView = (GridView) findViewById(R.id.multi_searcher_gridview);
        // A zero cache color hint makes scrolled items draw on a transparent background instead of
        // a solid cache color.
        gridView.setCacheColorHint(0);
        gridView.setDrawingCacheBackgroundColor(0);
        cancelView = (TextView) findViewById(R.id.button);

        logoView = findViewById(R.id.logo);
        if (showLogo) {
            logoView.setVisibility(View.VISIBLE);
            Context context = getContext();
            ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
            builder.url(imageUrl);
            // The target ties the logo's visibility to the load result: a failed load hides the
            // view and a ready image shows it.
            builder.target(new ImageViewTarget<Drawable>(logoView) {

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    view.setVisibility(View.GONE);
                    super.onLoadFailed(errorDrawable);
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                    view.setVisibility(View.VISIBLE);
                    super.onResourceReady(resource, glideAnimation);
                }

                @Override
                protected void setResource(Drawable resource) {
                    // setResource is the hook ImageViewTarget requires; it puts the loaded
                    // drawable straight into the logo view.
                    view.setImageDrawable(resource);
                }
            });
            ImageLoader.load(context, builder.build());
        }
        // Must be assigned before setupViews, because the adapter's item builders read it when the
        // grid creates its cells.
        resources = getContext().getResources();

        setupViews();

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity plus MATCH_PARENT width makes the dialog span the full screen width along
        // the bottom edge.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Uses the LoadMoreDialog theme and columns 1, which selects the single-column text layout;
     * the title color is stored after the delegated constructor returns.
     */
    public GridDialog(Context context, String title, int titileColorRes, List<DialogItem> items) {
        this(context, R.style.LoadMoreDialog, 1, title, items);
        this.titleColorRes = titileColorRes;

    }

    public GridDialog(Context context, @StyleRes int theme, int columns, String title, List<DialogItem> items) {
        this(context, theme);
        this.columns = columns;
        this.items = items;
        // A null title leaves the field null, which setupViews turns into a hidden title view.
        if (title != null) {
            this.title = title;
        }

    }

    private void setupViews() {

        // Example: columns 0 gives a 3-column grid, while columns 1, or 4, gives a single column,
        // because any non-zero value picks the text-list layout.
        if (columns == 0) {
            gridView.setNumColumns(3);
        } else {
            gridView.setNumColumns(1);
        }

        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (titleColorRes != 0) {
            titleView.setTextColor(getContext().getResources().getColor(titleColorRes));
        } else {
            titleView.setTextColor(getContext().getResources().getColor(R.color.main_color_red));
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onCancel();
                }
                dismiss();
            }
        });

        // A null items list becomes an empty list inside GridAdapter, so the grid shows no cells.
        adapter = new GridAdapter(items);
        gridView.setAdapter(adapter);
        // Item clicks are wired on each cell view rather than through the GridView, whose own
        // click handling is turned off here.
        gridView.setEnabled(false);
    }

    /**
     * Cached in onCreate and read by createTextItem and createGridItem; it is null before onCreate
     * runs.
     */
    private Resources resources;

    // Builds the single-column text view for an item and attaches it to the item
    private DialogItem createTextItem(DialogItem item) {
        if (item == null) {
            return null;
        }
        TextView tagView;
        // A positive icon id is drawn to the right of the text; otherwise the row has no icon.
        if (item.getIconRes() > 0) {
            tagView = new ItemTextView(getContext(), item.getIconRes());

        } else {
            tagView = new ItemTextView(getContext());
        }

        // 0 keeps ItemTextView's default blue text color.
        if (item.getTextColor() != 0) {
            tagView.setTextColor(resources.getColor(item.getTextColor()));
        }

        tagView.setText(item.getText());
        // Not focusable, so focus stays with the wrapping FrameLayout that owns the click
        // listener.
        tagView.setFocusable(false);
        item.setView(tagView);
        return item;
    }

    /**
     * Text row for the single-column layout: centered in its FrameLayout at 18 sp with 8 dp
     * vertical padding, a transparent background and an optional right-side icon spaced 3 dp from
     * the text.
     */
    private class ItemTextView extends TextView {


        public ItemTextView(Context context) {
            this(context, 0);
        }

        public ItemTextView(Context context, int iconRes) {
            super(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            setLayoutParams(params);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            setTextColor(getResources().getColor(R.color.button_blue));
            setBackgroundColor(0);
            setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
            setCompoundDrawablePadding(DensityUtils.dp2px(3));
            setPadding(0, DensityUtils.dp2px(8), 0, DensityUtils.dp2px(8));
        }
    }

    /**
     * Builds one cell of the three-column grid: 12 sp centered text with the icon above it and a
     * click listener that reports the given position. Returns null for a null item.
     */
    private View createGridItem(DialogItem item, final int position) {
        if (item != null) {
            TextView itemView = new TextView(getContext());
            itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            itemView.setCompoundDrawablePadding(DensityUtils.dp2px(3));

            // Only positive ids are used, so 0 leaves the cell text-only.
            if (item.getIconRes() > 0) {
                itemView.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
            }
            itemView.setTextColor(resources.getColor(R.color.season_title_Text));
            // A shadow radius of 0 removes any text shadow.
            itemView.setShadowLayer(0, 0, 0, 0);
            itemView.setText(item.getText());
            itemView.setGravity(Gravity.CENTER);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            item.setView(itemView);
            return itemView;
        }
        return null;
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * onItemClick receives the adapter position; onCancel is called from the cancel row, before
     * the dialog dismisses.
     */
    public interface ItemClickListener {
        void onItemClick(int position);

        void onCancel();
    }

    class GridAdapter extends BaseAdapter {
        /**
         * Starts empty and is replaced by the given list when non-null; the list is kept by
         * reference, not copied.
         */
        private List<DialogItem> items = new ArrayList<>();

        public GridAdapter(List<DialogItem> items) {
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
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell holds its own position's text and click listener, so a recycled view is not reused.
            View itemView;
            // Reads the dialog's columns field, so the adapter follows the same mode that
            // setupViews used for the column count.
            if (columns == 0) {
                itemView = createGridItem(getItem(position), position);
            } else {
                itemView = new FrameLayout(getContext());
                FrameLayout mFrameLayout = (FrameLayout) itemView;
                mFrameLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mFrameLayout.setBackgroundResource(R.drawable.dialog_grid_item_button_bg);
                DialogItem model = createTextItem(getItem(position));
                // A hidden item only has its text set GONE; its FrameLayout cell stays, with its
                // background and click listener.
                if (model.isVisible()) {
                    model.getView().setVisibility(View.VISIBLE);
                } else {
                    model.getView().setVisibility(View.GONE);
                }
                mFrameLayout.addView(model.getView());
                mFrameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
                    }
                });
            }
            return itemView;
        }
    }

}
