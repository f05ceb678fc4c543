/*
 * Wraps a nullable list of BannerModel entries that starts as null.
 */
package cn.branonex.newenergycar.model.main

data class MainBannerResponse (
    var data: List<BannerModel>? = null
)
