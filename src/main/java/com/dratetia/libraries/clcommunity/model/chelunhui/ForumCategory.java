package com.dratetia.libraries.clcommunity.model.chelunhui;

/**
 * A forum category of the circle directory ("forum" list of forum/get_forum_category): its
 * picture, name, summary and forum count. host_forum 1 marks the category of host (car series)
 * forums, which opens by name instead of by id.
 */
public class ForumCategory {
    private String id;
    private String name;
    private String pic;
    private String cate_desc;
    private String forum_count;
    private int host_forum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getCate_desc() {
        return cate_desc;
    }

    public String getForum_count() {
        return forum_count;
    }

    public int getHost_forum() {
        return host_forum;
    }
}
