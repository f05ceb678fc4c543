/*
 * Holds a named, typed tag group and runs a callback on it only when its list is non-null and
 * non-empty.
 */
package com.branonex.libries.topic.model

data class TagList(
    var name: String? = "",
    var tag_type: String? = "",
    var list: MutableList<TagModel>? = mutableListOf(),
) {

    fun isNotEmpty(iteration: (TagList)->Unit) {
        if (list?.isNotEmpty()==true) {
            iteration(this)
        }
    }

}
