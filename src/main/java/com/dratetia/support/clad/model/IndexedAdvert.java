/*
 * Advert that also records its position in an adapter.
 */
package com.dratetia.support.clad.model;

public class IndexedAdvert extends com.dratetia.support.clad.model.Advert {
    public int adapterPosition;
}
