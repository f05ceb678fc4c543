/*
 * Hands out promo image URLs and names in turn, each list with its own index stored in
 * AdIndexPrefs; a call returns the entry at the stored index and saves index + 1.
 */
package com.dratetia.libraries.clcommunity.util

import com.dratetia.libraries.clcommunity.prefs.AdIndexPrefs

/*
 * 用于控制推广内容
 */

/**
 * 推广图片地址
 */
private val imageUrls = arrayOf(
    "https://images.example/promo/1.jpg",
    "https://images.example/promo/2.jpg",
    "https://images.example/promo/3.jpg"
)
/**
 * 推广名
 */
private val promoNames = arrayOf(
    "推广助手冰冰", "推广助手圆圆 ", "推广助手琪琪",
    "推广助手悠悠", "推广助手一菲", "推广助手团团",
    "推广助手楠楠", "推广助手丽丽"
)

/**
 * 获取下一个推广图片
 */
fun nextImageUrl(): String {
    var index = AdIndexPrefs.getAvatarIndex()
    // This wraps around: with three URLs, a stored index of 3 returns the first URL and saves 1.
    if (index < 0 || index >= imageUrls.size) {
        index = 0
    }
    AdIndexPrefs.setAvatarIndex(index + 1)
    return imageUrls[index]
}

/**
 * 获取下一个推广图名字
 */
fun nextPromoName(): String {
    var index = AdIndexPrefs.getNameIndex()
    if (index < 0 || index >= promoNames.size) {
        index = 0
    }
    AdIndexPrefs.setNameIndex(index + 1)
    return promoNames[index]
}
