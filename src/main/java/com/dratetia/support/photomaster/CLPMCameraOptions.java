package com.dratetia.support.photomaster;

/**
 * Taking a photo with the camera: the system camera takes one photo per start.
 */
public class CLPMCameraOptions {

    private final int count;

    CLPMCameraOptions(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public static class Builder {
        private final CLPMTakePhotoOptions.Builder parent;
        private int count = 1;

        Builder(CLPMTakePhotoOptions.Builder parent) {
            this.parent = parent;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public CLPMTakePhotoOptions.Builder done() {
            return parent;
        }

        public void start() {
            parent.start();
        }

        CLPMCameraOptions build() {
            return new CLPMCameraOptions(count);
        }
    }
}
