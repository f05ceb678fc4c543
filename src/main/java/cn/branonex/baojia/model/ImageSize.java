/*
 * Holds a width and height as ints; the no-argument constructor leaves both at 0.
 */
package cn.branonex.baojia.model;

public class ImageSize {
    public int width;
    public int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ImageSize() {
    }
}
