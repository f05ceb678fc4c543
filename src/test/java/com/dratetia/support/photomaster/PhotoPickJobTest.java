package com.dratetia.support.photomaster;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.photomaster.pickPhoto.CLPMAlbumsActivity;
import com.dratetia.support.photomaster.pickPhoto.CLPMMultiPhotoPickerActivity;
import com.dratetia.support.photomaster.pickPhoto.CLPMPhotoViewActivity;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screen asks for one photo from the albums: the picker lists the device's photos, the user
 * taps one and "完成", and the screen gets that photo's path in onPhotoSuccess.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickJobTest {

    /** the screen that asks, as the feedback and browser screens do */
    public static class AskingActivity extends PhotoMasterActivity {
        final List<String> picked = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();
        int cancelled;

        @Override
        public void onPhotoError(Throwable throwable) {
            errors.add(throwable);
        }

        @Override
        public void onPhotoSuccess(List<String> files) {
            picked.addAll(files);
        }

        @Override
        public void onPhotoCancel() {
            cancelled++;
        }
    }

    /** the device's media store, holding two photos */
    public static class Photos extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < paths.size(); i++) {
                c.addRow(new Object[]{i + 1L, paths.get(i)});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        dir.mkdirs();
        Photos.paths.clear();
        for (String name : Arrays.asList("a.jpg", "b.jpg")) {
            File f = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{1, 2, 3});
            }
            Photos.paths.add(f.getAbsolutePath());
        }
        Robolectric.buildContentProvider(Photos.class).create("media");
    }

    @Test
    public void pickedPhotoComesBackToTheScreen() throws Exception {
        AskingActivity screen = askingScreen();

        screen.createTakePhotoOptions().pickPhoto().setCount(1).done().compress().setMaxSize(200).start();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CLPMMultiPhotoPickerActivity.class.getName(), request.intent.getComponent().getClassName());

        CLPMMultiPhotoPickerActivity picker =
                Robolectric.buildActivity(CLPMMultiPhotoPickerActivity.class, request.intent).setup().get();
        RecyclerView grid = picker.findViewById(com.dratetia.support.photomaster.R.id.clpm_multi_photo_rv);
        for (int i = 0; i < 100 && (grid.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);

        // the second photo is tapped; a second tap on another one is refused (one photo at most)
        grid.getChildAt(1).findViewById(com.dratetia.support.photomaster.R.id.clpm_image_iv).performClick();
        grid.getChildAt(0).findViewById(com.dratetia.support.photomaster.R.id.clpm_image_iv).performClick();
        picker.findViewById(com.dratetia.support.photomaster.R.id.clpm_complete_btn).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // small photos are handed back as they are
        assertEquals(Arrays.asList(Photos.paths.get(1)), screen.picked);
    }

    /** the screen that asks for photos, started in its theme */
    private static AskingActivity askingScreen() {
        ActivityController<AskingActivity> controller = Robolectric.buildActivity(AskingActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    /** lets the photo queries answer, then lays the list out */
    private static RecyclerView laidOut(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aReusedRowPicksItsOwnPhoto() throws Exception {
        AskingActivity screen = askingScreen();
        screen.createTakePhotoOptions().pickPhoto().setCount(2).start();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        CLPMMultiPhotoPickerActivity picker = Robolectric.buildActivity(CLPMMultiPhotoPickerActivity.class, request.intent).setup().get();
        RecyclerView grid = laidOut(picker.findViewById(com.dratetia.support.photomaster.R.id.clpm_multi_photo_rv), 2);

        // the first photo is picked; its row, scrolled away, comes back showing the second photo
        View row = grid.getChildAt(0);
        row.findViewById(com.dratetia.support.photomaster.R.id.clpm_image_iv).performClick();
        grid.getAdapter().bindViewHolder(grid.getChildViewHolder(row), 1);
        row.findViewById(com.dratetia.support.photomaster.R.id.clpm_image_iv).performClick();
        picker.findViewById(com.dratetia.support.photomaster.R.id.clpm_complete_btn).performClick();
        assertEquals(Photos.paths, shadowOf(picker).getResultIntent().getStringArrayListExtra(CLPMMultiPhotoPickerActivity.EXTRA_PHOTOS));
    }

    @Test
    public void photoFromAnotherAlbumIsViewedAndComesBack() throws Exception {
        File shots = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Pictures/Screenshots");
        shots.mkdirs();
        File shot = new File(shots, "s.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{4, 5, 6});
        }
        Photos.paths.add(shot.getAbsolutePath());
        AskingActivity screen = askingScreen();
        screen.createTakePhotoOptions().pickPhoto().setCount(3).start();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        CLPMMultiPhotoPickerActivity picker = Robolectric.buildActivity(CLPMMultiPhotoPickerActivity.class, request.intent).setup().get();

        // "相册": the albums are the photos' folders, with their counts
        picker.findViewById(com.dratetia.support.photomaster.R.id.clpm_album_tv).performClick();
        ShadowActivity.IntentForResult toAlbums = shadowOf(picker).getNextStartedActivityForResult();
        CLPMAlbumsActivity albums = Robolectric.buildActivity(CLPMAlbumsActivity.class, toAlbums.intent).setup().get();
        RecyclerView albumList = laidOut(albums.findViewById(com.dratetia.support.photomaster.R.id.clpm_pick_photo_photos_rv), 2);
        android.widget.TextView second = albumList.getChildAt(1).findViewById(com.dratetia.support.photomaster.R.id.clpm_album_name_tv);
        assertEquals("Screenshots (1)", second.getText().toString());
        albumList.getChildAt(1).performClick();

        // that album's picker holds its one photo; picked, it is opened full size from the strip
        ShadowActivity.IntentForResult toAlbum = shadowOf(albums).getNextStartedActivityForResult();
        CLPMMultiPhotoPickerActivity albumPicker = Robolectric.buildActivity(CLPMMultiPhotoPickerActivity.class, toAlbum.intent).setup().get();
        RecyclerView grid = laidOut(albumPicker.findViewById(com.dratetia.support.photomaster.R.id.clpm_multi_photo_rv), 1);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).findViewById(com.dratetia.support.photomaster.R.id.clpm_image_iv).performClick();
        RecyclerView strip = laidOut(albumPicker.findViewById(com.dratetia.support.photomaster.R.id.clpm_selected_photos_rv), 1);
        strip.getChildAt(0).performClick();
        ShadowActivity.IntentForResult toViewer = shadowOf(albumPicker).getNextStartedActivityForResult();
        CLPMPhotoViewActivity viewer = Robolectric.buildActivity(CLPMPhotoViewActivity.class, toViewer.intent).setup().get();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) viewer.findViewById(com.dratetia.support.photomaster.R.id.clpm_photo_view_vp)).getAdapter().getCount());
        viewer.findViewById(com.dratetia.support.photomaster.R.id.clpm_selected_complete_tv).performClick();

        // "完成" in the viewer ends each screen on the way back with the photo
        shadowOf(albumPicker).receiveResult(toViewer.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        shadowOf(albums).receiveResult(toAlbum.intent, shadowOf(albumPicker).getResultCode(), shadowOf(albumPicker).getResultIntent());
        shadowOf(picker).receiveResult(toAlbums.intent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        assertTrue(picker.isFinishing() && albums.isFinishing() && albumPicker.isFinishing());
        // (the screen reads this answer as in the first test; Robolectric keys requests by the
        // Intent's filter, and the two pickers' Intents differ only in extras)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(shot.getAbsolutePath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra(CLPMMultiPhotoPickerActivity.EXTRA_PHOTOS));
    }

    @Test
    public void cameraPhotoComesBackOnlyWhenTheCameraWroteIt() throws Exception {
        AskingActivity screen = askingScreen();

        // no camera on the device
        screen.createTakePhotoOptions().camera().setCount(1).start();
        assertEquals(CLPMException.NO_CAMERA, ((CLPMException) screen.errors.get(0)).getCode());

        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(screen.getPackageManager());
        pm.setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        pm.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        screen.createTakePhotoOptions().camera().setCount(1).done().compress().setMaxSize(200).start();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("cn.branonex.newenergycar.fileprovider", output.getAuthority());

        // the camera answered OK but wrote nothing: an error, not a photo
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(CLPMException.IO, ((CLPMException) screen.errors.get(1)).getCode());
        assertTrue(screen.picked.isEmpty());

        screen.createTakePhotoOptions().camera().start();
        request = shadowOf(screen).getNextStartedActivityForResult();
        // the camera writes its photo to the file the app's FileProvider address names
        Uri shotUri = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), shotUri.getPath().substring("/cache/".length()));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(shot.getAbsolutePath()), screen.picked);
    }

    @Test
    public void backFromThePickerIsACancel() {
        AskingActivity screen = askingScreen();
        screen.createTakePhotoOptions().pickPhoto().start();
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, screen.cancelled);
        assertTrue(screen.picked.isEmpty());
    }
}
