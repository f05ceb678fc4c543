/*
 * Holds a pic string and a link string. It has the same fields as LinkImage but shares no type
 * with it.
 */
package com.dratetia.libraries.clcommunity.model.topicinfo;

public class PicLink {

    public String pic;
    public String link;

}
