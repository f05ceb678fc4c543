package com.dratetia.support.photomaster;

/** Compressing the photos a flow gives: each file at most {@code maxSize} KB (JPEG). */
public class CLPMCompressOptions {
    final int maxSizeKb;

    CLPMCompressOptions(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
    }

    public static class Builder {
        private final CLPMTakePhotoOptions.Builder parent;
        private int maxSizeKb = 200;

        Builder(CLPMTakePhotoOptions.Builder parent) {
            this.parent = parent;
        }

        /** in KB */
        public Builder setMaxSize(int maxSizeKb) {
            this.maxSizeKb = maxSizeKb;
            return this;
        }

        public CLPMTakePhotoOptions.Builder done() {
            parent.setCompress(new CLPMCompressOptions(maxSizeKb));
            return parent;
        }

        /** Starts the flow with this compression. */
        public void start() {
            done().start();
        }
    }
}
