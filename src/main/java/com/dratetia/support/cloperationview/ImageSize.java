/*
 * Width and height read from an image URL; both stay zero when absent.
 */
package com.dratetia.support.cloperationview;

class ImageSize {
    public int height;
    public int width;
}
