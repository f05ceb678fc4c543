/*
 * Shows each album as a row with its name, photo count and a cover image taken from its first
 * photo. Tapping a row opens the multi-photo picker for that album through the activity's start
 * method. The picker gets the album's cover path, the shared pick options and request code 1.
 * setAlbums swaps in a new set of albums and redraws every row.
 */
package com.dratetia.support.photomaster.pickPhoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.CLPMAlbumsActivity;
import com.dratetia.support.photomaster.pickPhoto.CLPMMultiPhotoPickerActivity;
import com.dratetia.support.photomaster.pickPhoto.model.AlbumModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * albums adapter
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.AlbumViewHolder> {

    private CLPMAlbumsActivity activity;
    private List<AlbumModel> albums;
    private CLPMPickPhotoOptions options;

    public AlbumsAdapter(CLPMAlbumsActivity activity, CLPMPickPhotoOptions options) {
        this.activity = activity;
        this.options = options;
        // The adapter keeps its own list, so setAlbums can clear and refill it without changing
        // the caller's list.
        this.albums = new ArrayList<>();
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(activity).inflate(R.layout.clpm_item_album, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final AlbumViewHolder viewHolder, int position) {
        final AlbumModel album = albums.get(position);
        // The string resource is formatted with two arguments: the album name and the number of
        // photos in the album.
        viewHolder.name.setText(activity.getString(R.string.clpm_album_name, album.getAlbumName(), album.getPhotos().size()));
        // Every album must hold at least one photo here, because get(0) throws on an empty photo
        // list.
        viewHolder.cover.setImageURI(album.getPhotos().get(0).getUri());
        // The picker is identified by the album's cover path, not its name, and is started with
        // request code 1.
        viewHolder.itemView.setOnClickListener(v -> CLPMMultiPhotoPickerActivity.start(activity, album.getCoverPath(), options, 1));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the argument list do not
     * show up until the next call.
     */
    public void setAlbums(List<AlbumModel> albums) {
        this.albums.clear();
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView cover;
        private TextView name;

        AlbumViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.clpm_album_cover_iv);
            name = itemView.findViewById(R.id.clpm_album_name_tv);
        }
    }

}
