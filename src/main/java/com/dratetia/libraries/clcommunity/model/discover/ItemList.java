/*
 * Pairs an int top value with a list of LinkImage picture-and-link entries, holding data only.
 */
package com.dratetia.libraries.clcommunity.model.discover;

import com.dratetia.libraries.clcommunity.model.homepage.LinkImage;

import java.util.List;

public class ItemList {
    public int top;
    public List<LinkImage> list;
}
