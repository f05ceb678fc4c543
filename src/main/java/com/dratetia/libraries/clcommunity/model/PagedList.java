/*
 * Holds one page of items with its pos cursor; either may be null, and the setters store the given
 * references without copying.
 */
package com.dratetia.libraries.clcommunity.model;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 抽象分页数据
 */
public class PagedList<T> {
    @Nullable
    public List<T> getList() {
        return list;
    }

    @Nullable
    public String getPos() {
        return pos;
    }

    public void setList(@Nullable List<T> list) {
        this.list = list;
    }

    public void setPos(@Nullable String pos) {
        this.pos = pos;
    }

    // 分页使用的时间戳
    private String pos;
    private List<T> list;
}
