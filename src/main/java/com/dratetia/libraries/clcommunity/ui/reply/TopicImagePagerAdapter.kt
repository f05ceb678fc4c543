/*
 * Pages through link images, looping when there are two or more, and opens an image's link in a
 * browser when it is tapped. setImages replaces the list and refreshes the pager. instantiateItem
 * builds a stretched image view for each page and uses that view as its own page key.
 */
package com.dratetia.libraries.clcommunity.ui.reply

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.homepage.LinkImage
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clui.indicator.NavigatorAdapter
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

class TopicImagePagerAdapter(private val context: Context) : PagerAdapter(),
    NavigatorAdapter {

    private val images = ArrayList<LinkImage>()

    fun setImages(list: List<LinkImage>?) {
        images.clear()
        if(list != null) images.addAll(list)
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return when {
            // With two or more images the count is Int.MAX_VALUE, so paging never reaches an end.
            // One image gives a single fixed page, and none gives no pages.
            images.size > 1 -> Int.MAX_VALUE
            images.size == 1 -> 1
            else -> 0
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The modulo maps the huge positions back onto the list: with 3 images, position 7 shows
        // images[1].
        val image = images[position%images.size]
        val imageView = SimpleDraweeView(container.context)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.layoutParams = ViewPager.LayoutParams()
        imageView.hierarchy.roundingParams =
            RoundingParams.fromCornersRadius(0f)
                .apply { setOverlayColor(ContextCompat.getColor(context, R.color.clBackgroundColorPrimary)) }
        imageView.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
        imageView.setImageURI(image.pic)
        imageView.setOnClickListener(ImageClickListener(image,imageView))
        container.addView(imageView, layoutParams)
        return imageView
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the view itself as the key, so equality with that key identifies
        // the page.
        return view == `object`
    }

    override fun getCount2(): Int {
        // Reports the real image count, but 0 for a single image, where getCount reports 1.
        return if (images.size > 1) images.size else 0
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes ViewPager drop and rebuild every page after setImages calls
        // notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE
    }

    private class ImageClickListener(private val image: LinkImage, private val imageView: SimpleDraweeView): View.OnClickListener {
        override fun onClick(v: View?) {
            val link = image.link
            // An image without a link ignores taps.
            if (link != null) {
                val context = imageView.context
                openBrowser(context, link)
            }
        }
    }

}
