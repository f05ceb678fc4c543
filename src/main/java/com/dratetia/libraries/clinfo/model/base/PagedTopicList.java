/*
 * One page of topics of element type T, carrying a position string pos and an is_more flag
 * alongside the list. The accessors only read and write these three fields.
 */
package com.dratetia.libraries.clinfo.model.base;

import java.util.List;

public class PagedTopicList<T> {

    private String pos;
    private boolean is_more;
    private List<T> topic;

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public List<T> getTopic() {
        return topic;
    }

    public void setTopic(List<T> topic) {
        this.topic = topic;
    }

    public boolean isIs_more() {
        return is_more;
    }

    public void setIs_more(boolean is_more) {
        this.is_more = is_more;
    }
}
