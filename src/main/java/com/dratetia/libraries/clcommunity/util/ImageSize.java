/*
 * Mutable width and height pair in whatever units callers use; isZero is true only when both are
 * 0.
 */
package com.dratetia.libraries.clcommunity.util;

/**
 * 图片尺寸
 */
public class ImageSize {

    public int width;
    public int height;

    public ImageSize() {
    }

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isZero() {
        return this.width == 0 && this.height == 0;
    }
}
