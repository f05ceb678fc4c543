package com.dratetia.libraries.clcommunity.model.dratetia

/**
 * Only ground is non-null; num and list may be absent.
 */
data class PostFloor(val num: Int?, val ground: String, val list: List<String>?) {

    override fun toString(): String {
        return "JsonPostFloors(num=$num, ground=$ground, list=$list)"
    }
}
