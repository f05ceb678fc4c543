/*
 * Plain holder for a short tip: its title, link url, and display colours.
 */
package cn.branonex.baojia.model;

public class ShortTip {
    public String title;
    public String url;
    public String firstword; // 文字标识
    public String bordercolor; // 边框颜色
    public String fontcolor;  // 文字颜色
}
