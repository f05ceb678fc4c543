/*
 * Fluent pair of an int type and an arbitrary data object; each setter returns this so calls can
 * be chained.
 */
package com.branonex.libries.topic.widget.model;

public class ParamBuilder {

    public int type;

    public Object data;

    public ParamBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public ParamBuilder setData(Object data) {
        this.data = data;
        return this;
    }
}
