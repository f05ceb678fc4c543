package com.dratetia.support.photomaster;

/**
 * One request for photos: from the camera or picked from the albums, compressed or not. Made by
 * the host's {@code createTakePhotoOptions()}; {@code start()} runs it and the host hears the
 * answer in onPhotoSuccess (the files' paths), onPhotoError or onPhotoCancel.
 */
public class CLPMTakePhotoOptions {

    private final CLPMCameraOptions cameraOptions;
    private final CLPMPickPhotoOptions pickPhotoOptions;
    private final CLPMCompressOptions compressOptions;

    CLPMTakePhotoOptions(CLPMCameraOptions cameraOptions, CLPMPickPhotoOptions pickPhotoOptions,
                         CLPMCompressOptions compressOptions) {
        this.cameraOptions = cameraOptions;
        this.pickPhotoOptions = pickPhotoOptions;
        this.compressOptions = compressOptions;
    }

    /** null when the photos are picked */
    public CLPMCameraOptions getCameraOptions() {
        return cameraOptions;
    }

    /** null when the camera takes the photo */
    public CLPMPickPhotoOptions getPickPhotoOptions() {
        return pickPhotoOptions;
    }

    /** null when the photos are handed back as they are */
    public CLPMCompressOptions getCompressOptions() {
        return compressOptions;
    }

    public static class Builder {
        private final PhotoMaster master;
        private CLPMCameraOptions.Builder camera;
        private CLPMPickPhotoOptions.Builder pickPhoto;
        private CLPMCompressOptions.Builder compress;

        Builder(PhotoMaster master) {
            this.master = master;
        }

        /** take the photo with the camera */
        public CLPMCameraOptions.Builder camera() {
            pickPhoto = null;
            camera = new CLPMCameraOptions.Builder(this);
            return camera;
        }

        /** pick the photos from the albums */
        public CLPMPickPhotoOptions.Builder pickPhoto() {
            camera = null;
            pickPhoto = new CLPMPickPhotoOptions.Builder(this);
            return pickPhoto;
        }

        /** compress the photos before they are handed back */
        public CLPMCompressOptions.Builder compress() {
            if (compress == null) {
                compress = new CLPMCompressOptions.Builder(this);
            }
            return compress;
        }

        public CLPMTakePhotoOptions build() {
            return new CLPMTakePhotoOptions(
                    camera != null ? camera.build() : null,
                    pickPhoto != null ? pickPhoto.build() : null,
                    compress != null ? compress.build() : null);
        }

        public void start() {
            master.start(build());
        }
    }
}
