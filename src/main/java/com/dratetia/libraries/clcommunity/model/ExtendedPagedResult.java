/*
 * Adds a second list, data2, to a paged result; Gson also fills it from a JSON key named now.
 */
package com.dratetia.libraries.clcommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExtendedPagedResult<T,V> extends PagedResult<T>  {

    private @SerializedName(value = "data2", alternate = { "now" }) List<V> data2;

    public List<V> getData2() {
        return data2;
    }
    public void setData2(List<V> data2) {
        this.data2 = data2;
    }
}
