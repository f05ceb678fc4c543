package com.dratetia.support.photomaster;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * A screen that takes photos (camera or gallery) through {@link CLPMTakePhotoOptions}: it starts
 * the flow the options describe and hears how it ended: {@link #onPhotoSuccess} with the photo
 * files (compressed when asked), {@link #onPhotoCancel} when the user backed out,
 * {@link #onPhotoError} when a photo could not be read.
 */
public class PhotoMasterActivity extends AppCompatActivity {

    private CLPMTakePhotoOptions pending;

    /** A new set of options whose flow answers to this screen. */
    protected CLPMTakePhotoOptions.Builder createTakePhotoOptions() {
        return new CLPMTakePhotoOptions.Builder(this);
    }

    /** Starts the flow of {@code options}; its answer comes in {@link #onActivityResult}. */
    void startTakePhoto(CLPMTakePhotoOptions options) {
        pending = options;
        try {
            startActivityForResult(options.createIntent(this), options.getRequestCode());
        } catch (RuntimeException e) {
            pending = null;
            onPhotoError(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CLPMTakePhotoOptions options = pending;
        if (options == null || requestCode != options.getRequestCode()) {
            return;
        }
        pending = null;
        if (resultCode != RESULT_OK) {
            onPhotoCancel();
            return;
        }
        List<String> files;
        try {
            files = options.readResult(this, data);
        } catch (Exception e) {
            onPhotoError(e);
            return;
        }
        if (files.isEmpty()) {
            onPhotoCancel();
        } else {
            onPhotoSuccess(files);
        }
    }

    /** The photos of a flow (file paths); screens that take photos override it. */
    public void onPhotoSuccess(List<String> files) {
    }

    public void onPhotoError(Throwable e) {
    }

    public void onPhotoCancel() {
    }

    /** Dark status bar icons on a light bar ({@code light}), or light icons again; from API 23 on. */
    protected void setStatusBarLightMode(Window window, boolean light) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
