/*
 * Shows a grid of photos in which tapping a cover toggles that photo in or out of the selection.
 * The selected list and a counter change together on each tap. A cap taken from the options can
 * block new picks. After every change the activity is told the photo's new state. setPhotos
 * replaces the grid but keeps the current selection, and matching uses the model's equals.
 */
package com.dratetia.support.photomaster.pickPhoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.CLPMMultiPhotoPickerActivity;
import com.dratetia.support.photomaster.pickPhoto.model.CLPMAlbumPhotoModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * multi photo adapter
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MultiPhotoAdapter extends RecyclerView.Adapter<MultiPhotoAdapter.MultiPhotoViewHolder> {

    private CLPMMultiPhotoPickerActivity activity;
    private List<CLPMAlbumPhotoModel> photos;
    private CLPMPickPhotoOptions options;
    /**
     * Changes only in the click handler, in step with selectedPhotos, so it equals that list's
     * size.
     */
    private int selectedCount;
    private final List<CLPMAlbumPhotoModel> selectedPhotos = new ArrayList<>();

    public MultiPhotoAdapter(CLPMMultiPhotoPickerActivity activity, CLPMPickPhotoOptions options) {
        this.activity = activity;
        this.options = options;
        this.photos = new ArrayList<>();
    }

    @NonNull
    @Override
    public MultiPhotoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MultiPhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.clpm_item_pick_multi_photo, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MultiPhotoViewHolder viewHolder, int position) {
        final CLPMAlbumPhotoModel photo = photos.get(position);
        viewHolder.cover.setImageURI(photo.getUri());
        // The selected list records which photos are chosen; the selector view mirrors it for the
        // photo bound now.
        viewHolder.selector.setSelected(selectedPhotos.contains(photo));
        viewHolder.cover.setOnClickListener(v -> {
            if (!selectedPhotos.contains(photo)) {
                // A non-zero limit count takes priority over the max count. For example, limit 0
                // and max 9 give a cap of 9, and limit 3 and max 9 give 3. If both are 0, the cap
                // is 0, which the next check treats as no cap.
                int maxCount = options.getLimitCount() == 0 ? options.getMaxCount() : options.getLimitCount();
                // With a cap of 9 and 9 photos already chosen, a tenth tap shows the tip and
                // returns, leaving both the list and the count unchanged.
                if (maxCount != 0 && selectedCount >= maxCount) {
                    TipsUtils.show(activity, "最多只能选择" + maxCount + "张图片");
                    return;
                }
                selectedCount++;
                selectedPhotos.add(photo);
            } else {
                // This branch undoes a selection, so the count and the list shrink together.
                selectedCount--;
                selectedPhotos.remove(photo);
            }
            // The list already holds the new state, so the activity is told the state the row is
            // about to take.
            activity.onPhotoSelectChanged(photo, selectedPhotos.contains(photo));
            viewHolder.selector.setSelected(selectedPhotos.contains(photo));
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Only the shown photos are replaced: selectedPhotos and selectedCount are kept, so choices
     * carry over between photo sets.
     */
    public void setPhotos(List<CLPMAlbumPhotoModel> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }

    /**
     * Gives the number of photos chosen across every photo set shown so far, not just the current
     * one.
     */
    public int getSelectedCount() {
        return selectedCount;
    }

    static class MultiPhotoViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView cover;
        private ImageView selector;

        MultiPhotoViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.clpm_image_iv);
            selector = itemView.findViewById(R.id.clpm_selector_iv);
        }
    }

}
