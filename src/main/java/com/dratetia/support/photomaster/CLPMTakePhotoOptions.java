package com.dratetia.support.photomaster;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One photo flow of a {@link PhotoMasterActivity}: the camera or the gallery (the system's
 * picker), and, when asked, compression. The photos are written as JPEG files into the app's
 * cache folder "photomaster"; their paths go to {@link PhotoMasterActivity#onPhotoSuccess}.
 */
public class CLPMTakePhotoOptions {
    static final int REQUEST_CAMERA = 0x5101;
    static final int REQUEST_PICK = 0x5102;

    private final CLPMCameraOptions camera;
    private final CLPMPickPhotoOptions pickPhoto;
    private final CLPMCompressOptions compress;

    CLPMTakePhotoOptions(CLPMCameraOptions camera, CLPMPickPhotoOptions pickPhoto, CLPMCompressOptions compress) {
        this.camera = camera;
        this.pickPhoto = pickPhoto;
        this.compress = compress;
    }

    int getRequestCode() {
        return camera != null ? REQUEST_CAMERA : REQUEST_PICK;
    }

    Intent createIntent(Context context) {
        if (camera != null) {
            // without an output file the camera hands its photo back in the "data" extra
            return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, pickPhoto.maxCount > 1);
        return intent;
    }

    /** The photo files of a flow's answer (at most the pick's maximum), compressed when asked. */
    List<String> readResult(Context context, Intent data) throws IOException {
        List<String> files = new ArrayList<>();
        if (data == null) {
            return files;
        }
        if (camera != null) {
            Object bitmap = data.getExtras() != null ? data.getExtras().get("data") : null;
            if (bitmap instanceof Bitmap) {
                files.add(write(context, (Bitmap) bitmap));
            } else if (data.getData() != null) {
                files.add(copy(context, data.getData()));
            }
            return files;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = pickPhoto.maxCount > 0 ? pickPhoto.maxCount : uris.size();
        for (Uri uri : uris) {
            if (files.size() >= max) {
                break;
            }
            files.add(copy(context, uri));
        }
        return files;
    }

    private static File newFile(Context context) {
        File dir = new File(context.getCacheDir(), "photomaster");
        dir.mkdirs();
        return new File(dir, "photo_" + System.nanoTime() + ".jpg");
    }

    private String copy(Context context, Uri uri) throws IOException {
        byte[] bytes;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            bytes = out.toByteArray();
        }
        if (compress != null && bytes.length > compress.maxSizeKb * 1024L) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                throw new IOException("not a picture: " + uri);
            }
            return write(context, bitmap);
        }
        File file = newFile(context);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file.getAbsolutePath();
    }

    /** Writes the bitmap as JPEG, lowering the quality (then the size) until it fits the limit. */
    private String write(Context context, Bitmap bitmap) throws IOException {
        long limit = compress != null ? compress.maxSizeKb * 1024L : Long.MAX_VALUE;
        byte[] bytes;
        int quality = 90;
        Bitmap current = bitmap;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            if (bytes.length <= limit || (quality <= 10 && current.getWidth() <= 64)) {
                break;
            }
            if (quality > 10) {
                quality -= 20;
            } else {
                current = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() / 2),
                        Math.max(1, current.getHeight() / 2), true);
            }
        }
        File file = newFile(context);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file.getAbsolutePath();
    }

    public static class Builder {
        private final PhotoMasterActivity activity;
        private CLPMCameraOptions camera;
        private CLPMPickPhotoOptions pickPhoto;
        private CLPMCompressOptions compress;

        public Builder(PhotoMasterActivity activity) {
            this.activity = activity;
        }

        /** Take photos with the camera. */
        public CLPMCameraOptions.Builder camera() {
            return new CLPMCameraOptions.Builder(this);
        }

        /** Pick photos from the gallery. */
        public CLPMPickPhotoOptions.Builder pickPhoto() {
            return new CLPMPickPhotoOptions.Builder(this);
        }

        /** Compress what the flow gives. */
        public CLPMCompressOptions.Builder compress() {
            return new CLPMCompressOptions.Builder(this);
        }

        void setCamera(CLPMCameraOptions camera) {
            this.camera = camera;
            this.pickPhoto = null;
        }

        void setPickPhoto(CLPMPickPhotoOptions pickPhoto) {
            this.pickPhoto = pickPhoto;
            this.camera = null;
        }

        void setCompress(CLPMCompressOptions compress) {
            this.compress = compress;
        }

        public CLPMTakePhotoOptions build() {
            if (camera == null && pickPhoto == null) {
                pickPhoto = new CLPMPickPhotoOptions(0, 1);
            }
            return new CLPMTakePhotoOptions(camera, pickPhoto, compress);
        }

        /** Starts the flow; the activity hears its answer. */
        public void start() {
            activity.startTakePhoto(build());
        }
    }
}
