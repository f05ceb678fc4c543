/*
 * Pops up a centred dialog that lists forums in a three-column grid, with a close button and an
 * entry for choosing a forum outside the list. The constructor inflates the views, attaches the
 * adapter and measures the dialog and grid widths. showForums then fills the adapter, sizes the
 * grid and window, and shows the dialog. Tapping a forum passes it to forumListener when one is
 * set and then dismisses the dialog. Tapping the other-forum entry starts the callback held by
 * SendServiceAgent and then dismisses.
 */
package com.branonex.libries.topic.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;
import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.SendServiceAgent;
import com.branonex.libries.send.model.ForumInfo;
import com.branonex.libries.topic.compose.NumberParser;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ForumSelectDialog extends Dialog {

    private RecyclerView forumGrid;
    private View closeButton;
    private View otherForumView;
    private View bottomLine;
    private View rootView;
    private Activity activity;
    private ForumAdapter adapter;

    /**
     * Each icon takes a third of gridWidth. For example, on a 1080 px screen where 40dp is 120 px
     * and 70dp is 210 px: dialogWidth is 960, gridWidth is 750, and each icon is 250 px square.
     */
    private int gridWidth;
    private int dialogWidth;

    /**
     * Public and also settable through setForumListener. While it is null, tapping a forum only
     * dismisses the dialog.
     */
    public ForumListener forumListener;

    public void setSelectCallback(SelectCallback selectCallback) {
        // The callback is not used
    }

    public void setForumListener(ForumListener listener) {
        this.forumListener = listener;
    }

    public ForumSelectDialog(Activity activity) {
        super(activity, R.style.CSDialogTipsTheme);
        this.activity = activity;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the window width is applied separately in showForums.
        rootView = getLayoutInflater().inflate(R.layout.cs_widget_forum_select_dialog, null);
        closeButton = rootView.findViewById(R.id.cs_close_btn);
        forumGrid = (RecyclerView) rootView.findViewById(R.id.cs_forum_gridview);
        forumGrid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        otherForumView = rootView.findViewById(R.id.cs_other_forum_view);
        bottomLine = rootView.findViewById(R.id.cs_line_bottom);

        setContentView(rootView);

        adapter = new ForumAdapter();
        forumGrid.setAdapter(adapter);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        otherForumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCallback() is used with no null check, so SendServiceAgent needs a callback
                // registered before this entry is tapped.
                SendServiceAgent.getInstance().getCallback().start(getContext());
                dismiss();
            }
        });

        // Both widths are computed once, from the display width at construction time.
        dialogWidth = getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(40.0F);
        gridWidth = dialogWidth - DensityUtils.dp2px(70.0F);

        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * A null or empty list hides the bottom line and leaves whatever forums the adapter already
     * held. A non-empty list replaces them.
     */
    public void showForums(List<ForumInfo> forums) {
        if (forums == null || forums.size() == 0) {
            bottomLine.setVisibility(View.GONE);
        } else {
            adapter.setForums(forums);
            bottomLine.setVisibility(View.VISIBLE);
        }

        // More than nine forums, which is over three full rows of three, fixes the grid height at
        // dialogWidth plus 3 × 16dp, so rows beyond that scroll inside the grid. Nine or fewer
        // keep the layout's own height.
        if (forums != null && forums.size() > 9) {
            ViewGroup.LayoutParams layoutParams = forumGrid.getLayoutParams();
            layoutParams.height = dialogWidth + 3 * DensityUtils.dp2px(16.0F);
            forumGrid.setLayoutParams(layoutParams);
        }

        // The window width is set just before show, so the dialog opens at dialogWidth with its
        // height following the content.
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.show();
    }

    public class ForumAdapter extends RecyclerView.Adapter {

        /**
         * setForums clears this list and copies into it, so later changes to the caller's list do
         * not reach the grid until setForums is called again.
         */
        private List<ForumInfo> forums = new ArrayList<>();

        public void setForums(List<ForumInfo> forums) {
            this.forums.clear();
            this.forums.addAll(forums);
            notifyDataSetChanged();
        }

        private class ForumViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView name;

            public ForumViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.cs_forum_icon);
                name = (TextView) itemView.findViewById(R.id.cs_forum_name);
            }
        }

        @Override
        public int getItemCount() {
            return forums.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ForumViewHolder forumViewHolder = (ForumViewHolder) holder;
            final ForumInfo forum = forums.get(position);
            Context context = holder.itemView.getContext();
            ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
            builder.into(forumViewHolder.icon);
            builder.url(forum.picture);
            // A light grey fill shows while the icon image loads.
            builder.placeholder(new ColorDrawable(0xffe9e9e9));
            ImageLoader.load(context, builder.build());
            // This relies on the item layout giving the icon layout params, which are then
            // overwritten to make a square of gridWidth / 3.
            ViewGroup.LayoutParams layoutParams = forumViewHolder.icon.getLayoutParams();
            layoutParams.width = gridWidth / 3;
            layoutParams.height = gridWidth / 3;
            forumViewHolder.icon.setLayoutParams(layoutParams);
            forumViewHolder.name.setText(NumberParser.nullToEmpty(forum.name));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed whether or not a listener is set.
                    if(forumListener != null) {
                        forumListener.onForumSelected(forum);
                    }
                    dismiss();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cs_row_forum_select_item, parent, false);
            return new ForumViewHolder(view);
        }
    }

    public interface SelectCallback {
    }

    /**
     * A class rather than an interface, so callers subclass it and override onForumSelected.
     */
    public static class ForumListener {
        public void onForumSelected(ForumInfo forum) {
            // Must be overridden; the base implementation always throws
            throw null;
        }
    }
}
