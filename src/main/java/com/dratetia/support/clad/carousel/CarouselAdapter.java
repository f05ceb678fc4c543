/*
 * Carousel adapter that maps zone id strings to a ring of ViewNode items and walks that ring to
 * find the next or previous slot with something to show. setUrls and setFiltered both rebuild
 * items from the current urls, so items must be rebuilt whenever urls or the count changes.
 * findNext and findPrevious check at most items.length nodes. Each returns the first node with a
 * cached ad, or the first custom-view node with a header view. While filtered is set, getCount
 * leaves out every url and only header items remain.
 */
package com.dratetia.support.clad.carousel;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.util.Pair;

import com.dratetia.support.clad.advert.AdManager;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.model.IndexedAdvert;
import com.dratetia.support.clad.model.ViewNode;

import java.util.ArrayList;
import java.util.List;

public class CarouselAdapter extends CarouselBase {

    String[] urls;

    ViewNode[] items;

    boolean filtered;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setUrls(String... urls) {
        // buildItems reads urls through getCount and getUrlAt, so urls has to be assigned first.
        this.urls = urls;
        this.items = buildItems();
    }

    @Override
    public final int getCount() {
        // When filtered is true the urls are left out of the count whatever they contain.
        int count = (urls != null && !filtered) ? urls.length : 0;
        count += getHeaderCount();
        return count;
    }

    /**
     * Requires urls to be set, and each entry must parse as an integer or parseInt throws; only
     * negative values are kept. Example: {"-1","5","-3"} becomes {"-1","-3"}. Because filtered is
     * set before buildItems, the rebuilt ring holds only header items.
     */
    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
        List<String> filterList = new ArrayList<>();
        for (String url : this.urls) {
            int channel = Integer.parseInt(url);
            if (channel < 0) {
                filterList.add(url);
            }
        }
        urls = filterList.toArray(new String[0]);
        this.items = buildItems();
    }

    @Nullable
    public final Pair<ViewNode, Advert> findPrevious(ViewNode current) {
        // setUrls must have run first so that items is not null.
        if (items.length == 0) {
            return null;
        }
        ViewNode node;
        // A null current starts at the first item itself rather than at its neighbour.
        if (current == null) {
            node = items[0];
        } else {
            node = current.pre;
        }
        Advert advert = null;
        // With items A, B, C and current A, findNext checks B, C, then A. If none qualifies, the
        // node returned is the starting node again, and advert holds the last probe: null for a
        // zone node, or an IndexedAdvert for a custom node.
        for (int i = 0; i < items.length; i++) {
            if (node.isCustomView) {
                advert = new IndexedAdvert();
                ((IndexedAdvert) advert).adapterPosition = node.position;
                if (getHeaderView(((IndexedAdvert) advert).adapterPosition) != null) {
                    break;
                }
                node = node.pre;
            } else {
                advert = AdManager.getInstance().getCachedAd(node.aid);
                if (advert != null) {
                    break;
                }
                node = node.pre;
            }
        }
        return Pair.create(node, advert);
    }

    @Override
    public String getUrlAt(int position) {
        if (urls != null) {
            // Positions wrap with modulo: with three urls, position 4 gives urls[1].
            return urls[position % urls.length];
        }
        return null;
    }

    @Nullable
    public final Pair<ViewNode, Advert> findNext(ViewNode current) {
        if (items.length == 0) {
            return null;
        }
        ViewNode node;
        if (current == null) {
            node = items[0];
        } else {
            node = current.next;
        }
        Advert advert = null;
        for (int i = 0; i < items.length; i++) {
            if (node.isCustomView) {
                advert = new IndexedAdvert();
                ((IndexedAdvert) advert).adapterPosition = node.position;
                if (getHeaderView(((IndexedAdvert) advert).adapterPosition) != null) {
                    break;
                }
                node = node.next;
            } else {
                advert = AdManager.getInstance().getCachedAd(node.aid);
                if (advert != null) {
                    break;
                }
                node = node.next;
            }
        }
        return Pair.create(node, advert);
    }

    @Override
    public int getViewType(int position) {
        // Returns 1 here, so buildItems marks no node as a custom view unless a subclass returns
        // 2.
        return 1;
    }

    /**
     * This value is added to getCount, so a subclass that returns more than 0 adds extra items to
     * the ring.
     */
    public int getHeaderCount() {
        return 0;
    }

    public View getHeaderView(int headerIndex) {
        return null;
    }

    public int getFooterCount() {
        return 0;
    }

}
