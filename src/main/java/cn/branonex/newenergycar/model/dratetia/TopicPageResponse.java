/*
 * Adapts TopicPageData to ListDataModel. getListData returns the topic list, or null when data is
 * absent, and getPos prefers data.pos but otherwise falls back to the superclass value.
 */
package cn.branonex.newenergycar.model.dratetia;

import com.dratetia.libraries.clcommunity.model.dratetia.ListDataModel;

import java.util.List;

public class TopicPageResponse extends ListDataModel {

    private TopicPageData data;

    @Override
    public List<?> getListData() {
        if(data == null) return null;
        return data.topic;
    }

    @Override
    public String getPos() {
        if(data == null || data.pos == null) return super.getPos();
        return data.pos;
    }

    public TopicPageData getData() {
        return data;
    }

    public void setData(TopicPageData data) {
        this.data = data;
    }
}
