/*
 * Base fields of a live feed entry, extended by the image, video and vote entry classes.
 */
package cn.branonex.newenergycar.model.live

/**
 * 直播基本类型
 */
open class LiveBaseModel(
    val id: String = "",
    val time: Long = 0,
    val content: String? = "",
    var type: Int = 0,
    val tid: String = "",
    val title: String? = "") {
    /**
     * Equality and hash use only id, so other fields may differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null && other is LiveBaseModel){
            return  other.id == id
        }
        return false
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
