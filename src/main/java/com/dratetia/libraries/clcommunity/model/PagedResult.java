/*
 * Holds one page of items plus a pos string for paging. Gson fills data from whichever key is
 * present (data, list, topics or topic), so one class serves endpoints that name the list
 * differently.
 */
package com.dratetia.libraries.clcommunity.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 抽象分页数据
 */
public class PagedResult<T> {
    @Nullable
    public List<T> getData() {
        return data;
    }

    @Nullable
    public String getPos() {
        return pos;
    }

    public void setData(@Nullable List<T> data) {
        this.data = data;
    }

    public void setPos(@Nullable String pos) {
        this.pos = pos;
    }

    // 分页使用的时间戳
    private String pos;
    /**
     * <pre>
     * "list":[]
     * "topics":[]
     * "topic":[]
     * </pre>
     *
     */
    @SerializedName(value = "data", alternate = {"list", "topics", "topic"})
    private List<T> data;
}
