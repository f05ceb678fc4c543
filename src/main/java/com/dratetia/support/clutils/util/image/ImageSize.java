/*
 * Mutable width and height; empty only when both are zero.
 */
package com.dratetia.support.clutils.util.image;

public class ImageSize {

    public int width;
    public int height;

    public boolean isEmpty() {
        return width == 0 && height == 0;
    }

}
