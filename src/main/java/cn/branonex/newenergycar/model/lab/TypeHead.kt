/*
 * Wraps a single integer that tells header kinds apart, defaulting to 0.
 */
package cn.branonex.newenergycar.model.lab

data class TypeHead(
    val type: Int = 0,//区分Header类型
) {
    override fun toString(): String {
        return "LabHead(type=$type)"
    }
}
