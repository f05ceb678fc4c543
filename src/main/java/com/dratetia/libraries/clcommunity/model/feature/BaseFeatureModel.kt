/*
 * Shared nullable fields inherited by the feature models; the counts are held as strings.
 */
package com.dratetia.libraries.clcommunity.model.feature

open class BaseFeatureModel {
    var content: String? = null
    var admireNum: String? = null
    var commentNum: String? = null
    var link: String? = null
}
