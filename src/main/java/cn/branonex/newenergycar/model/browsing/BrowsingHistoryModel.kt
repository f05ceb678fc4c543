/*
 * Carries one browsing-history entry that Gson fills from JSON, mapping keys such as info_tid to
 * fid and src_url to openLink.
 */
package cn.branonex.newenergycar.model.browsing

import com.google.gson.annotations.SerializedName

/**
 * Each property is nullable, so a key missing from the JSON leaves it null instead of failing.
 */
data class BrowsingHistoryModel(
        @SerializedName("info_tid") var fid: String?,
        @SerializedName("src_url") var openLink: String?,
        @SerializedName("title") var title: String?,
        @SerializedName("imgs") var imgs: List<String>?,
        @SerializedName("src_name") var srcName: String?,
        @SerializedName("pv") var pv: String?,
        @SerializedName("posts") var posts: String?) {

    override fun toString(): String {
        return "BrowsingHistoryModel(fid=$fid, openLink=$openLink, title=$title, imgs=$imgs, srcName=$srcName, pv=$pv, posts=$posts)"
    }
}
