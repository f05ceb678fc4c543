/*
 * Renders a Pangolin express feed ad into a container, and falls back to a view built by a
 * subclass when loading or rendering gives nothing usable. renderWithView starts the load with a
 * chosen width. The load callback either goes straight to showAd, or attaches an interaction
 * listener and calls render(). render() then reports through onRenderSuccess, which places the SDK
 * view, or through onRenderFail, which again calls showAd. The loaded object is kept in
 * expressObject so that onRemoved can destroy it. Subclasses supply createView and may override
 * wrapView and getDefaultWidth.
 */
package com.dratetia.support.ad.pangolin.c.a

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bykv.vk.openvk.TTNtExpressObject
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.event.EventTracker
import com.dratetia.support.ad.pangolin.R
import com.dratetia.support.ad.pangolin.a.ExpressLoadCallback
import com.dratetia.support.ad.pangolin.b.isDestroyed
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.data.PangolinAdLoader
import com.dratetia.support.ad.utils.AdEventTracker
import com.dratetia.support.ad.utils.adMainHandler
import com.dratetia.support.ad.view.AdContainer2
import com.dratetia.support.ad.view.SimpleAdStateListener
import com.dratetia.support.ad.view.display.AdViewRenderer
import com.dratetia.support.clutils.util.DensityUtils

abstract class ExpressAdView : AdViewRenderer() {

    /**
     * Only accepts writes this, and it stores whatever data it was given; subclasses can read it.
     */
    protected var adData: AdData? = null
        private set
    /**
     * Reassigned on every load result, including to null when the map has no entry for the code
     * id.
     */
    private var expressObject: TTNtExpressObject? = null
    override fun getLayoutRes() = R.layout.clad_pangolin_container

    /**
     * Releases the SDK object after the base cleanup; when nothing was loaded there is nothing to
     * destroy.
     */
    override fun onRemoved() {
        super.onRemoved()
        if (expressObject != null) {
            expressObject!!.destroy()
        }
    }

    /**
     * The data is stored before the type check, so adData changes even when false is returned.
     */
    override fun accepts(data: AdData): Boolean {
        adData = data
        return data is PangolinAdData
    }

    override fun renderWithView(container: AdContainer2, group: View, data: AdData) {
        // Both the SDK's rendered view and the fallback view are placed in this frame, replacing
        // whatever it held.
        val frameLayout = group.findViewById<FrameLayout>(R.id.clad_gdt_container)
        val context = container.context

        // A positive subclass width wins. Otherwise the screen's pixel width goes through
        // DensityUtils.px2dp. For example, an override returning 320f gives 320f, while the
        // default -1f falls back to the screen width.
        val width = if (getDefaultWidth(context) > 0) {
            getDefaultWidth(container.context)
        } else {
            DensityUtils.px2dp(container.context.resources.displayMetrics.widthPixels).toFloat()
        }
        // Data that is not PangolinAdData is neither loaded nor given a fallback here.
        if (data is PangolinAdData) {
            EventTracker.report(
                AdManager.config.application,
                "ads_sdk_event", "头条开始请求_" + data.id
            )
            AdEventTracker.recordRequest(data)
            // The height argument is always 0f; only the width changes between calls.
            PangolinAdLoader.loadExpressAd(
                context,
                data,
                width,
                0f,
                object : ExpressLoadCallback {
                    override fun onAdLoaded(ads: Map<String, TTNtExpressObject?>) {
                        // The load can finish after the screen has gone away; in that case no view
                        // or listener is touched.
                        if (isDestroyed(container.context)) {
                            return
                        }
                        // Results are keyed by code id, so a missing or null entry is treated as
                        // no ad and goes to the fallback.
                        expressObject = ads[data.codeId]
                        if (expressObject == null) {
                            showAd(container, frameLayout, data)
                        } else {
                            val priority: Int
                            // interactionType values 2 to 5 are copied through unchanged and
                            // anything else becomes -1. For example, 3 gives priority 3, while 1
                            // or 6 gives -1.
                            when (expressObject!!.interactionType) {
                                2 -> priority = 2
                                3 -> priority = 3
                                4 -> priority = 4
                                5 -> priority = 5
                                else -> priority = -1
                            }
                            // The local val named priority shadows the inherited property, so the
                            // qualified this is needed to assign the property.
                            this@ExpressAdView.priority = priority
                            position = 1

                            // Two events are logged with the interaction type and data id before
                            // rendering starts.
                            EventTracker.report(
                                AdManager.config.application,
                                "ads_info_event", "头条_信息流_" + expressObject!!.interactionType + "_" + data.id
                            )
                            EventTracker.report(
                                AdManager.config.application,
                                "ads_sdk_event", "头条类型_" + expressObject!!.interactionType + "_" + data.id
                            )

                            // The interaction listener is attached first, so it is in place before
                            // render() starts.
                            expressObject!!
                                .setExpressInteractionListener(object : TTNtExpressObject.ExpressNtInteractionListener {
                                    override fun onClicked(
                                        view: View?,
                                        interactionType: Int
                                    ) {
                                        EventTracker.report(
                                            AdManager.config.application,
                                            "ads_sdk_event", "头条_点击_" + data.id
                                        )
                                        // Each click is reported on the data first, then passed to
                                        // the container's state listener if one is set.
                                        data.reportClick(container)
                                        if (container.stateListener != null) {
                                            container.stateListener!!.onAdClick(data)
                                        }
                                    }

                                    override fun onRenderFail(
                                        view: View?,
                                        msg: String?,
                                        code: Int
                                    ) {
                                        EventTracker.report(
                                            AdManager.config.application,
                                            "ads_sdk_event", "头条SDK渲染失败code:" + code + "_" + data.id
                                        )
                                        // A render failure shows the same fallback view as an
                                        // empty load, on the main thread, as it may be reported
                                        // off it.
                                        if (Looper.myLooper() == Looper.getMainLooper()) {
                                            showAd(container, frameLayout, data)
                                        } else {
                                            adMainHandler.post { showAd(container, frameLayout, data) }
                                        }
                                    }

                                    override fun onRenderSuccess(
                                        view: View?,
                                        width: Float,
                                        height: Float
                                    ) {
                                        // Success is recorded before the size check. A zero-size
                                        // result is therefore recorded as a success here and then
                                        // as a failure inside showAd.
                                        AdEventTracker.recordResult(data, true)
                                        // The SDK view is used only when it is non-null and has
                                        // positive width and height. For example, a height of 0f
                                        // sends the flow to showAd instead.
                                        if (view != null && width > 0.0f && height > 0.0f) {
                                            if (onDismiss != null) {
                                                onDismiss!!.invoke()
                                            }
                                            container.setOnClickListener(null)
                                            val inner = wrapView(view)
                                            // Existing children, such as an earlier fallback view,
                                            // are cleared so that the wrapped SDK view is the
                                            // frame's only child.
                                            frameLayout.removeAllViews()
                                            frameLayout.addView(inner)
                                            if (container.stateListener is SimpleAdStateListener) {
                                                (container.stateListener as SimpleAdStateListener).onRendered()
                                            }
                                        } else {
                                            showAd(container, frameLayout, data)
                                        }
                                    }

                                    // Exposure is reported when the SDK says the view was shown,
                                    // not when it was added to the frame.
                                    override fun onShow(view: View?, interactionType: Int) {
                                        EventTracker.report(
                                            AdManager.config.application,
                                            "ads_sdk_event", "头条_曝光_" + data.id
                                        )
                                        data.reportExposure(container)
                                        if (container.stateListener != null) {
                                            container.stateListener!!.onAdShow(data)
                                        }
                                    }

                                })
                            // Rendering finishes in one of the listener's render callbacks, not in
                            // this call.
                            expressObject!!.render()
                        }
                    }

                })
        }
    }

    /**
     * Hook for subclasses to wrap the SDK view before it is added; by default the view is returned
     * unchanged.
     */
    open fun wrapView(view: View?): View? {
        return view
    }

    /**
     * Shared fallback for an empty load, a failed render and a zero-size render. It records the
     * failure, then either hands off to onShow and stops, or runs onDismiss, reports exposure and
     * shows the subclass view.
     */
    fun showAd(container: AdContainer2, parent: ViewGroup, data: PangolinAdData) {
        if (isDestroyed(container.context)) {
            return
        }
        EventTracker.report(
            AdManager.config.application,
            "ads_sdk_event", "头条SDK返回失败_" + data.id
        )
        AdEventTracker.recordResult(data, false)
        // When onShow is set it replaces the fallback entirely: no exposure, no onAdShow and no
        // view from createView.
        if (onShow != null) {
            onShow!!.invoke()
            return
        }
        if (onDismiss != null) {
            onDismiss!!.invoke()
        }
        // Exposure and onAdShow are reported before the fallback view is attached.
        data.reportExposure(container)
        if (container.stateListener != null) {
            container.stateListener!!.onAdShow(data)
        }
        // createView may return a view that already has a parent. It is detached first because a
        // View can have only one parent, and addView throws otherwise.
        val view = createView(container, parent, data)
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
        parent.removeAllViews()
        parent.addView(view)
        if (container.stateListener is SimpleAdStateListener) {
            (container.stateListener as SimpleAdStateListener).onRendered()
        }
    }

    /**
     * Builds the fallback view shown when no SDK view can be used; it is called on every showAd
     * that is not handled by onShow.
     */
    abstract fun createView(
        container: AdContainer2,
        parent: ViewGroup,
        data: PangolinAdData
    ): View

    /**
     * Any value that is not above zero, such as this default, makes renderWithView use the screen
     * width.
     */
    open fun getDefaultWidth(context: Context): Float {
        return -1f
    }
}
