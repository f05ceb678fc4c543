/*
 * One named group of find-car filter options: a key and display name, a list of
 * FindCarContentModel entries, and two flags, one for whether the group can expand and one for
 * whether it is expanded now.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class FilterGroup {

    private String key;
    private String name;
    private boolean expandable;
    /**
     * Set apart from expandable; nothing here stops it being true while expandable is false.
     */
    private boolean expanded;
    /**
     * Null until setList is called.
     */
    private List<FindCarContentModel> list;


    public String getKey() {
        return key;
    }

    public List<FindCarContentModel> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setList(List<FindCarContentModel> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

}
