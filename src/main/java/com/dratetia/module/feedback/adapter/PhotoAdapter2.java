/*
 * Shows a fixed grid of four photo slots for a feedback form. Filled slots show a rounded
 * thumbnail with tap-to-preview and a delete button. The slot at index photoCount shows an add
 * button, and any later slots are hidden. The add button opens a bottom popup offering camera
 * capture or gallery picking, both run through the hosting BaseActivity2's compressed photo
 * options. addPhotos and the delete button change only photoCount and notify the
 * PhotoChangeListener; photoPaths is replaced only through setPhotos. setRecyclerView must be
 * called before the add button is tapped, and context must be an Activity.
 */
package com.dratetia.module.feedback.adapter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.feedback.FillFeedbackActivity;
import com.dratetia.module.feedback.R;
import com.dratetia.module.feedback.base.BaseActivity2;
import com.dratetia.module.feedback.util.PermissionUtils;
import com.dratetia.support.photomaster.CLPMCameraOptions;
import com.dratetia.support.photomaster.CLPMCompressOptions;
import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter2 extends RecyclerView.Adapter<PhotoAdapter2.PhotoViewHolder> {

    /**
     * Caches one slot's views: photoItemLayout wraps the whole slot, while addLayout and
     * photoViewLayout are alternative contents that onBindViewHolder switches between.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout photoItemLayout;
        private RelativeLayout addLayout;
        private RelativeLayout photoViewLayout;
        private ImageView photoView;
        private ImageView deleteButton;


        PhotoViewHolder(View itemView) {
            super(itemView);
            this.photoItemLayout = (RelativeLayout) itemView.findViewById(R.id.fb_feedback_photo_item_rl);
            this.addLayout = (RelativeLayout) itemView.findViewById(R.id.fb_feedback_photo_item_add_rl);
            this.photoView = (ImageView) itemView.findViewById(R.id.fb_feedback_photo_view_iv);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.fb_feedback_photo_item_delete);
            this.photoViewLayout = (RelativeLayout) itemView.findViewById(R.id.fb_feedback_photo_view_rl);
        }
    }

    /**
     * Built on the first showPhotoPicker call and reused after that, so the listeners below always
     * dismiss this same instance.
     */
    private PopupWindow popupWindow;
    private Context context;
    private FillFeedbackActivity.PhotoChangeListener listener;
    private RecyclerView recyclerView;
    private ArrayList<String> photoPaths;
    /**
     * Count of filled slots as the adapter tracks it. It is also the index of the add slot and the
     * basis of the gallery pick limit. setPhotos sets it, addPhotos raises it and delete lowers
     * it.
     */
    private int photoCount;
    /**
     * Set to "camera" or "pick" just before a picker starts, so addPhotos knows how to read the
     * result list; it stays null until the user picks one.
     */
    private String selectedSource;
    /**
     * Built on the first thumbnail tap and reused for every later preview.
     */
    private Dialog previewDialog;

    public PhotoAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Throws if photoPaths is null or position is past its end; onBindViewHolder checks both
     * before calling.
     */
    public String getItem(int position) {
        return this.photoPaths.get(position);
    }

    @TargetApi(16)
    private boolean hasStoragePermission() {
        return PermissionUtils.hasAllPermissions(context,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Does nothing when no view has focus; the cast fails if context is not an Activity.
     */
    private void hideKeyboard() {
        View view = ((Activity) this.context).getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @TargetApi(16)
    private void requestStoragePermission() {
        PermissionUtils.requestPermissions((Activity) context,
                201,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}
        );
    }

    private void showPhotoPicker() {
        // Views and listeners are wired only on the first call; later calls just show the existing
        // popup again.
        if (popupWindow == null) {
            View contentView = View.inflate(context, R.layout.clfb_select_picture_dialog, null);
            TextView takePhotoTV = (TextView) contentView.findViewById(R.id.take_photo_tv);
            TextView selectPictureTV = (TextView) contentView.findViewById(R.id.select_picture_tv);
            TextView cancelTV = (TextView) contentView.findViewById(R.id.cancel_tv);

            takePhotoTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the source before starting, then asks for a single capture
                    // compressed to a max size of 200; a host that is not a BaseActivity2 only
                    // closes the popup.
                    if (context instanceof BaseActivity2) {
                        selectedSource = "camera";
                        CLPMCameraOptions.Builder options = ((BaseActivity2) context).getTakePhotoOptions().camera();
                        options.setCount(1);
                        CLPMCompressOptions.Builder cb = options.done().compress();
                        cb.setMaxSize(200);
                        cb.start();
                    }
                    popupWindow.dismiss();
                }
            });

            selectPictureTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On API 16 and up, missing storage permission closes the popup and requests
                    // it instead of opening the gallery, so the user has to tap add again after
                    // granting.
                    if (Build.VERSION.SDK_INT >= 16) {
                        if (!hasStoragePermission()) {
                            popupWindow.dismiss();
                            requestStoragePermission();
                            return;
                        }
                    }
                    if (context instanceof BaseActivity2) {
                        selectedSource = "pick";
                        CLPMPickPhotoOptions.Builder options = ((BaseActivity2) context).getTakePhotoOptions().pickPhoto();
                        // at most the free slots left out of 4
                        options.setCount(0, 4 - photoCount);
                        CLPMCompressOptions.Builder cb = options.done().compress();
                        cb.setMaxSize(200);
                        cb.start();
                    }
                    popupWindow.dismiss();
                }
            });

            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // Full width and wrapping height; the transparent background drawable works with
            // setOutsideTouchable so a tap outside the popup can dismiss it.
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setAnimationStyle(R.style.clfb_SelectPhotoMenu);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Shown at the bottom of the window that holds recyclerView, so that field must already be
        // set.
        popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.clfb_feedback_photos_item, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        String path = null;
        // A null list, an empty list or a position past the list all leave path null, and that
        // slot becomes the add slot or a hidden slot.
        if (photoPaths != null && !photoPaths.isEmpty() && photoPaths.size() > position) {
            path = getItem(position);
        }
        if (!TextUtils.isEmpty(path)) {
            // Final copy so the click listeners below can capture this slot's path.
            final String imagePath = path;
            holder.photoItemLayout.setVisibility(View.VISIBLE);
            holder.photoViewLayout.setVisibility(View.VISIBLE);
            holder.addLayout.setVisibility(View.GONE);
            ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
            builder.url(path);
            builder.roundCorner(8);
            builder.alignment(ImageRequest2.ImageAlignment.ALL);
            builder.into(holder.photoView);
            ImageRequest2 request = builder.build();
            ImageLoader.load(context, request);
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap loads imagePath into the single shared dialog's ImageView; tapping
                    // the review layout closes the dialog.
                    if (previewDialog == null) {
                        previewDialog = new Dialog(context, R.style.clfb_NoBackDialog);
                        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        previewDialog.setContentView(R.layout.clfb_dialog_show_photo);
                        LinearLayout reviewLayout = (LinearLayout) previewDialog.findViewById(R.id.fb_feedback_photo_review_ll);
                        reviewLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                previewDialog.dismiss();
                            }
                        });
                    }
                    ImageView imageView = (ImageView) previewDialog.findViewById(R.id.fb_feedback_photo_review_iv);
                    ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
                    builder.url(imagePath);
                    builder.into(imageView);
                    ImageLoader.load(context, builder.build());
                    previewDialog.show();
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the counter and the listener change here, and nothing in the adapter
                    // rebinds. The slot stays as drawn until setPhotos supplies a new list.
                    photoCount--;
                    if (listener != null) {
                        listener.onPhotoDeleted(imagePath);
                    }
                }
            });
        } else {
            // the first empty slot shows the add button, the rest stay hidden
            if (position == photoCount) {
                holder.photoItemLayout.setVisibility(View.VISIBLE);
                holder.addLayout.setVisibility(View.VISIBLE);
                holder.photoViewLayout.setVisibility(View.GONE);
                holder.addLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard();
                        showPhotoPicker();
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the slot's space, so the grid does not shift.
                holder.photoItemLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A camera result counts as one photo, and only selected.get(0) is passed on; it is ignored
     * once photoCount reaches 4, and an empty list throws below that limit. A pick result adds the
     * full list size without a cap and passes the whole list. Any other selectedSource, including
     * null, does nothing.
     */
    public void addPhotos(@NonNull List<String> selected) {
        if (TextUtils.equals(selectedSource, "camera")) {
            if (photoCount < 4) {
                photoCount++;
                if (listener != null) {
                    listener.onPhotoAdded(selected.get(0));
                }
            }
        } else if (TextUtils.equals(selectedSource, "pick")) {
            photoCount = photoCount + selected.size();
            if (listener != null) {
                listener.onPhotosAdded(selected);
            }
        }
    }

    // always four slots: photos, the add button and hidden placeholders
    @Override
    public int getItemCount() {
        return 4;
    }

    /**
     * Resets photoCount to the new list's size, replacing any earlier adds or deletes; a null list
     * throws at size().
     */
    public void setPhotos(ArrayList<String> photoPaths) {
        this.photoPaths = photoPaths;
        photoCount = this.photoPaths.size();
        notifyDataSetChanged();
    }

    public void setListener(FillFeedbackActivity.PhotoChangeListener listener) {
        this.listener = listener;
    }

    public void onLoadComplete() {

    }

    public void onLoadError(@Nullable Throwable e) {

    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
