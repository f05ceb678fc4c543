/*
 * Item that carries an int type; the no-argument constructor leaves it at 0, not sTYPE_HOT.
 */
package com.dratetia.libraries.clinfo.model;

public class TypedItem {

    public static final int sTYPE_HOT = 1;

    public int type;

    public TypedItem() {

    }

    public TypedItem(int type) {
        this.type = type;
    }
}
