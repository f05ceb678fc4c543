/*
 * Shows thumbnails of photo selections that sit alongside a ViewPager, and reuses
 * PhotoPreviewAdapter's view holder and item layout. Each item is highlighted only while its
 * selection flag is set. Tapping an item moves the pager to the page with the same index, so this
 * list's order must match the pager's page order. setSelectedPhotos replaces the whole list.
 */
package com.dratetia.support.photomaster.pickPhoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.model.PhotoSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * selected photo adapter
 */
public class SelectedPhotoAdapter extends RecyclerView.Adapter<PhotoPreviewAdapter.PreviewViewHolder> {

    private Context context;
    private List<PhotoSelection> selectedPhotos;
    private ViewPager viewPager;

    public SelectedPhotoAdapter(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
        this.selectedPhotos = new ArrayList<>();
    }

    @NonNull
    @Override
    public PhotoPreviewAdapter.PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new PhotoPreviewAdapter.PreviewViewHolder(LayoutInflater.from(context).inflate(R.layout.clpm_item_selected_photo, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoPreviewAdapter.PreviewViewHolder holder, int position) {
        PhotoSelection selection = selectedPhotos.get(position);
        holder.image.setImageURI(selection.getPhoto().getUri());
        // Both branches set the state explicitly, because a recycled view may still carry the
        // highlight from the item it showed before.
        if (selection.isSelected()) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        // The index is read when the click happens, and the pager is driven by that adapter index.
        holder.itemView.setOnClickListener(v -> viewPager.setCurrentItem(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return selectedPhotos.size();
    }

    /**
     * Copies the entries in and redraws every item, which also refreshes each highlight flag.
     */
    public void setSelectedPhotos(List<PhotoSelection> selectedPhotos) {
        this.selectedPhotos.clear();
        this.selectedPhotos.addAll(selectedPhotos);
        notifyDataSetChanged();
    }
}
