/*
 * Pairs a numeric history id with a string fid, both immutable.
 */
package cn.branonex.newenergycar.model2

data class InfoHistoryModel(
    val historyId: Long,
    val fid: String
) {
    override fun toString(): String {

        // Prints historyId under the shorter label id.
        return "InfoHistoryModel(id=$historyId, fid=$fid)"
    }
}
