/*
 * Forum entry whose equality and hash depend only on id, so items with the same id but different
 * names or states count as duplicates in sets and maps.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

class ForumItem {
    var pos: Int = Int.MAX_VALUE
    var name: String? = null
    var id: Int = 0
    var c_type = 0
    var ctime: String? = null
    var status = 0

    constructor(id: Int, name: String) {
        this.name = name
        this.id = id
    }

    /**
     * Leaves id at 0, so every item built this way equals every other one built this way.
     */
    constructor(c_type: Int) {
        this.c_type = c_type
    }

    override fun equals(obj: Any?): Boolean {
        if (obj == null) {
            return false
        }
        return if (obj is ForumItem) obj.id == id else false
    }

    override fun hashCode(): Int {
        return id
    }
}
