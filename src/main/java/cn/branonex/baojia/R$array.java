/*
 * Named int constants for array resources, one per field, with consecutive values from 2130903040
 * to 2130903046.
 */
package cn.branonex.baojia;

public final class R$array {
    public static final int bj_bo_li_dan_du_po_sui_xian_quota = 2130903040;
    public static final int bj_che_shen_hua_hen_quota = 2130903041;
    public static final int bj_default_config = 2130903042;
    public static final int bj_di_san_zhe_ze_ren_xian_quota = 2130903043;
    public static final int bj_displacement = 2130903044;
    public static final int bj_jiao_qiang_xian_seat = 2130903045;
    public static final int bj_zuo_wei_ze_ren_xian_quota = 2130903046;

    /**
     * Private, so no instance can be made.
     */
    private R$array() {
    }
}
