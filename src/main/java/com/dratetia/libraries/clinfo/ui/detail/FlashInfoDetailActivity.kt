/*
 * Shows a full-screen pager of flash news items that opens from, and closes back to, a view held
 * by InfoCache. The cached list starting at the given topic id fills a TopicPagerAdapter, and a
 * cache change listener refills it whenever the cache changes. Each page selection loads that
 * item's first image into the top image, logs an event and may call notifyReset on the cache. The
 * top image view is first looked up inside loadTopImage, so initViews26 must call that before
 * anything else touches the top image.
 */
package com.dratetia.libraries.clinfo.ui.detail

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.base.BaseDetailActivity
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.ui.detail.comment.TopicPagerAdapter
import com.dratetia.libraries.clinfo.ui.detail.widget.touchcloseview.TouchCloseController
import com.dratetia.libraries.clinfo.ui.detail.widget.touchcloseview.TouchCloseRelativeLayout
import com.dratetia.libraries.clinfo.ui.info.InfoCache
import com.dratetia.libraries.clinfo.utils.prefs.MainPrefs
import com.dratetia.libraries.clinfo.widget.FlashGuideDialog
import com.dratetia.support.clutils.util.StatusBarUtils
import com.branonex.libries.topic.compose.ImageUrlUtils
import com.facebook.drawee.view.SimpleDraweeView

class FlashInfoDetailActivity : BaseDetailActivity() {

    companion object {
        val topicIdKey = "topic_id"

        val topImgKey = "top_img"

        val fromSchemaKey = "from_schema"

        @JvmStatic
        fun start(context: Context, topicId: String?, topImg: String?, fromSchema: Boolean, bundle: Bundle?) {
            var intent = Intent(context, FlashInfoDetailActivity::class.java).apply {
                putExtra(topicIdKey, topicId)
                putExtra(topImgKey, topImg)
                putExtra(fromSchemaKey, fromSchema)
            }
            when (bundle) {
                null -> context.startActivity(intent)
                else -> ContextCompat.startActivity(context, intent, bundle)
            }
        }

    }

    private lateinit var tcLayout: TouchCloseRelativeLayout
    private lateinit var topImage: SimpleDraweeView
    private lateinit var vpView: ViewPager
    private lateinit var flashInfoVpAdapter: TopicPagerAdapter
    private var infoList: List<InfoFeedItem>? = null
    private var topImgUrl: String = ""
    private var topicId: String = ""
    /**
     * Created on first use only; NONE skips locking, so it assumes access from the main thread.
     */
    private val touchCloseController by lazy(LazyThreadSafetyMode.NONE) { TouchCloseController() }

    /**
     * tcLayout is lateinit, so calling this before initViews has run throws.
     */
    fun getTouchCloseLayout(): TouchCloseRelativeLayout {
        return tcLayout
    }

    override fun onClick(view: View?) {

    }

    override fun getLayoutId(): Int = R.layout.clinfo_fragment_flash_detail

    override fun initViews() {
        // The flag is cleared before the dialog is shown, so the guide appears at most once per
        // stored preference.
        if (MainPrefs.shouldShowFlashGuide()) {
            MainPrefs.setShouldShowFlashGuide(false)
            FlashGuideDialog(this).show()
        }

        overridePendingTransition(0, 0)
        // The orientation is locked to portrait on every API level except 26 (O), where no
        // orientation is requested.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        initViews26()
        StatusBarUtils.setFullScreen(this, true)
        StatusBarUtils.setStatusBarColor2(this, Color.parseColor(""))
        StatusBarUtils.setFullScreenLayout(this, false)
    }

    private fun initViews26() {
        tcLayout = findViewById(R.id.tc_Layout)
        vpView = findViewById(R.id.vp_view)

        // The same topic id is used for the first tracking event and later as the start point for
        // reading items from the cache.
        topicId = intent.getStringExtra(topicIdKey)
        EventTracker.track(this, "804_flashnews_list", topicId)
        // topImgUrl stays an empty string when the extra is missing or empty.
        if (!intent.getStringExtra(topImgKey).isNullOrEmpty()) {
            topImgUrl = intent.getStringExtra(topImgKey)
        }
        intent.getBooleanExtra(fromSchemaKey, true)

        loadTopImage(topImgUrl)

        // Both views stay hidden until the enter animation's callback runs, which makes them
        // visible again.
        vpView.visibility = View.GONE
        topImage.visibility = View.INVISIBLE

        touchCloseController.startEnterAnimation(InfoCache.instance.getView(), topImage, findViewById(R.id.ll_root), topImgUrl) {
            vpView.visibility = View.VISIBLE
            topImage.visibility = View.VISIBLE
        }
        tcLayout.bindCloseView(topImage, vpView)

        flashInfoVpAdapter = TopicPagerAdapter(supportFragmentManager)
        vpView.adapter = flashInfoVpAdapter

        infoList = InfoCache.instance.getItemsFrom(topicId)
        flashInfoVpAdapter.setItems(infoList)
        // A list of one or two items triggers notifyReset at once, because the page-selection
        // check for the second-to-last page would otherwise only fire after a swipe.
        if (null != infoList && (infoList!!.size == 1 || infoList!!.size == 2))
            InfoCache.instance.notifyReset()

        InfoCache.instance.setChangeListener(object : InfoCache.ChangeListener {
            // This reassigns infoList, so onPageSelected always indexes the latest list from the
            // cache.
            override fun onItemsChanged() {
                infoList = InfoCache.instance.getItemsFrom(topicId)
                flashInfoVpAdapter.setItems(infoList)
            }

        })

        vpView.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                infoList?.let {
                    InfoCache.instance.notifyItemScroll(it[position])
                    it[position].imgs?.firstOrNull()?.let { loadTopImage(it) }
                    EventTracker.track(this@FlashInfoDetailActivity, "804_flashnews_list", it[position].info_tid)
                    // With 10 items, selecting position 8 (size - 2) calls notifyReset; with a
                    // single item the check is 1 - 2 = -1 and never matches.
                    if (position == it.size - 2)
                        InfoCache.instance.notifyReset()
                }
            }
        })

    }


    /**
     * Records the URL so the exit animation uses the image currently on screen.
     */
    fun loadTopImage(imgUrl: String) {
        topImgUrl = imgUrl
        val displayMetrics = resources.displayMetrics
        var w = displayMetrics.widthPixels
        topImage = findViewById(R.id.ivBig) as SimpleDraweeView
        var pointImage = ImageUrlUtils.parseImageSize(imgUrl)
        // The image is resized only when its size parses as positive. For example, a 1080-pixel
        // screen and a 540x300 image give scale 2.0, so the view becomes 1080x600; otherwise the
        // layout size is left as it is.
        if (pointImage.x > 0 && pointImage.y > 0) {
            // fit the image to the screen width, keeping its aspect ratio
            val scale = w * 1.0f / pointImage.x

            val layoutParams = topImage.layoutParams
            layoutParams.width = w
            layoutParams.height = (pointImage.y * scale).toInt()
            topImage.layoutParams = layoutParams
        }
        topImage.setImageURI(imgUrl)
    }

    override fun onBackPressed() {
        // super is not called; closing goes through the controller's exit animation back to the
        // view held by InfoCache.
        tcLayout.visibility = android.view.View.GONE
        touchCloseController.startExitAnimation(topImage, InfoCache.instance.getView(), findViewById(R.id.ll_root), topImgUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener registered in initViews26, which captures this activity and its
        // adapter.
        InfoCache.instance.clearChangeListener()
    }
}
