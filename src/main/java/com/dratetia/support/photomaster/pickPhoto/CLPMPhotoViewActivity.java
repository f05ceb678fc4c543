package com.dratetia.support.photomaster.pickPhoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clui.StatusBarActivity;
import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.adapter.SelectedPhotoAdapter;
import com.dratetia.support.photomaster.pickPhoto.model.CLPMAlbumPhotoModel;
import com.dratetia.support.photomaster.pickPhoto.model.PhotoSelection;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked photos at full size, one a page, with the strip of all of them below; "完成" hands
 * back the photos as the picker does.
 */
public class CLPMPhotoViewActivity extends StatusBarActivity {

    private static final String EXTRA_POSITION = "clpm_position";

    private final List<PhotoSelection> selections = new ArrayList<>();

    public static void start(Activity activity, ArrayList<CLPMAlbumPhotoModel> photos, int position,
                             CLPMPickPhotoOptions options, int requestCode) {
        Intent intent = new Intent(activity, CLPMPhotoViewActivity.class);
        intent.putParcelableArrayListExtra(CLPMMultiPhotoPickerActivity.EXTRA_PHOTOS, photos);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(CLPMMultiPhotoPickerActivity.EXTRA_OPTIONS, options);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clpm_activity_photo_view);
        final ArrayList<CLPMAlbumPhotoModel> photos =
                getIntent().getParcelableArrayListExtra(CLPMMultiPhotoPickerActivity.EXTRA_PHOTOS);
        final List<CLPMAlbumPhotoModel> list = photos != null ? photos : new ArrayList<>();
        for (CLPMAlbumPhotoModel photo : list) {
            PhotoSelection selection = new PhotoSelection();
            selection.setPhoto(photo);
            selections.add(selection);
        }

        ViewPager pager = findViewById(R.id.clpm_photo_view_vp);
        RecyclerView strip = findViewById(R.id.clpm_selected_photos_rv);
        strip.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        final SelectedPhotoAdapter stripAdapter = new SelectedPhotoAdapter(this, pager);
        strip.setAdapter(stripAdapter);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                image.setImageURI(list.get(position).getUri());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position, stripAdapter);
            }
        });
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        select(position, stripAdapter);
        pager.setCurrentItem(position);

        findViewById(R.id.clpm_selected_complete_tv).setOnClickListener(v -> {
            ArrayList<String> paths = new ArrayList<>();
            for (CLPMAlbumPhotoModel photo : list) {
                paths.add(photo.getPath());
            }
            Intent data = new Intent();
            data.putStringArrayListExtra(CLPMMultiPhotoPickerActivity.EXTRA_PHOTOS, paths);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private void select(int position, SelectedPhotoAdapter stripAdapter) {
        for (int i = 0; i < selections.size(); i++) {
            selections.get(i).setSelected(i == position);
        }
        stripAdapter.setSelectedPhotos(selections);
    }
}
