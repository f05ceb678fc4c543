/*
 * Carries no data; it marks a list position that SpacerAdapter shows as an empty view.
 */
package com.dratetia.libraries.clui.loadmore.model;

public class SpacerItem {
    /**
     * 占位符，空白
     */
    public SpacerItem() {
    }
}
