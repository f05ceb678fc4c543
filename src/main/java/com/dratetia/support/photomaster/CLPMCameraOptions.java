package com.dratetia.support.photomaster;

/** Taking photos with the camera: how many (the camera gives one a launch). */
public class CLPMCameraOptions {
    final int count;

    CLPMCameraOptions(int count) {
        this.count = count;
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

        /** Back to the flow's options (e.g. to add {@code compress()}). */
        public CLPMTakePhotoOptions.Builder done() {
            parent.setCamera(new CLPMCameraOptions(count));
            return parent;
        }
    }
}
