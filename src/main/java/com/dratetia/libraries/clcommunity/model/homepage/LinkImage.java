/*
 * Base holder of a pic string and a link string, which TitledItem and TopItem both extend.
 */
package com.dratetia.libraries.clcommunity.model.homepage;

public class LinkImage {

    public String pic;
    public String link;

}
