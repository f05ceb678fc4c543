/*
 * Opens a banner's link in the browser when its image is tapped, using the image view's context
 * rather than the clicked view passed in.
 */
package cn.branonex.newenergycar.widget.bannerView

import android.view.View
import android.widget.ImageView
import cn.branonex.newenergycar.model.main.BannerModel
import cn.branonex.newenergycar.utils.openBrowser

internal class BannerClickListener(
    private val imageView: ImageView,
    private val model: BannerModel
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = imageView.context
        context.openBrowser(model.link)
    }

}
