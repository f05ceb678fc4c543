/*
 * A mutable selectable item whose equality and hash depend on id alone.
 */
package cn.branonex.newenergycar.model.main

class SelectableItem {
    var isCheck: Boolean = false
    var pos = Integer.MAX_VALUE
    var c_type: Int = 0
    var id: Int = 0
    var name: String? = null
    var ctime: String? = null
    var status: Int = 0

    constructor() {}

    constructor(id: Int, name: String) {
        this.id = id
        this.name = name
        this.ctime = "123"
        this.status = 0
        this.c_type = 0
    }

    constructor(c_type: Int) {
        this.c_type = c_type
    }

    /**
     * Items that share an id are equal even if their names or isCheck differ, so a set keeps only
     * one of them.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj == null) {
            return false
        }
        return if (obj is SelectableItem) {
            obj.id == this.id
        } else false
    }

    /**
     * Returning id keeps the hash consistent with equals.
     */
    override fun hashCode(): Int {
        return this.id
    }
}
