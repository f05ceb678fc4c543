/*
 * Shows a grid of feedback photos by URL and opens a tapped photo in a full-screen dialog. Each
 * thumbnail is loaded through an ImageRequest2 that is built with the URL and the target view and
 * then handed to ImageLoader. The preview dialog is built on the first tap and reused by all cells
 * of this adapter, and each tap only reloads its image before showing it. Tapping the dialog's
 * layout dismisses it.
 */
package com.dratetia.module.feedback.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.feedback.R;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    private Context context;
    private List<String> photos;
    /**
     * Shared by every cell, and stays null until the first photo is tapped.
     */
    private Dialog previewDialog;

    public PhotoAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    private String getItem(int position) {
        // Indexes the list directly; getItemCount returns 0 for a null list, so binding never
        // reaches this with a null list.
        return photos.get(position);
    }

    @Override
    public int getItemCount() {
        if (photos == null) {
            return 0;
        }
        return photos.size();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.clfb_feedback_record_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        final String imgUrl = getItem(position);
        // A null or empty URL hides the cell's layout instead of loading anything.
        if (!TextUtils.isEmpty(imgUrl)) {
            holder.photoLayout.setVisibility(View.VISIBLE);
            final ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
            builder.url(imgUrl);
            builder.into(holder.photoView);
            ImageRequest2 request = builder.build();
            ImageLoader.load(context, request);
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout and the dismiss listener are set up only once, when the dialog is
                    // first created.
                    if (previewDialog == null) {
                        previewDialog = new Dialog(context, R.style.clfb_NoBackDialog);
                        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        previewDialog.setContentView(R.layout.clfb_dialog_show_photo);
                        LinearLayout imagePreviewLayout = previewDialog.findViewById(R.id.fb_feedback_photo_review_ll);
                        imagePreviewLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                previewDialog.dismiss();
                            }
                        });
                    }
                    // Looked up on each tap and reloaded with this cell's URL, so the reused
                    // dialog shows the photo that was tapped.
                    ImageView previewImageView = previewDialog.findViewById(R.id.fb_feedback_photo_review_iv);
                    ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
                    builder.url(imgUrl);
                    builder.into(previewImageView);
                    ImageRequest2 request = builder.build();

                    ImageLoader.load(context, request);

                    previewDialog.show();
                }
            });
        } else {
            holder.photoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the cell layout, which is hidden for empty URLs, and the image view that both shows
     * the thumbnail and receives taps.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        LinearLayout photoLayout;
        ImageView photoView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoLayout = itemView.findViewById(R.id.fb_feedback_record_photo_ll);
            photoView = itemView.findViewById(R.id.fb_feedback_record_photo_iv);
        }
    }

}
