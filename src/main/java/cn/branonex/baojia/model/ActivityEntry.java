/*
 * Plain holder for one entry in the home page's activity or box lists, with every field public and
 * no behaviour.
 */
package cn.branonex.baojia.model;

public class ActivityEntry {

    public String key;
    public String sub_category;
    public String title_color;
    public String icon;
    public String icon_show_date;
    public String icon_v2;
    public String icon_v2_show_date;
    public String audit_date_show;
    public String name;
    public String all_city;
    /**
     * Flag-like values such as this, is_banner and all_city are held as strings, so tests on them
     * compare text.
     */
    public String is_new;
    public String license_plate_pre;
    public String ios_show_version;
    public String position;
    public String android_show_version;
    public String is_banner;
    public String cmd;
    /**
     * Boxed Integer, so an absent value stays null; unboxing it without a null check throws.
     */
    public Integer badge;
    /**
     * Primitive, so it reads 0 when never set.
     */
    public int seq;
    public String title;
    public String main_board_show;
    public String disabled_channel_list;
    public String ios_show_version_less_than;
    public String android_show_version_less_than;
    public String jtexts;

    public Integer version;

    public String enable_channel_list;

}
