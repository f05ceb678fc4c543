/*
 * Holds a button's link, name, title and btn_color strings, with no logic.
 */
package com.dratetia.libraries.clcommunity.model.homepage;

public class ButtonLink {
    public String link;//链接
    public String name;//名称
    public String title;
    public String btn_color;
}
