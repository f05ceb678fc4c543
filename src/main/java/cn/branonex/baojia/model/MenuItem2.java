/*
 * Menu entry made of string fields, where getSeq turns the seq text into an int.
 */
package cn.branonex.baojia.model;

/** 新版菜单Item */
public class MenuItem2 {
    public String name;
    public String tid;
    public String seq;
    public String jump;
    public String title;
    public String sub_title;

    public int getSeq() {
        try {
            return Integer.parseInt(seq);
        } catch (Exception e) {
            // A null or non-numeric seq, e.g. "abc", gives 5.
            return 5;
        }
    }
}
