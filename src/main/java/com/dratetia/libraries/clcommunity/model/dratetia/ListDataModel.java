package com.dratetia.libraries.clcommunity.model.dratetia;

import java.util.List;

/**
 * An answer that carries one page of a list: code 1 is success, msg says why not, and each
 * subclass tells where its list and its next-page position stand.
 */
public abstract class ListDataModel {

    public int code;

    public String msg;

    public String pos;

    public abstract List<?> getListData();

    public String getPos() {
        return pos;
    }
}
