package com.dratetia.support.photomaster.pickPhoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.StatusBarActivity;
import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.adapter.MultiPhotoAdapter;
import com.dratetia.support.photomaster.pickPhoto.adapter.PhotoPreviewAdapter;
import com.dratetia.support.photomaster.pickPhoto.model.CLPMAlbumPhotoModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the photos of one album (or all photos) in a grid; the user taps photos to pick them
 * (up to the options' limit), sees them in a strip below, and "完成" hands their paths back as
 * {@link #EXTRA_PHOTOS}. "相册" opens the album list.
 */
public class CLPMMultiPhotoPickerActivity extends StatusBarActivity {

    public static final String ALL_PHOTOS = AlbumRepository.ALL_PHOTO_ALBUM_ID;
    public static final String EXTRA_PHOTOS = "clpm_photos";
    static final String EXTRA_ALBUM = "clpm_album";
    static final String EXTRA_OPTIONS = "clpm_options";

    private static final int REQUEST_ALBUMS = 2;
    private static final int REQUEST_SUB_PICKER = 1;

    private CLPMPickPhotoOptions options;
    private MultiPhotoAdapter photoAdapter;
    private PhotoPreviewAdapter previewAdapter;
    private final ArrayList<CLPMAlbumPhotoModel> selected = new ArrayList<>();
    private TextView completeView;

    /** the picker for the album that holds coverPath (or all photos for {@link #ALL_PHOTOS}) */
    public static Intent createIntent(Context context, String coverPath, CLPMPickPhotoOptions options) {
        Intent intent = new Intent(context, CLPMMultiPhotoPickerActivity.class);
        intent.putExtra(EXTRA_ALBUM, coverPath);
        intent.putExtra(EXTRA_OPTIONS, options);
        return intent;
    }

    public static void start(Activity activity, String coverPath, CLPMPickPhotoOptions options, int requestCode) {
        activity.startActivityForResult(createIntent(activity, coverPath, options), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clpm_activity_multi_photo_picker);
        options = getIntent().getParcelableExtra(EXTRA_OPTIONS);
        if (options == null) {
            options = new CLPMPickPhotoOptions(0, 9);
        }

        RecyclerView photosView = findViewById(R.id.clpm_multi_photo_rv);
        photosView.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new MultiPhotoAdapter(this, options);
        photosView.setAdapter(photoAdapter);

        RecyclerView selectedView = findViewById(R.id.clpm_selected_photos_rv);
        selectedView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        previewAdapter = new PhotoPreviewAdapter(this, options);
        selectedView.setAdapter(previewAdapter);

        completeView = findViewById(R.id.clpm_complete_btn);
        completeView.setOnClickListener(v -> finishWith(selected));
        findViewById(R.id.clpm_album_tv).setOnClickListener(v ->
                CLPMAlbumsActivity.start(this, options, REQUEST_ALBUMS));
        updateComplete();

        String album = getIntent().getStringExtra(EXTRA_ALBUM);
        CLPMAlbumsViewModel viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(CLPMAlbumsViewModel.class);
        viewModel.getSelectedAlbum().observe(this, a -> {
            if (a != null && a.getPhotos() != null) {
                photoAdapter.setPhotos(a.getPhotos());
            }
        });
        if (album == null || ALL_PHOTOS.equals(album)) {
            viewModel.selectAlbum(ALL_PHOTOS);
        } else {
            String folder = new File(album).getParent();
            viewModel.selectAlbum(folder != null ? folder : album);
        }
    }

    /** called by the grid when a photo is picked or put back */
    public void onPhotoSelectChanged(CLPMAlbumPhotoModel photo, boolean isSelected) {
        if (isSelected) {
            selected.add(photo);
            previewAdapter.addPhoto(photo);
        } else {
            selected.remove(photo);
            previewAdapter.removePhoto(photo);
        }
        updateComplete();
    }

    private void updateComplete() {
        int limit = options.getPickLimit();
        completeView.setText(limit > 0 ? "完成(" + selected.size() + "/" + limit + ")" : "完成(" + selected.size() + ")");
        completeView.setEnabled(!selected.isEmpty());
        findViewById(R.id.clpm_selected_photos_rv).setVisibility(selected.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void finishWith(ArrayList<CLPMAlbumPhotoModel> photos) {
        ArrayList<String> paths = new ArrayList<>();
        for (CLPMAlbumPhotoModel photo : photos) {
            paths.add(photo.getPath());
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_PHOTOS, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photos picked in another album's picker or confirmed in the viewer end this picker too
        if (resultCode == RESULT_OK && data != null && data.hasExtra(EXTRA_PHOTOS)) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
