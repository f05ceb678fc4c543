package com.dratetia.support.photomaster;

/** Picking photos from the gallery: at least {@code minCount}, at most {@code maxCount}. */
public class CLPMPickPhotoOptions {
    final int minCount;
    final int maxCount;

    CLPMPickPhotoOptions(int minCount, int maxCount) {
        this.minCount = minCount;
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public static class Builder {
        private final CLPMTakePhotoOptions.Builder parent;
        private int minCount = 0;
        private int maxCount = 1;

        Builder(CLPMTakePhotoOptions.Builder parent) {
            this.parent = parent;
        }

        public Builder setCount(int minCount, int maxCount) {
            this.minCount = minCount;
            this.maxCount = maxCount;
            return this;
        }

        /** Back to the flow's options (e.g. to add {@code compress()}). */
        public CLPMTakePhotoOptions.Builder done() {
            parent.setPickPhoto(new CLPMPickPhotoOptions(minCount, maxCount));
            return parent;
        }
    }
}
