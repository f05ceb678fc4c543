/*
 * Holds a banner response as an integer code plus a nullable banner list.
 */
package com.dratetia.libraries.clinfo.model.info

data class CommonBannerJsonModel(val code: Int, val data: List<CommonBanner>?)
