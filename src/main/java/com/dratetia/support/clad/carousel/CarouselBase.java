/*
 * Base for carousel adapters that turns getCount, getUrlAt and getViewType into an array of
 * ViewNode items linked as a circular doubly linked list. Subclasses supply those three methods,
 * and buildItems calls them in position order.
 */
package com.dratetia.support.clad.carousel;

import com.dratetia.support.clad.model.ViewNode;

public abstract class CarouselBase {

    public interface Listener {

    }


    public void attachListener(Listener listener) {

    }

    /**
     * Each node stores its position, its url as aid, and whether view type 2 marks it as custom.
     * With count 3, node 0 has pre 2 and next 1, and node 2 has next 0. With count 1 the single
     * node links to itself, and count 0 returns an empty array.
     */
    public final ViewNode[] buildItems() {
        final int count = getCount();
        ViewNode[] items = new ViewNode[count];
        for (int i = 0; i < count; i++) {
            final ViewNode node = new ViewNode();
            node.position = i;
            node.aid = getUrlAt(i);
            node.isCustomView = getViewType(i) == 2;
            items[i] = node;
        }
        // link the nodes into a ring
        for (int i = 0; i < count; i++) {
            final ViewNode node = items[i];
            if (i == 0) {
                node.pre = items[count - 1];
            } else {
                node.pre = items[i - 1];
            }
            if (i == count - 1) {
                node.next = items[0];
            } else {
                node.next = items[i + 1];
            }
        }
        return items;
    }

    public abstract int getCount();

    public abstract String getUrlAt(int position);

    public abstract int getViewType(int position);
}
