/*
 * Holds int resource ids for two attributes, and the private constructor forbids instances.
 */
package cn.branonex.common.filter;

public final class R$attr {
    public static final int gpuimage_show_loading = 2130969175;
    public static final int gpuimage_surface_type = 2130969176;

    private R$attr() {
    }
}
