/*
 * Supplies rounded banner images to a ViewPager and opens each banner's link in a browser when it
 * is tapped. With more than one banner, getCount reports Int.MAX_VALUE and instantiateItem wraps
 * the position with a modulo, so paging appears endless. setImages refills the adapter's own list
 * and, through POSITION_NONE, forces all pages to be rebuilt.
 */
package cn.branonex.newenergycar.ui.main.home

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import cn.branonex.newenergycar.model.main.BannerModel
import cn.branonex.newenergycar.utils.openBrowser
import com.dratetia.support.transform.ImageConfig
import com.dratetia.support.transform.ImageLoader
import com.viewpagerindicator.InfiniteIconPagerAdapter

open class ImageBannerAdapter : PagerAdapter(), InfiniteIconPagerAdapter {
  private val images = ArrayList<BannerModel>()
  fun setImages(data: List<BannerModel>) {
    images.clear()
    images.addAll(data)
    notifyDataSetChanged()
  }

  override fun getIndicatorCount(): Int {
    // A single banner shows no indicator, matching the single non-looping page that getCount gives
    // it.
    return if(images.size > 1) images.size else 0
  }

  override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    if (obj is View) {
      container.removeView(obj)
    }
  }

  override fun getCount(): Int {
    return if (images.size > 1) {
      // For example, with 3 banners, position 7 shows banner 7 % 3 = 1, the second one.
      Int.MAX_VALUE
    } else if (images.size == 1) {
      images.size
    } else {
      // A count of 0 means instantiateItem is never asked for a page, so the modulo never divides
      // by zero.
      0
    }
  }

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    val banner = images[position % images.size]
    val view = ImageView(container.context)
    view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT)
    ImageLoader.load(
      container.context,
      ImageConfig.Builder()
        .url(banner.img)
        .centerCrop()
        .into(view)
        .roundCorner(10)
        .placeholder(ColorDrawable(0xFFE9E9E9.toInt()))
        .build()
    )
    container.addView(view)
    view.setOnClickListener(ImageBannerClickListener(view, banner))
    return view
  }

  override fun getIconResId(position: Int): Int {
    return 0
  }

  override fun isViewFromObject(view: View, o: Any): Boolean {
    return view === o
  }

  override fun getItemPosition(obj: Any): Int {
    return POSITION_NONE
  }

  class ImageBannerClickListener(private val imageView: ImageView, private val banner: BannerModel) : View.OnClickListener {
    override fun onClick(view: View) {
      imageView.context.openBrowser(banner.link)
    }
  }
}
