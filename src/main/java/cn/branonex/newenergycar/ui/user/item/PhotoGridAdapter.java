/*
 * Shows groups of avatar pictures in a RecyclerView, one group per item, each with a title and up
 * to fifteen thumbnails in five rows. replaceItems swaps the whole list. onBindViewHolder shows
 * only the rows the group's picture count needs, loads each thumbnail from the group's domain
 * joined with the picture path, and clears the cells that are left over. Tapping a thumbnail
 * returns its domain and path as the hosting Activity's result and finishes that Activity, which
 * is held until detach clears it.
 */
package cn.branonex.newenergycar.ui.user.item;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.utils.ImageSizeUtils;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.model.dratetia.AvatarItem;

import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder;
import com.dratetia.libraries.clui.annotation.ResourceId;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoHolder> {
    /**
     * Owned by the adapter; replaceItems copies entries into it rather than keeping the caller's
     * list.
     */
    private List<AvatarItem> items = new ArrayList<>();

    /**
     * Used both for image loading and as the target of the click result. Binding and the click
     * handlers read this field when they run, so they see the value that detach leaves.
     */
    private Activity activity;

    public PhotoGridAdapter(Activity activity) {
        this.activity = activity;
    }

    public void detach() {
        this.activity = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null argument is ignored and the current items stay. Removal is announced over the old
     * length before insertion over the new one; for example, replacing 4 items with 6 notifies
     * removal of positions 0 to 3, then insertion of positions 0 to 5.
     */
    public void replaceItems(List<AvatarItem> items) {
        if (items != null) {
            int len = this.items.size();
            this.items.clear();
            notifyItemRangeRemoved(0, len);
            this.items.addAll(items);
            notifyItemRangeInserted(0, items.size());
        }
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_default_avatar_suit,
                        parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        AvatarItem item = items.get(position);
        final String domain = item.getDomain();
        holder.title.setText(item.getTitle());

        List<String> photoList = item.getList();
        int size = photoList.size();

        // The visible row count is the picture count divided by three and rounded up, capped at
        // five. For example, 7 pictures show rows 1 to 3, and 16 or more pictures show all five
        // rows.
        if (size == 0) {
            holder.row1.setVisibility(View.GONE);
            holder.row2.setVisibility(View.GONE);
            holder.row3.setVisibility(View.GONE);
            holder.row4.setVisibility(View.GONE);
            holder.row5.setVisibility(View.GONE);
        } else if (size <= 3) {
            holder.row1.setVisibility(View.VISIBLE);
            holder.row2.setVisibility(View.GONE);
            holder.row3.setVisibility(View.GONE);
            holder.row4.setVisibility(View.GONE);
            holder.row5.setVisibility(View.GONE);
        } else if (size <= 6) {
            holder.row1.setVisibility(View.VISIBLE);
            holder.row2.setVisibility(View.VISIBLE);
            holder.row3.setVisibility(View.GONE);
            holder.row4.setVisibility(View.GONE);
            holder.row5.setVisibility(View.GONE);
        } else if (size <= 9) {
            holder.row1.setVisibility(View.VISIBLE);
            holder.row2.setVisibility(View.VISIBLE);
            holder.row3.setVisibility(View.VISIBLE);
            holder.row4.setVisibility(View.GONE);
            holder.row5.setVisibility(View.GONE);
        } else if (size <= 12) {
            holder.row1.setVisibility(View.VISIBLE);
            holder.row2.setVisibility(View.VISIBLE);
            holder.row3.setVisibility(View.VISIBLE);
            holder.row4.setVisibility(View.VISIBLE);
            holder.row5.setVisibility(View.GONE);
        } else if (size <= 15) {
            holder.row1.setVisibility(View.VISIBLE);
            holder.row2.setVisibility(View.VISIBLE);
            holder.row3.setVisibility(View.VISIBLE);
            holder.row4.setVisibility(View.VISIBLE);
            holder.row5.setVisibility(View.VISIBLE);
        } else {
            holder.row1.setVisibility(View.VISIBLE);
            holder.row2.setVisibility(View.VISIBLE);
            holder.row3.setVisibility(View.VISIBLE);
            holder.row4.setVisibility(View.VISIBLE);
            holder.row5.setVisibility(View.VISIBLE);
        }

        // Each URL is the domain followed by the path, passed through resizeUrl with 4 before
        // loading with the activity.
        for (int i = 0; i < size; i++) {
            final String path = photoList.get(i);
            String tmpImg = ImageSizeUtils.resizeUrl(4, domain + path);
            final ImageView v = holder.getPhoto(i);
            // getPhoto returns null past index 14, so pictures beyond the fifteenth are silently
            // skipped.
            if (v != null) {
                ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
                builder.url(tmpImg);
                builder.into(v);
                ImageLoader.load(activity, builder.build());
                // domain and path are captured per picture, so each cell reports its own picture
                // under the "domain" and "pic" extras.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("domain", domain);
                        intent.putExtra("pic", path);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });
            }
        }
        // A reused holder may still carry images and listeners from a group bound earlier, so
        // every cell past the last picture is blanked and made non-clickable. For example, with 4
        // pictures rows 1 and 2 are visible and cells 4 and 5 are cleared but stay blank on
        // screen. With 15 or more pictures this loop does not run.
        for (int i = size; i < 15; i++) {
            ImageView unused = holder.getPhoto(i);
            if (unused != null) {
                unused.setImageDrawable(null);
                unused.setOnClickListener(null);
            }
        }
    }

    /**
     * Every field carries its view id in a ResourceId annotation rather than being found in this
     * class.
     */
    public static class PhotoHolder extends AnnotatedViewHolder {
        @ResourceId(R.id.pk_select_photo_suit_title)
        TextView title;
        @ResourceId(R.id.row_1)
        View row1;
        @ResourceId(R.id.row_2)
        View row2;
        @ResourceId(R.id.row_3)
        View row3;
        @ResourceId(R.id.row_4)
        View row4;
        @ResourceId(R.id.row_5)
        View row5;
        @ResourceId(R.id.photo_0)
        ImageView photo0;
        @ResourceId(R.id.photo_1)
        ImageView photo1;
        @ResourceId(R.id.photo_2)
        ImageView photo2;
        @ResourceId(R.id.photo_3)
        ImageView photo3;
        @ResourceId(R.id.photo_4)
        ImageView photo4;
        @ResourceId(R.id.photo_5)
        ImageView photo5;
        @ResourceId(R.id.photo_6)
        ImageView photo6;
        @ResourceId(R.id.photo_7)
        ImageView photo7;
        @ResourceId(R.id.photo_8)
        ImageView photo8;
        @ResourceId(R.id.photo_9)
        ImageView photo9;
        @ResourceId(R.id.photo_10)
        ImageView photo10;
        @ResourceId(R.id.photo_11)
        ImageView photo11;
        @ResourceId(R.id.photo_12)
        ImageView photo12;
        @ResourceId(R.id.photo_13)
        ImageView photo13;
        @ResourceId(R.id.photo_14)
        ImageView photo14;

        public PhotoHolder(View itemView) {
            super(itemView);
        }

        /**
         * Maps indices 0 to 14 to the matching photo field; any other index, including a negative
         * one, yields null.
         */
        ImageView getPhoto(int index) {
            return index == 0 ? photo0
                    : index == 1 ? photo1
                    : index == 2 ? photo2
                    : index == 3 ? photo3
                    : index == 4 ? photo4
                    : index == 5 ? photo5
                    : index == 6 ? photo6
                    : index == 7 ? photo7
                    : index == 8 ? photo8
                    : index == 9 ? photo9
                    : index == 10 ? photo10
                    : index == 11 ? photo11
                    : index == 12 ? photo12
                    : index == 13 ? photo13
                    : index == 14 ? photo14
                    : null;
        }
    }
}
