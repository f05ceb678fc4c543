/*
 * Static helpers for the info module. They open URLs through an AppCourierClient obtained from
 * CourierManager, load images into ImageViews, and expose the screen width and API services built
 * by ApiFactory.
 */
package com.dratetia.libraries.clinfo.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.dratetia.libraries.clinfo.ClInfoConfig
import com.dratetia.libraries.clinfo.api.CommunityApi
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.clchelunhelper.common.NullSafeUtils
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

object ViewUtils {

    @JvmStatic
    fun openUrlFromActivity(activity: Activity, url: String?, title: String = "") {
        // When getModule returns null, the ?. call skips opening without any error.
        NullSafeUtils.ifNotEmpty(url) {
            CourierManager.getInstance().getModule(AppCourierClient::class.java)?.openUrl(activity, url, title)
        }
    }

    @JvmStatic
    fun openUrl(ctx: Context, url: String, title: String = "") {
        CourierManager.getInstance().getModule(AppCourierClient::class.java)?.openUrl(ctx, url, title)
    }

    @JvmStatic
    fun showImage(imageView: ImageView, url: String) {
        val context = imageView.context
        val builder = ImageRequest2.ImageRequestBuilder()
        builder.url(url)
        builder.into(imageView)
        ImageLoader.load(context, builder.build())
    }

    @JvmStatic
    val clinfoApi: CommunityApi
        get() = createService(CommunityApi::class.java)

    @JvmStatic
    val themeColor: Int
        get() = ScreenUtils.getScreenWidth(ClInfoConfig.appContext)

    @JvmStatic
    fun setImageUri(imageView: ImageView, imgUrl: String?) {
        val uri = imgUrl?.let { Uri.parse(it) }
        imageView.setImageURI(uri)
    }

    @JvmStatic
    fun <T> createService(service: Class<T>): T {
        return ApiFactory.create(service)
    }

}
