/*
 * Shows an operation image fetched by ad id, which appears for a while and then slides back.
 * loadAd requests the ad through Retrofit. A response with data, while the context is alive,
 * stores the link, sets shouldShow and calls loadImage. loadImage sizes the layout from the image
 * url and loads the image with Glide. Once Glide delivers it, scheduleShow makes the view visible
 * after 500 ms, wires clicks to the provider and calls onShown, and 2000 ms later starts outAnim
 * and clears shouldShow. handler, adCall and paused are shared with SlideOperationViewObserver,
 * which starts, repeats and cancels this work.
 */
package com.dratetia.support.cloperationview

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 滑动运营位
 */
class SlideOperationView : AppCompatImageView {

    /**
     * Sent to fetchIcon; while null or empty, loadAd returns before any request is made.
     */
    private var adId: String? = null

    private var link: String? = null

    private var width: Int = 0

    private var shouldShow: Boolean = false

    private var onShown: (() -> Unit)? = null

    /**
     * Set by SlideOperationViewObserver on ON_PAUSE and read there on ON_RESUME to decide whether
     * to load the ad again.
     */
    internal var paused: Boolean = false

    private val provider: OperationClickHandler by lazy {
        DefaultOperationProvider()
    }

    private val inAnim: Animator by lazy {
        ObjectAnimator.ofFloat(this, "translationX", 0F - width)
            .let {
                it.duration = 1000
                it
            }
    }

    private val outAnim: Animator by lazy {
        ObjectAnimator.ofFloat(this, "translationX", 0F)
            .let {
                it.duration = 1000
                it
            }
    }

    internal val handler = Handler()

    /**
     * Non-null only once loadAd has enqueued a request with a non-empty id; setId uses this to
     * tell whether the first load has happened.
     */
    internal var adCall: Call<ClOperationAdModel>? = null

    protected constructor(
        ctx: Context
    ) : super(ctx)

    /**
     * 设置运营位id，已发起过请求时重新加载
     */
    fun setId(id: String) {
        adId = id

        // Before the first request, only the id is stored and the observer's ON_CREATE starts the
        // load; after it, a new id fetches at once.
        if (adCall != null) {
            loadAd()
        }
    }

    internal fun loadAd() {
        this.adId?.let {
            if (it.isEmpty()) {
                return
            }
            // Each call builds a new Call and overwrites adCall, so a later cancel reaches only
            // the latest request.
            adCall = ApiFactory.create(OperationApi::class.java)
                .fetchIcon(this.adId!!)
            this.adCall?.enqueue(object : Callback<ClOperationAdModel> {
                override fun onFailure(
                    call: Call<ClOperationAdModel>?,
                    error: Throwable?
                ) {
                }

                override fun onResponse(
                    call: Call<ClOperationAdModel>?,
                    response: Response<ClOperationAdModel>?
                ) {
                    response?.body()?.let {
                        if (OperationUtils.isContextAlive(context)) {
                            it.data?.let { data ->
                                this@SlideOperationView.link = data.link
                                this@SlideOperationView.shouldShow = true

                                loadImage(data.url)
                            }
                        }
                    }
                }
            })
        }
    }


    private fun scheduleShow() {
        // Does nothing unless shouldShow is set. Each ad response sets it and the slide-out clears
        // it, so the view is shown once per response.
        if (!this.shouldShow) {
            return
        }
        handler.postDelayed(object : Runnable {
            override fun run() {
                visibility = View.VISIBLE

                // Set each time the view is shown; the listener reads link and adId at click time,
                // so a newer response's values are used.
                this@SlideOperationView.setOnClickListener {
                    provider.handleClick(context, this@SlideOperationView.link, this@SlideOperationView.adId)
                }

                onShown?.invoke()

                handler.postDelayed(object : Runnable {
                    override fun run() {
                        // Until this runs, 2500 ms after scheduling, shouldShow stays true, so
                        // another image that is ready in that window posts a second show.
                        outAnim.start()
                        shouldShow = false
                    }

                }, 2000)
            }

        }, 500)
    }

    private fun loadImage(url: String) {
        val size = OperationUtils.parseImageSize(url)
        // Keeps the image's aspect ratio: width 300 with a parsed size of 600x400 gives 300 * 400
        // / 600 = 200, and toInt truncates any fraction.
        val calcHeight = (width.toFloat() * size.height / size.width).toInt()
        val newLayoutParams = layoutParams
        newLayoutParams.width = width
        // A computed height of 0 leaves the current layout height in place; only the width is
        // applied.
        if (calcHeight != 0) {
            newLayoutParams.height = calcHeight
        }
        layoutParams = newLayoutParams

        val builder = Glide.with(context.applicationContext)
            .load(url)
        builder.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // On failure the view is hidden and scheduleShow is not reached; returning false
                // leaves Glide's own failure handling to run.
                visibility = View.GONE
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // 当前是否处于可用状态
                if (!OperationUtils.isContextAlive(context)) {
                    return false
                }

                // The show is scheduled only after the drawable is ready; returning false lets
                // Glide still set it on this view.
                scheduleShow()

                return false
            }

        })
        builder.into(this@SlideOperationView)
    }
}
