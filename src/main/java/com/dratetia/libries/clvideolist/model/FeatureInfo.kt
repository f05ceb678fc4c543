/*
 * Mutable holder for a feature's id, title, type, share text and show-user flag; every field is
 * nullable and starts as null.
 */
package com.dratetia.libries.clvideolist.model

import com.google.gson.annotations.SerializedName

class FeatureInfo {
    var id: String? = null
    var title: String? = null
    var feature_type: String? = null
    var share_url: String? = null
    var share_content: String? = null

    @SerializedName("is_not_show_user")
    var is_not_show_user:String? = null
}
