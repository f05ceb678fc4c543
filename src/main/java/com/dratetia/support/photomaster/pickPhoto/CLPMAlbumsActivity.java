package com.dratetia.support.photomaster.pickPhoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.StatusBarActivity;
import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.adapter.AlbumsAdapter;

/**
 * The list of albums; a tap opens the picker for that album, whose picked photos end this screen
 * with them.
 */
public class CLPMAlbumsActivity extends StatusBarActivity {

    public static void start(Activity activity, CLPMPickPhotoOptions options, int requestCode) {
        Intent intent = new Intent(activity, CLPMAlbumsActivity.class);
        intent.putExtra(CLPMMultiPhotoPickerActivity.EXTRA_OPTIONS, options);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clpm_activity_albums);
        CLPMPickPhotoOptions options = getIntent().getParcelableExtra(CLPMMultiPhotoPickerActivity.EXTRA_OPTIONS);
        RecyclerView list = findViewById(R.id.clpm_pick_photo_photos_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        AlbumsAdapter adapter = new AlbumsAdapter(this, options);
        list.setAdapter(adapter);

        CLPMAlbumsViewModel viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(CLPMAlbumsViewModel.class);
        viewModel.getAlbums().observe(this, albums -> {
            if (albums != null) {
                adapter.setAlbums(albums);
            }
        });
        viewModel.reloadAlbums();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
