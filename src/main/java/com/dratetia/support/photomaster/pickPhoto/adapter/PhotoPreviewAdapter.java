/*
 * Shows a strip of the photos chosen so far, which grows and shrinks one photo at a time. addPhoto
 * and removePhoto each send a single item notification instead of redrawing the whole list. Every
 * item is drawn as selected. A tap opens the photo viewer with the whole list, the tapped index,
 * the options and request code 1.
 */
package com.dratetia.support.photomaster.pickPhoto.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.CLPMPhotoViewActivity;
import com.dratetia.support.photomaster.pickPhoto.model.CLPMAlbumPhotoModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * photo preview adapter
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PhotoPreviewAdapter extends RecyclerView.Adapter<PhotoPreviewAdapter.PreviewViewHolder> {

    private Activity activity;
    private ArrayList<CLPMAlbumPhotoModel> photos;
    private CLPMPickPhotoOptions options;

    public PhotoPreviewAdapter(Activity activity, CLPMPickPhotoOptions options) {
        this.activity = activity;
        this.options = options;
        this.photos = new ArrayList<>();
    }

    @NonNull
    @Override
    public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new PreviewViewHolder(LayoutInflater.from(activity).inflate(R.layout.clpm_item_selected_photo, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewViewHolder viewHolder, int position) {
        final CLPMAlbumPhotoModel photo = photos.get(position);
        viewHolder.image.setImageURI(photo.getUri());
        // Every photo in this strip is a chosen one, so each item always shows the selected state.
        viewHolder.itemView.setSelected(true);
        // The position is read when the click happens, not captured at bind time. Inserts and
        // removals move items without rebinding them, so the bind-time position could be stale.
        viewHolder.itemView.setOnClickListener(v -> CLPMPhotoViewActivity.start(activity, photos, viewHolder.getAdapterPosition(), options, 1));
    }

    public void addPhoto(CLPMAlbumPhotoModel photo) {
        photos.add(photo);
        // The new photo goes at the end, so its index is size minus 1; the third photo added lands
        // at index 2.
        notifyItemInserted(photos.size() - 1);
    }

    public void removePhoto(CLPMAlbumPhotoModel photo) {
        // The index must be read before the removal, since the photo is no longer in the list
        // afterwards. Only the first equal entry is removed.
        int position = photos.indexOf(photo);
        photos.remove(photo);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class PreviewViewHolder extends RecyclerView.ViewHolder {

        /**
         * Left package-visible so that SelectedPhotoAdapter can reuse this holder.
         */
        final SimpleDraweeView image;

        PreviewViewHolder(View itemView) {
            super(itemView);
            // The root view of the item layout must itself be a SimpleDraweeView, or this cast
            // throws.
            image = (SimpleDraweeView)itemView;
        }
    }

}
