/*
 * Renders a reply-style ad with an avatar, an advertiser name, a text line and an image area sized
 * from the screen width. accepts takes only ads whose display type is Unspecified. render fills
 * each view and falls back to PromoContent when the avatar or name is missing. It then sizes the
 * wrapper before binding it and loading the image. The lifecycle callbacks are empty.
 */
package com.dratetia.libraries.clcommunity.ui.ad2

import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.util.PromoContent
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.ImageDisplayType
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.display.AdDisplayBase
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2
import com.facebook.drawee.view.SimpleDraweeView

class ReplySingleAdHolder : AdDisplayBase(){
    private val layoutRes = R.layout.clcom_reply_single_ad

    override fun getLayoutRes(): Int {
       return layoutRes
    }


    override fun accepts(data: AdData): Boolean {
        //无样式广告
        return data.getDisplayType() == ImageDisplayType.Unspecified
    }

    override fun onViewAttached() {
    }

    override fun onViewDetached() {

    }

    override fun onShown() {
    }

    override fun onHidden() {
    }

    override fun onRemoved() {

    }

    override fun render(view: AdContainer2, data: AdData) {
        val headView = view.findViewById<SimpleDraweeView>(R.id.ivHead)
        var imgSrc: String? = data.getAvatarUrl()
        // Null and empty avatar URLs are treated alike and replaced with an image URL from
        // PromoContent.
        if (imgSrc == null || imgSrc.isEmpty()) {
            imgSrc = PromoContent.nextImageUrl()
        }
        headView.setImageURI(imgSrc)

        val nameView = view.findViewById<TextView>(R.id.clcom_ad_name)

        var name: CharSequence? = data.getAdvertiserName()
        // A null or empty advertiser name falls back to a name from PromoContent.
        if (name == null || name.isEmpty()) {
            name = PromoContent.nextPromoName()
        }
        nameView.text = name

        val contentView = view.findViewById<TextView>(R.id.clcom_ad_content)

        contentView.text = data.getName()

        val adWrapperView = view.findViewById<AdImageWrapperView>(R.id.clcom_ad_wrapper_view)

        val marginWrapViewParams = adWrapperView.layoutParams

        // The wrapper spans the screen width minus 90 dp of horizontal space.
        val adWidth = ScreenUtils.getScreenWidth(view.context) - DensityUtils.dp2px(90)
        // Height keeps the image's aspect ratio: w holds the image height and h its width, so with
        // adWidth 900 and a 600 wide, 400 high image the height is 400 * 900 / 600 = 600.
        // Multiplying before dividing keeps integer division from losing the ratio. A missing size
        // or a zero width falls back to 16:9, giving 900 * 9 / 16 = 506.
        val adHeight: Int = if (data.getImageHeight() != null && data.getImageWidth() != null && data.getImageWidth() != 0) {
            val w = data.getImageHeight()!!
            val h = data.getImageWidth()!!
            w * adWidth / h
        } else {
            adWidth * 9 / 16
        }

        marginWrapViewParams.width = adWidth
        marginWrapViewParams.height = adHeight
        // The params are reassigned so the new size is applied before the ad is bound and the
        // image loads.
        adWrapperView.layoutParams = marginWrapViewParams

        adWrapperView.bindAd(3, data)

        val adImageView = view.findViewById<ImageView>(R.id.clcom_ad_img)

        val context = adImageView.context
        val builder = ImageRequest2.ImageRequestBuilder()
        builder.url(data.getImageUrl())
        builder.into(adImageView)
        ImageLoader.load(context, builder.build())

    }

}
