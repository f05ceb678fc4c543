/*
 * Holds one user's comment with avatar, name and job title as strings, all defaulting to empty.
 */
package cn.branonex.newenergycar.model.lab

data class UserComment(
    val avatar: String = "",
    val name: String = "",
    val job_title: String = "",
    val content: String = "",
) {
    override fun toString(): String {
        return "LabComment(avatar=$avatar, name=$name, job_title=$job_title, content=$content)"
    }
}
