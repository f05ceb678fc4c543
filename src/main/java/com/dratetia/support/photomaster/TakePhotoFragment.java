package com.dratetia.support.photomaster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * A fragment that takes or picks photos, as {@link PhotoMasterActivity} does for activities.
 */
public class TakePhotoFragment extends Fragment {

    private final PhotoMaster photoMaster = new PhotoMaster(new PhotoMaster.Host() {
        @Override
        public Context getHostContext() {
            return requireContext();
        }

        @Override
        public void startForResult(Intent intent, int requestCode) {
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onPhotoSuccess(List<String> files) {
            TakePhotoFragment.this.onPhotoSuccess(files);
        }

        @Override
        public void onPhotoError(Throwable throwable) {
            TakePhotoFragment.this.onPhotoError(throwable);
        }

        @Override
        public void onPhotoCancel() {
            TakePhotoFragment.this.onPhotoCancel();
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoMaster.restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        photoMaster.saveState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
}
