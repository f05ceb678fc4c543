package com.dratetia.support.photomaster;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dratetia.support.photomaster.pickPhoto.CLPMMultiPhotoPickerActivity;
import com.dratetia.support.photomaster.util.CameraUtils;
import com.dratetia.support.photomaster.util.LogUtils;
import com.dratetia.support.photomaster.util.PhotoFiles;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a {@link CLPMTakePhotoOptions} for one host (an activity or a fragment): starts the
 * system camera or the album picker, reads the answer in onActivityResult, compresses the photos
 * when asked and tells the host.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
final class PhotoMaster {

    static final int REQUEST_CAMERA = 0x3a01;
    static final int REQUEST_PICK = 0x3a02;
    /** result code of the picker when it fails; the intent holds a CLPMException as "exception" */
    static final int RESULT_ERROR = 4444;

    private static final String STATE_CAMERA_FILE = "clpm_camera_file";
    private static final String STATE_COMPRESS = "clpm_compress";

    interface Host {
        Context getHostContext();

        void startForResult(Intent intent, int requestCode);

        void onPhotoSuccess(List<String> files);

        void onPhotoError(Throwable throwable);

        void onPhotoCancel();
    }

    private final Host host;
    private File cameraFile;
    private CLPMCompressOptions compressOptions;

    PhotoMaster(Host host) {
        this.host = host;
    }

    CLPMTakePhotoOptions.Builder newOptions() {
        return new CLPMTakePhotoOptions.Builder(this);
    }

    void start(CLPMTakePhotoOptions options) {
        compressOptions = options.getCompressOptions();
        Context context = host.getHostContext();
        if (options.getCameraOptions() != null) {
            startCamera(context);
        } else {
            CLPMPickPhotoOptions pick = options.getPickPhotoOptions();
            if (pick == null) {
                pick = new CLPMPickPhotoOptions(0, 9);
            }
            host.startForResult(CLPMMultiPhotoPickerActivity.createIntent(context,
                    CLPMMultiPhotoPickerActivity.ALL_PHOTOS, pick), REQUEST_PICK);
        }
    }

    private void startCamera(Context context) {
        if (!CameraUtils.hasCamera(context)) {
            host.onPhotoError(new CLPMException(CLPMException.NO_CAMERA, "no camera"));
            return;
        }
        if (declares(context, Manifest.permission.CAMERA)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            host.onPhotoError(new CLPMException(CLPMException.PERMISSION_DENIED, Manifest.permission.CAMERA));
            return;
        }
        cameraFile = PhotoFiles.cameraFile(context);
        Uri output;
        try {
            output = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", cameraFile);
        } catch (IllegalArgumentException e) {
            host.onPhotoError(new CLPMException(CLPMException.IO, e.getMessage()));
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            host.onPhotoError(new CLPMException(CLPMException.NO_CAMERA, "no camera app"));
            return;
        }
        host.startForResult(intent, REQUEST_CAMERA);
    }

    private static boolean declares(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** true when the result was one of ours */
    boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_PICK) {
            return false;
        }
        if (resultCode == RESULT_ERROR) {
            Serializable e = data != null ? data.getSerializableExtra("exception") : null;
            host.onPhotoError(e instanceof Throwable ? (Throwable) e
                    : new CLPMException(CLPMException.IO, "photo picker failed"));
            return true;
        }
        if (resultCode != Activity.RESULT_OK) {
            host.onPhotoCancel();
            return true;
        }
        List<String> files = new ArrayList<>();
        if (requestCode == REQUEST_CAMERA) {
            if (cameraFile == null || !cameraFile.exists() || cameraFile.length() == 0) {
                host.onPhotoError(new CLPMException(CLPMException.IO, "camera gave no photo"));
                return true;
            }
            files.add(cameraFile.getAbsolutePath());
        } else {
            ArrayList<String> picked = data != null ? data.getStringArrayListExtra(CLPMMultiPhotoPickerActivity.EXTRA_PHOTOS) : null;
            if (picked == null || picked.isEmpty()) {
                host.onPhotoCancel();
                return true;
            }
            files.addAll(picked);
        }
        if (compressOptions != null) {
            try {
                files = compress(host.getHostContext(), files, compressOptions.getMaxSize());
            } catch (IOException e) {
                host.onPhotoError(new CLPMException(CLPMException.IO, e.getMessage()));
                return true;
            }
        }
        host.onPhotoSuccess(files);
        return true;
    }

    void saveState(Bundle outState) {
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
        if (compressOptions != null) {
            outState.putParcelable(STATE_COMPRESS, compressOptions);
        }
    }

    void restoreState(Bundle state) {
        if (state == null) {
            return;
        }
        String path = state.getString(STATE_CAMERA_FILE);
        if (path != null) {
            cameraFile = new File(path);
        }
        compressOptions = state.getParcelable(STATE_COMPRESS);
    }

    /**
     * Re-encodes each photo that is larger than maxSize KB as JPEG (scaled to at most 1920 px on
     * its long side, quality lowered step by step) into the compress folder. Photos already small
     * enough, and files that are no picture, stay as they are.
     */
    static List<String> compress(Context context, List<String> files, int maxSizeKb) throws IOException {
        List<String> out = new ArrayList<>();
        for (String path : files) {
            File file = new File(path);
            if (maxSizeKb <= 0 || file.length() <= maxSizeKb * 1024L) {
                out.add(path);
                continue;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > 1920) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) {
                LogUtils.logError("not a picture: " + path);
                out.add(path);
                continue;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 90;
            do {
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                quality -= 10;
            } while (bytes.size() > maxSizeKb * 1024L && quality >= 10);
            bitmap.recycle();
            File target = PhotoFiles.compressFile(context);
            try (FileOutputStream fos = new FileOutputStream(target)) {
                bytes.writeTo(fos);
            }
            out.add(target.getAbsolutePath());
        }
        return out;
    }
}
