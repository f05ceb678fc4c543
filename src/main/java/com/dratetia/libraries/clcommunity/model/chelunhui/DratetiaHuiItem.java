package com.dratetia.libraries.clcommunity.model.chelunhui;

/**
 * Base of DratetiaHuiActivity. Every field is a String and stays null until set, so check type and
 * jumpurl before branching or opening a link.
 */
public class DratetiaHuiItem {

    private String id;
    private String title;
    private String picture;
    private String border;
    private String jumpurl;
    private String type;

    public String getBorder() {
        return border;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
