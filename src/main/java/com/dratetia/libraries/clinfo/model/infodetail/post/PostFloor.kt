/*
 * One floor entry: an optional number, a required ground string and an optional list of strings.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

data class PostFloor(
        val num: Int?,
        val ground: String,
        val list: List<String>?,
) {
    override fun toString(): String = "JsonPostFloors(num=$num, ground=$ground, list=$list)"
}
