package com.branonex.libries.topic.widget.send;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.support.clutils.util.DensityUtils;
import com.branonex.libries.topic.adapter.PictureAdapter;
import com.branonex.libries.topic.model.TopicBody;

/**
 * One picked picture of a post: the picture (the local file, or the uploaded address when there is
 * no file) and a delete button in its corner that takes it out of the block.
 */
public class SendImageAdapter extends ItemViewBinder<TopicBody.ImageUrl, SendImageAdapter.ImageViewHolder> {

    @NonNull
    @Override
    protected ImageViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        int size = DensityUtils.dp2px(80f);
        FrameLayout frame = new FrameLayout(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        int margin = DensityUtils.dp2px(4f);
        params.setMargins(margin, margin, margin, margin);
        frame.setLayoutParams(params);
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(size, size));
        ImageView delete = new ImageView(parent.getContext());
        delete.setImageResource(android.R.drawable.ic_delete);
        int deleteSize = DensityUtils.dp2px(20f);
        frame.addView(delete, new FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.END));
        return new ImageViewHolder(frame, image, delete);
    }

    @Override
    protected void onBindViewHolder2(@NonNull ImageViewHolder holder, @NonNull TopicBody.ImageUrl item) {
        String source = !TextUtils.isEmpty(item.path) ? item.path : item.url;
        Glide.with(holder.image.getContext()).load(source).into(holder.image);
        holder.delete.setOnClickListener(v -> {
            if (adapter instanceof PictureAdapter) {
                ((PictureAdapter) adapter).removeItem(item);
            }
        });
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        ImageViewHolder(FrameLayout itemView, ImageView image, ImageView delete) {
            super(itemView);
            this.image = image;
            this.delete = delete;
        }
    }
}
