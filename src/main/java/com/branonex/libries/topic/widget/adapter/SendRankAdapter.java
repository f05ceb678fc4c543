/*
 * Lists either car models (mode 1) or text entries (any other mode), followed by one bottom row of
 * view type 3. The constructor picks the mode, and the list setter called last switches it.
 * getItemViewType returns the mode for every row except the last; onCreateViewHolder chooses a
 * layout from that type, and onBindViewHolder dispatches on the holder class. Delete buttons
 * remove entries from the list the caller passed in and report the new row count to the rank
 * listener. Row and bottom taps go either to the PublishCallback held by SendManager or to
 * EditRankActivity.
 */
package com.branonex.libries.topic.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.transform.ImageConfig;
import com.dratetia.support.transform.ImageLoader;
import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.PublishCallback;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.topic.EditRankActivity;
import com.branonex.libries.topic.widget.SendRankView;

import java.util.List;

public class SendRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ForumCarModel> carModels;
    private List<String> textItems;
    /**
     * 1 shows carModels and any other value shows textItems. It also serves as the view type of
     * every row except the bottom one.
     */
    private int mode;
    private SendRankView.VoteCountListener rankListener;
    /**
     * Used to inflate rows, and cast to Activity when EditRankActivity is started, so text-mode
     * and bottom taps need an Activity here.
     */
    private Context context;

    public SendRankAdapter(Context context) {
        // Defaults to car mode.
        this(context, 1);
    }

    public SendRankAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setRankListener(SendRankView.VoteCountListener rankListener) {
        this.rankListener = rankListener;
    }

    public void setTextItems(List<String> textItems) {
        // Kept by reference, so delete taps remove entries from the caller's own list. Neither
        // setter notifies observers.
        this.textItems = textItems;
        mode = 0;
    }

    public void setCarModels(List<ForumCarModel> carModels) {
        this.carModels = carModels;
        mode = 1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null or empty list counts as zero, so the result is never below 1. Example: 2 cars
        // give 3 rows, with positions 0 and 1 as type 1 and position 2 as the bottom row.
        if (mode == 1) {
            count = carModels == null || carModels.isEmpty() ? 0 : carModels.size();
        } else {
            count = textItems == null || textItems.isEmpty() ? 0 : textItems.size();
        }
        // one extra row for the bottom item
        return count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // the last row is always the bottom item
        if (position == getItemCount() - 1) {
            return 3;
        }

        return mode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class, matching the view types produced by onCreateViewHolder.
        if (holder instanceof CarItemViewHolder) {
            bindCarItem((CarItemViewHolder) holder, position);
        } else if (holder instanceof TextItemViewHolder) {
            bindTextItem((TextItemViewHolder) holder, position);
        } else if (holder instanceof BottomViewHolder) {
            bindBottom((BottomViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView;
        if (viewType == 1) {
            rowView = LayoutInflater.from(context).inflate(R.layout.cs_send_view_car_list_item, parent, false);
            return new CarItemViewHolder(rowView);
        } else if (viewType == 0) {
            rowView = LayoutInflater.from(context).inflate(R.layout.cs_send_view_text_list_item, parent, false);
            return new TextItemViewHolder(rowView);
        } else {
            rowView = LayoutInflater.from(context).inflate(R.layout.cs_send_view_bottom_item, parent, false);
            return new BottomViewHolder(rowView);
        }
    }

    private void bindBottom(BottomViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In car mode, the ids are joined with commas: cars with ids a, b and c give
                // "a,b,c", and no cars give an empty string. Nothing happens when SendManager
                // holds no callback.
                if (mode == 1) {
                    PublishCallback callback = SendManager.getInstance().getCallback();
                    if (callback != null) {
                        StringBuilder builder = new StringBuilder();
                        int size = carModels == null ? 0 : carModels.size();
                        for (int i = 0; i < size; i++) {
                            ForumCarModel model = carModels.get(i);
                            builder.append(model.getCar_id());
                            if (i != size - 1) {
                                builder.append(",");
                            }
                        }
                        // The joined ids go to onPublishFailed along with the tapped view's
                        // context.
                        callback.onPublishFailed(v.getContext(), builder.toString());
                    }
                } else {
                    // In any other mode the bottom tap opens the editor with the current text
                    // list.
                    EditRankActivity.start((Activity) context, textItems);
                }
            }
        });
    }

    private void bindTextItem(final TextItemViewHolder holder, int position) {
        // The label is 1-based: position 0 shows "1.".
        holder.indexView.setText(String.format("%s.", position + 1));
        holder.titleView.setText(textItems.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditRankActivity.start((Activity) context, textItems);
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, because earlier deletions shift rows.
                // A holder bound at 2 may now sit at 1. The size check keeps the bottom row and
                // stale positions away from remove.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && position < textItems.size()) {
                    textItems.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds rows from the removed index onward, so the rows below renumber their
                    // index labels.
                    notifyItemRangeChanged(position, getItemCount());
                    if (rankListener != null) {
                        // The count passed on includes the bottom row: deleting one of three texts
                        // reports 3.
                        rankListener.onCountChanged(getItemCount());
                    }
                }
            }
        });
    }

    private void bindCarItem(final CarItemViewHolder holder, int position) {
        // The model read at bind time fills the views. The click handler reads the model again by
        // the current adapter position.
        final ForumCarModel model = carModels.get(position);
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(model.getSeries_logo());
        builder.into(holder.logoView);
        ImageLoader.load(context, builder.build());

        holder.seriesView.setText(model.getCar_series());
        holder.nameView.setText(model.getCar_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishCallback callback = SendManager.getInstance().getCallback();
                // Needs both a callback and a valid position. The id of the car now at that
                // position goes to onDraftSaved.
                if (callback != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    ForumCarModel model = carModels.get(holder.getAdapterPosition());
                    String id = model.getCar_id();
                    callback.onDraftSaved(v.getContext(), id);
                }
            }
        });
        // Tags the delete view with the model bound here. The delete handler itself works from the
        // adapter position.
        holder.deleteView.setTag(model);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Same rule as for text rows: a current valid position inside carModels, then
                // removal, a rebind of the rows below, and a count report that includes the bottom
                // row.
                if (position != RecyclerView.NO_POSITION && position < carModels.size()) {
                    carModels.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, getItemCount());
                    if (rankListener != null) {
                        rankListener.onCountChanged(getItemCount());
                    }
                }
            }
        });
    }

    static class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class TextItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView indexView;
        public ImageView deleteView;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            indexView = (TextView) itemView.findViewById(R.id.cs_forum_send_view_title);
            titleView = (TextView) itemView.findViewById(R.id.cs_forum_send_view_content);
            deleteView = (ImageView) itemView.findViewById(R.id.cs_forum_send_view_del);
        }
    }

    static class CarItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public TextView seriesView;
        public TextView nameView;
        public ImageView deleteView;

        public CarItemViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.cs_forum_send_view_car_icon);
            seriesView = (TextView) itemView.findViewById(R.id.cs_forum_send_view_car_title);
            nameView = (TextView) itemView.findViewById(R.id.cs_forum_send_view_car_content);
            deleteView = (ImageView) itemView.findViewById(R.id.cs_forum_send_view_car_del);
        }
    }
}
