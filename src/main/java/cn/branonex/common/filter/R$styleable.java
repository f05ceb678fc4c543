/*
 * The GPUImageView array repeats R$attr's two ids, and the two index constants give each id's
 * position in that array.
 */
package cn.branonex.common.filter;

public final class R$styleable {
    public static final int GPUImageView_gpuimage_show_loading = 0;
    public static final int GPUImageView_gpuimage_surface_type = 1;
    public static final int[] GPUImageView = new int[]{
            2130969175,
            2130969176
    };

    private R$styleable() {
    }
}
