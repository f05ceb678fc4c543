/*
 * Holds int resource ids for four raw resources, and the private constructor prevents any
 * instance.
 */
package cn.branonex.common.filter;

public final class R$raw {
    public static final int sierra = 2131689475;
    public static final int hudson = 2131689472;
    public static final int inkwell = 2131689473;
    public static final int lomo = 2131689474;

    private R$raw() {
    }
}
