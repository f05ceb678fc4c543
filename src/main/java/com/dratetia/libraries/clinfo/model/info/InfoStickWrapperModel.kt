/*
 * Wraps exactly one non-null InfoFeedItem as an entry in a stick list.
 */
package com.dratetia.libraries.clinfo.model.info

data class InfoStickWrapperModel(val model: InfoFeedItem)
