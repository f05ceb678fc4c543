/*
 * Maps an ad slot type to a fresh list of display templates for that slot. Slot 10001 gets four
 * dialog big-image templates, 10002 gets three big-image providers, and 10003 gets feed providers
 * plus a transparent image item; any other value gets an empty list.
 */
package com.dratetia.support.ad.business.template

import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.business.bigimage.BaiduBigImageTemplate
import com.dratetia.support.ad.business.bigimage.BigImageProvider
import com.dratetia.support.ad.business.bigimage.CLBigImageTemplate
import com.dratetia.support.ad.business.bigimage.GdtBigImageProvider
import com.dratetia.support.ad.business.bigimage.GdtBigImageTemplate
import com.dratetia.support.ad.business.bigimage.PangolinBigImageProvider
import com.dratetia.support.ad.business.bigimage.PangolinDialogBigImageProvider
import com.dratetia.support.ad.business.appinfo.GdtTopicAdProvider
import com.dratetia.support.ad.business.appinfo.ImageAdViewHolder
import com.dratetia.support.ad.business.appinfo.PangolinTopicAdProvider
import com.dratetia.support.ad.business.appinfo.VideoAdViewHolder
import com.dratetia.support.ad.view.display.AdDisplayBase
import com.dratetia.support.ad.view.display.TransparentImageItem

object AdTemplateFactory {
    /**
     * 按广告位类型创建广告模板。
     */
    @JvmStatic
    fun createTemplates(adSlotType: Int): MutableList<AdDisplayBase> {
        // A new mutable list is built on each call, so a caller may change it without affecting
        // later calls. Templates stay in the order they are added.
        val ts = mutableListOf<AdDisplayBase>()
        when (adSlotType) {
            10003 -> {
                ts.add(GdtTopicAdProvider())
                ts.add(PangolinTopicAdProvider())
                ts.add(VideoAdViewHolder())
                ts.add(ImageAdViewHolder())
                // The item is sized to the full screen width and 33% of it, truncated, so 1080 px
                // gives 1080 by 356.
                ts.add(
                    TransparentImageItem(
                        AdManager.config.application.resources.displayMetrics.widthPixels,
                        (AdManager.config.application.resources.displayMetrics.widthPixels * 0.33f).toInt()
                    )
                )
            }
            10002 -> {
                ts.add(GdtBigImageProvider())
                ts.add(PangolinBigImageProvider())
                ts.add(BigImageProvider())
            }
            10001 -> {
                ts.add(BaiduBigImageTemplate())
                ts.add(GdtBigImageTemplate())
                ts.add(PangolinDialogBigImageProvider())
                ts.add(CLBigImageTemplate())
            }
        }
        return ts
    }
}
