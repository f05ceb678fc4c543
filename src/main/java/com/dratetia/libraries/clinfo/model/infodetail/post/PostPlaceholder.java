/*
 * All instances are equal and share one hash, so a set holds at most one.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

/**
 * 帖子占位vo
 */
public class PostPlaceholder {

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PostPlaceholder;
    }

    @Override
    public int hashCode() {
        return PostPlaceholder.class.hashCode();
    }
}
