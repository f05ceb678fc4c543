/*
 * Builds a list of picture views, each optionally followed by a rich-text caption, from forum or
 * topic image models. Each entry point clears earlier children and works out an image's source
 * size from stored fields, the url or a local file's bounds. It fits that size with
 * ImageUrls.fitSize and gives every image the same width with a proportional height. Bitmaps load
 * through ImageLoader into BitmapViewTarget, which resizes the view to the loaded bitmap's aspect
 * ratio. A tap opens the image's link, or hands a JSON list and a position to the courier app
 * client's photo viewer; empty or null input hides the view.
 */
package com.dratetia.libraries.clcommunity.widget.picture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.util.AvatarDefaults
import com.dratetia.libraries.clcommunity.util.GifChecker
import com.dratetia.libraries.clcommunity.util.ImageSize
import com.dratetia.libraries.clcommunity.util.ImageUrls
import com.dratetia.libraries.clcommunity.util.SafeParser
import com.dratetia.libraries.clcommunity.util.dpToPx
import com.dratetia.libraries.clcommunity.util.getStatusBarHeight
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.libraries.clcommunity.util.openBrowser
import com.dratetia.libraries.clcommunity.widget.CustomGibImageView
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.cldata.GsonProvider
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clchelunhelper.model.forum.ImageModel
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest
import com.branonex.libries.send.model.TopicImageModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference
import kotlin.jvm.JvmOverloads

class ForumPicView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    /**
     * Looked up once at construction. Every viewer call goes through ?. so a tap that would open
     * the viewer does nothing when the module is absent.
     */
    internal var appClient: AppCourierClient? = null

    init {
        appClient = CourierManager.getInstance().getModule(AppCourierClient::class.java)
    }

    /**
     * Shows forum images, each loaded from a thumbnail url built for its fitted size. It writes
     * width, height and thumb back onto the caller's ImageModel objects, because ArrayList(it)
     * copies only the list, not its items.
     */
    fun showImages(imageModels: List<ImageModel>?, at_friend: String) {
        imageModels.ifNotEmpty({
            val images = ArrayList(it)
            // Clearing first makes a repeated call replace the previous pictures instead of
            // appending to them.
            if (childCount > 0) {
                removeAllViews()
            }
            visibility = View.VISIBLE

            // This value is every image's laid-out width and the width limit passed to fitSize,
            // with 900 as the height limit.
            val statusBarHeight = getStatusBarHeight(context) - dpToPx(32)
            for ((i, imageModel) in images.withIndex()) {
                // Missing sizes come from the url when parseSize finds one, otherwise from a
                // fallback at a ratio of 4 to 3. For example, a value of 1000 gives 1000 by 750.
                // They are stored as strings on the model, so later calls skip this step.
                if (imageModel.width == null || imageModel.height == null) {
                    val size = ImageUrls.parseSize(imageModel.getUrl())
                    if (!size.isZero()) {
                        imageModel.width = size.width.toString()
                        imageModel.height = size.height.toString()
                    } else {
                        imageModel.width = statusBarHeight.toString()
                        imageModel.height = (statusBarHeight * 3 / 4).toString()
                    }
                }

                val rawSize = ImageSize(SafeParser.parseInt(imageModel.width), SafeParser.parseInt(imageModel.height))

                val finalSize = ImageUrls.fitSize(context, ImageSize(statusBarHeight, 900), rawSize)
                val image = CustomGibImageView(context)
                // Scales the fitted height to the fixed width with integer division, e.g. fitted
                // 600x400 at width 1000 gives 400*1000/600 = 666.
                val height = finalSize.height * statusBarHeight / finalSize.width
                val layoutParams = LinearLayout.LayoutParams(statusBarHeight, height)
                // Only images after the first get the 10dp gap, so the first one sits flush with
                // the top.
                if (i != 0) {
                    layoutParams.topMargin = DensityUtils.dp2px(10f)
                }
                image.layoutParams = layoutParams
                // Stored on the model so the JSON sent to the viewer on tap carries the thumbnail
                // url too.
                val thumbUrl = ImageUrls.buildUrlForSize(finalSize, imageModel.url, 1)
                imageModel.thumb = thumbUrl
                val builder = ImageRequest.ImageRequestBuilder()
                builder.url(thumbUrl)
                // With no origin given, the target asks the loader for exactly the laid-out size.
                builder.target(BitmapViewTarget(ImageSize(statusBarHeight, height), image))
                builder.asBitmap()
                builder.dontAnimate()
                builder.placeholder(AvatarDefaults.placeholderDrawable)
                ImageLoader.load(context, builder.build())

                // The GIF flag is judged from the original url, not the thumbnail url.
                if (GifChecker.isGif(imageModel.url)) {
                    image.setShowGif(true)
                } else {
                    image.setShowGif(false)
                }
                // A link takes precedence over the viewer. Clicks happen after the loop has
                // finished, so the serialized images already hold sizes and thumbs for every item,
                // and i is the tapped item's position in that list.
                image.setOnClickListener {
                    imageModel.link.ifNotEmpty({
                        openBrowser(context, it)
                    }, {
                        appClient?.enterForumShowPhotoActivity(context, Gson().toJson(images), i)
                    })
                }
                addView(image)

                // at_friend is parsed from JSON into a string map for each caption that is shown.
                // An empty string skips both the parse and setAtSpan.
                if (!TextUtils.isEmpty(imageModel.description)) {
                    val desc = RichTextView(context)
                    desc.setLinkUrlStyle(2)
                    desc.setTextColor(resources.getColor(R.color.clcom_black))
                    desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.cl_nav_title_size))
                    desc.setLineSpacing(0f, 1.3f)
                    desc.setIncludeFontPadding(false)
                    if (!TextUtils.isEmpty(at_friend)) {
                        desc.setAtSpan(GsonProvider.getGson().fromJson<Map<String, String>>(at_friend, object : TypeToken<Map<String, String>>() {

                        }.type))
                    }
                    desc.text = imageModel.description
                    val descParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    descParams.topMargin = DensityUtils.dp2px(10f)
                    addView(desc, descParams)
                }
            }
        }, {
            visibility = View.GONE
        })
    }

    /**
     * Topic variant: images can be remote urls or local files, the full url or path is loaded with
     * no thumbnail, and a tap always opens the viewer.
     */
    fun showTopicImages(imageModels: List<TopicImageModel>?, at_friend: String) {
        imageModels.ifNotEmpty({
            val images = ArrayList(it)
            if (childCount > 0) {
                removeAllViews()
            }
            visibility = View.VISIBLE

            val statusBarHeight = getStatusBarHeight(context) - dpToPx(32)
            for ((i, imageModel) in images.withIndex()) {
                // Defaults used when no size can be read: width equal to the row width and three
                // quarters of it as height.
                var height = statusBarHeight * 3 / 4
                var width = statusBarHeight
                var path = imageModel.url
                // Only a non-empty http url is read for its size. Any other value switches the
                // source to imageModel.path, and that path is then the one loaded.
                if (!TextUtils.isEmpty(path) && ImageUrls.isHttpUrl(path)) {
                    val size = ImageUrls.parseSize(path)
                    if (!size.isZero()) {
                        width = size.width
                        height = size.height
                    }
                } else {
                    // Local file: read only the bounds of the bitmap
                    val options = BitmapFactory.Options()
                    // Decodes only the header, so outWidth and outHeight are filled without
                    // allocating pixels. A file that cannot be read leaves them non-positive,
                    // which triggers the fallback below.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(imageModel.path, options)
                    path = imageModel.path
                    width = options.outWidth
                    height = options.outHeight
                    if (width <= 0 || height <= 0) {
                        width = statusBarHeight
                        height = statusBarHeight * 3 / 4
                    }
                }
                val finalSize = ImageUrls.fitSize(context, ImageSize(statusBarHeight, 900), ImageSize(width, height))

                val image = CustomGibImageView(context)
                val imageHeight = finalSize.height * statusBarHeight / finalSize.width
                val layoutParams = LinearLayout.LayoutParams(statusBarHeight, imageHeight)
                if (i != 0) {
                    layoutParams.topMargin = DensityUtils.dp2px(10f)
                }
                image.layoutParams = layoutParams

                val builder = ImageRequest.ImageRequestBuilder()
                builder.url(path)
                // Here the loader is asked for the fitted source size, while the limit still holds
                // the on-screen size that onResourceReady applies.
                builder.target(BitmapViewTarget(ImageSize(statusBarHeight, imageHeight), image, finalSize))
                builder.asBitmap()
                builder.dontAnimate()
                builder.placeholder(AvatarDefaults.placeholderDrawable)
                ImageLoader.load(context, builder.build())

                if (GifChecker.isGif(imageModel.url)) {
                    image.setShowGif(true)
                } else {
                    image.setShowGif(false)
                }
                // The viewer receives new ImageModel objects carrying only a url, one for each
                // topic image in the same order, so i still points at the tapped picture.
                image.setOnClickListener { view ->
                    appClient?.let { client ->
                        val list = ArrayList<ImageModel>()
                        images.forEach {
                            val photo = ImageModel()
                            // The viewer gets each item's http url when it has one, otherwise its
                            // path.
                            photo.url = if (!TextUtils.isEmpty(it.url) && ImageUrls.isHttpUrl(it.url)) it.url else it.path
                            list.add(photo)
                        }
                        client.enterForumShowPhotoActivity(view.context, Gson().toJson(list), i)
                    }
                }
                addView(image)

                if (!TextUtils.isEmpty(imageModel.describe)) {
                    val desc = RichTextView(context)
                    desc.setLinkUrlStyle(2)
                    desc.setTextColor(resources.getColor(R.color.clcom_black))
                    desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.cl_nav_title_size))
                    desc.setLineSpacing(0f, 1.5f)
                    desc.setIncludeFontPadding(false)
                    if (!TextUtils.isEmpty(at_friend)) {
                        desc.setAtSpan(GsonProvider.getGson().fromJson<Map<String, String>>(at_friend, object : TypeToken<Map<String, String>>() {

                        }.type))
                    }

                    desc.text = imageModel.describe
                    val descParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    descParams.topMargin = DensityUtils.dp2px(10f)
                    addView(desc, descParams)
                }
            }
        }, {
            visibility = View.GONE
        })
    }

    // Images without a url are skipped; their descriptions are still shown
    fun showImagesWithoutAt(imageModels: List<ImageModel>?) {
        imageModels.ifNotEmpty({
            val images = ArrayList(it)
            if (childCount > 0) {
                removeAllViews()
            }
            visibility = View.VISIBLE

            val statusBarHeight = getStatusBarHeight(context) - dpToPx(32)
            for ((i, imageModel) in images.withIndex()) {
                // Entries without a url add no image view, but the loop index i still counts them.
                // A caption can therefore appear with no picture above it, and the first visible
                // image gets a top margin when an earlier model had no url.
                if (!TextUtils.isEmpty(imageModel.getUrl())) {
                    if (imageModel.width == null || imageModel.height == null) {
                        val size = ImageUrls.parseSize(imageModel.getUrl())
                        if (!size.isZero()) {
                            imageModel.width = size.width.toString()
                            imageModel.height = size.height.toString()
                        } else {
                            imageModel.width = statusBarHeight.toString()
                            imageModel.height = (statusBarHeight * 3 / 4).toString()
                        }
                    }

                    val rawSize = ImageSize(SafeParser.parseInt(imageModel.width), SafeParser.parseInt(imageModel.height))

                    val finalSize = ImageUrls.fitSize(context, ImageSize(statusBarHeight, 900), rawSize)
                    val image = CustomGibImageView(context)
                    // Same width-proportional height as in showImages, e.g. fitted 800x1200 at
                    // width 1000 gives 1500.
                    val height = finalSize.height * statusBarHeight / finalSize.width
                    val layoutParams = LinearLayout.LayoutParams(statusBarHeight, height)
                    if (i != 0) {
                        layoutParams.topMargin = DensityUtils.dp2px(10f)
                    }
                    image.layoutParams = layoutParams
                    // Kept on the model so that the filtered list sent to the viewer includes
                    // thumbnail urls.
                    val thumbUrl = ImageUrls.buildUrlForSize(finalSize, imageModel.url, 1)
                    imageModel.thumb = thumbUrl
                    val builder = ImageRequest.ImageRequestBuilder()
                    builder.url(thumbUrl)
                    builder.target(BitmapViewTarget(ImageSize(statusBarHeight, height), image))
                    builder.asBitmap()
                    builder.dontAnimate()
                    builder.placeholder(AvatarDefaults.placeholderDrawable)
                    ImageLoader.load(context, builder.build())

                    if (GifChecker.isGif(imageModel.url)) {
                        image.setShowGif(true)
                    } else {
                        image.setShowGif(false)
                    }
                    image.setOnClickListener { view ->
                        imageModel.link.ifNotEmpty({
                            openBrowser(context, it)
                        }, {
                            appClient?.let { client ->
                                val list = imageModels?.filter { !TextUtils.isEmpty(it.url) }
                                if (!list.isNullOrEmpty()) client.enterForumShowPhotoActivity(view.context, Gson().toJson(list), list.indexOf(imageModel))
                            }
                        })
                    }
                    addView(image)
                }


                // Captions here use a different color and never apply at spans, since this method
                // takes no at_friend map.
                if (!TextUtils.isEmpty(imageModel.description)) {
                    val desc = RichTextView(context)
                    desc.setLinkUrlStyle(2)
                    desc.setTextColor(resources.getColor(R.color.forum_contet_font_color))
                    desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.cl_nav_title_size))
                    desc.setLineSpacing(0f, 1.5f)
                    desc.setIncludeFontPadding(false)
                    desc.text = imageModel.description
                    val descParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    descParams.topMargin = DensityUtils.dp2px(10f)
                    addView(desc, descParams)
                }
            }
        }, {
            visibility = View.GONE
        })
    }

    // Resizes the view to the limit width, keeping the loaded bitmap's aspect ratio
    private class BitmapViewTarget : SimpleTarget<Bitmap> {
        /**
         * On-screen size; only its width is read, when a bitmap arrives.
         */
        private var limit: ImageSize
        /**
         * Held weakly so a pending load does not keep a detached view reachable. Once the view has
         * been collected, every callback returns without effect.
         */
        private var viewRef: WeakReference<ImageView?> = WeakReference(null)

        @JvmOverloads
        constructor(limit: ImageSize, view: ImageView, origin: ImageSize = limit) : super(origin.width, origin.height) {
            this.limit = limit
            viewRef = WeakReference(view)
        }

        /**
         * Shared by the placeholder, clear and failure callbacks, so each one only sets the
         * drawable the loader hands over when the view still exists.
         */
        private fun setImageDrawableSafely(drawable: Drawable?) {
            val view = viewRef.get() ?: return
            view.setImageDrawable(drawable)
        }

        override fun onLoadStarted(drawable: Drawable?) {
            setImageDrawableSafely(drawable)
        }

        override fun onLoadCleared(drawable: Drawable?) {
            setImageDrawableSafely(drawable)
        }

        override fun onLoadFailed(drawable: Drawable?) {
            setImageDrawableSafely(drawable)
        }

        /**
         * Replaces the height set at layout time with one derived from the bitmap's real
         * dimensions, then shows the bitmap.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            if (resource == null) {
                return
            }
            val width = resource.width
            val height = resource.height
            val view = viewRef.get() ?: return
            val params = view.layoutParams
            applySizeRatio(params, width, height)
            view.setImageBitmap(resource)
        }

        /**
         * The width is forced to the limit and the height follows the bitmap's ratio, e.g. limit
         * 1000 with a 500x250 bitmap gives 250*1000/500 = 500. The params object is changed in
         * place rather than reassigned.
         */
        private fun applySizeRatio(params: ViewGroup.LayoutParams, width: Int, height: Int) {
            params.width = limit.width
            params.height = height * params.width / width
        }
    }
}
