/*
 * Holds int resource ids for two views, and the class cannot be instantiated.
 */
package cn.branonex.common.filter;

public final class R$id {
    public static final int surface_view = 2131298752;
    public static final int texture_view = 2131298813;

    private R$id() {
    }
}
