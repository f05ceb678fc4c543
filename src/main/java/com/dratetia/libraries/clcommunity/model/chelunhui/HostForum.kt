/*
 * Holds one host forum record: most fields are nullable strings, name and fid default to empty
 * strings, and auth is an integer that defaults to zero.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

data class HostForum(
        @Transient var group: String = "#",
        var id: String? = null,
        var name: String = "",
        var pic: String? = null,
        var cate_desc: String? = null,
        var forum_count: String? = null,
        var corder: String? = null,
        var is_show: String? = null,
        var parent_id: String? = null,
        var car_id: String? = null,
        var fid: String = "",
        var members: String? = null,
        var allposts: String? = null,
        var official: String? = null,
        var is_new: String? = null,
        var auth: Int = 0,
        var pinyin: String? = null
) {

    /**
     * Prints every constructor property, group included, under the HostForumModel label.
     */
    override fun toString(): String = "HostForumModel(group=$group, id=$id, name=$name, pic=$pic, cate_desc=$cate_desc, " +
            "forum_count=$forum_count, corder=$corder, is_show=$is_show, parent_id=$parent_id, car_id=$car_id, " +
            "fid=$fid, members=$members, allposts=$allposts, official=$official, is_new=$is_new, auth=$auth, " +
            "pinyin=$pinyin)"
}
