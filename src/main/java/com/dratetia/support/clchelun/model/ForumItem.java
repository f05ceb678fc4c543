/*
 * Forum entry model whose equality depends only on id; getForum builds a fixed entry with id "-3"
 * and a preset name, leaving the other fields at their defaults.
 */
package com.dratetia.support.clchelun.model;

public class ForumItem {

    public String id;
    public String name;
    public int pos;
    public String order;
    public String status;
    public String ctime;

    public static ForumItem getForum() {
        ForumItem forumItem = new ForumItem();
        forumItem.id = "-3";
        forumItem.name = "社区";
        return forumItem;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof ForumItem)) {
            return false;
        }
        // Compares ids only, so two items with different names or positions but the same id are
        // equal.
        return ((ForumItem) o).id.equals(id);
    }
}
