package com.dratetia.support.photomaster;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dratetia.libraries.clui.StatusBarActivity;

import java.util.List;

/**
 * An activity that takes or picks photos: {@link #createTakePhotoOptions()} says how, its
 * {@code start()} runs it, and the answer comes to {@link #onPhotoSuccess}, {@link #onPhotoError}
 * or {@link #onPhotoCancel}.
 */
public class PhotoMasterActivity extends StatusBarActivity {

    private final PhotoMaster photoMaster = new PhotoMaster(new PhotoMaster.Host() {
        @Override
        public Context getHostContext() {
            return PhotoMasterActivity.this;
        }

        @Override
        public void startForResult(Intent intent, int requestCode) {
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onPhotoSuccess(List<String> files) {
            PhotoMasterActivity.this.onPhotoSuccess(files);
        }

        @Override
        public void onPhotoError(Throwable throwable) {
            PhotoMasterActivity.this.onPhotoError(throwable);
        }

        @Override
        public void onPhotoCancel() {
            PhotoMasterActivity.this.onPhotoCancel();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoMaster.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        photoMaster.saveState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!photoMaster.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public CLPMTakePhotoOptions.Builder createTakePhotoOptions() {
        return photoMaster.newOptions();
    }

    /** the photos' file paths */
    public void onPhotoSuccess(List<String> files) {
    }

    public void onPhotoError(Throwable throwable) {
    }

    public void onPhotoCancel() {
    }

    /** dark status bar text on a light status bar (API 23 and later) */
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
