/*
 * Wraps a uid string, but equals and hashCode ignore uid, so any two UidModel instances compare
 * equal and share one hash code.
 */
package com.dratetia.libraries.clcommunity.model.response;

public class UidModel {

    public String uid;

    public UidModel(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof UidModel;
    }

    @Override
    public int hashCode() {
        return UidModel.class.hashCode();
    }

}
