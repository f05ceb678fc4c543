/*
 * One page of items of type T, plus the pos string that TopicApi.getTopics also takes as a query
 * value.
 */
package cn.branonex.newenergycar.model;

import java.util.List;

public class TopicPage<T> {

    private List<T> topic;

    private String pos;

    public String getPos() {
        return pos;
    }

    public List<T> getTopic() {
        return topic;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setTopic(List<T> topic) {
        this.topic = topic;
    }
}
