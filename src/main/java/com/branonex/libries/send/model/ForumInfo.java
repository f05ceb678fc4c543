package com.branonex.libries.send.model;

public class ForumInfo {

    /**
     * 论坛 ID
     */
    public String fid;

    /**
     * 论坛名称
     */
    public String name;

    /**
     * 论坛头像
     */
    public String picture;
}
