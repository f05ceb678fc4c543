/*
 * Hands out picture URLs and promo texts in round-robin order, keeping the next index for each
 * list in AdPrefs between calls.
 */
package com.dratetia.libraries.clinfo.widget.ad

import com.dratetia.libraries.clinfo.utils.prefs.AdPrefs

object PromoRotator {

    private val PICTURE_URLS = arrayOf(
            "https://images.example/2013/12/26/866d06be0f658950_640_640.jpg",
            "https://images.example/2013/12/26/1ac3ead33d572965_640_640.jpg",
            "https://images.example/2013/12/26/886986f54e3b0cbd_640_640.jpg")
    private val PROMO_TEXTS = arrayOf("推广助手冰冰", "推广助手圆圆 ", "推广助手琪琪", "推广助手悠悠", "推广助手一菲", "推广助手团团", "推广助手楠楠", "推广助手丽丽")

    fun nextPictureUrl(): String {
        // The stored index is the one to serve; with three URLs a stored 2 returns the third and
        // stores 3, which the next call finds out of range and resets to 0.
        var index = AdPrefs.getAdAvatarIndex()
        if (index < 0 || index >= PICTURE_URLS.size) {
            index = 0
        }

        AdPrefs.setAdAvatarIndex(index + 1)
        return PICTURE_URLS[index]
    }

    fun nextPromoText(): String {
        // Same rotation over the texts, with its own stored index.
        var index = AdPrefs.getAdNameIndex()
        if (index < 0 || index >= PROMO_TEXTS.size) {
            index = 0
        }

        AdPrefs.setAdNameIndex(index + 1)
        return PROMO_TEXTS[index]
    }
}
