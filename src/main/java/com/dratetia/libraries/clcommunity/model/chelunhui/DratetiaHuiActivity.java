/*
 * Adds an activity's extra fields to a DratetiaHuiItem: content type, update and create times,
 * tid, status, join count, start and end times, show_join and pic. Each field is a private String
 * reached only through its getter and setter, and each stays null until set.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

/**
 * Inherits id, title, picture, border, jumpurl and type from DratetiaHuiItem. Counts and times are
 * Strings too, so callers must parse join_nums, start_time and end_time themselves and handle null
 * or non-numeric text.
 */
public class DratetiaHuiActivity extends DratetiaHuiItem {
    private String con_type;
    /**
     * uptime and ctime are plain Strings too, so parse them before comparing or ordering times.
     */
    private String uptime;
    private String ctime;
    private String tid;
    private String status;

    private String join_nums;
    private String start_time;
    private String end_time;
    /**
     * show_join is a String, not a boolean; test it by calling equals on a constant so a null
     * value doesn't throw.
     */
    private String show_join;
    /**
     * pic is separate from the inherited picture field; the two are set independently and either
     * can be null.
     */
    private String pic;

    public String getCon_type() {
        return con_type;
    }

    public void setCon_type(String con_type) {
        this.con_type = con_type;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJoin_nums() {
        return join_nums;
    }

    public void setJoin_nums(String join_nums) {
        this.join_nums = join_nums;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getShow_join() {
        return show_join;
    }

    public void setShow_join(String show_join) {
        this.show_join = show_join;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
