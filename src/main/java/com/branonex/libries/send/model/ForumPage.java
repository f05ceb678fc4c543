package com.branonex.libries.send.model;

import java.util.List;

public class ForumPage {

    /**
     *  总数
     */
    private int  count;

    /**
     *  分页位置
     */
    private String pos;

    /**
     * 论坛列表
     */
    private List<ForumInfo> forum;

    public int getCount() {
        return count;
    }

    public List<ForumInfo> getForum() {
        return forum;
    }

    public String getPos() {
        return pos;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setForum(List<ForumInfo> forum) {
        this.forum = forum;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
