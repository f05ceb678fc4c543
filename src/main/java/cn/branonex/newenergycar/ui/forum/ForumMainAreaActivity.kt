/*
 * Shows one forum: a collapsing header with name, post count and picture, three category tabs in a
 * ViewPager, and a pull-to-refresh wrapper. initViews reads the forum fid from the launch intent,
 * binds views and listeners, then fills the tabs and starts an automatic refresh. Each refresh
 * posts a CarEventMarker on EventBus and requests the forum info; ForumLoadCallback then fills the
 * header through showForumInfo. Published topics, failed uploads and reply events also post
 * CarEventMarker. EventBus registration happens in bindViews and ends in onDestroy.
 */
package cn.branonex.newenergycar.ui.forum

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ad.Router
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.event.CarEventMarker
import cn.branonex.newenergycar.model.main.CategoryModel
import cn.branonex.newenergycar.utils.dipToPxInt
import cn.branonex.newenergycar.utils.getCoreService
import cn.branonex.newenergycar.utils.getScreenHeight
import cn.branonex.newenergycar.utils.location.UserPrefs
import cn.branonex.baojia.widget.listFragment.DratetiaPtrRefresh
import cn.branonex.newenergycar.utils.requireLogin
import cn.branonex.newenergycar.utils.showImageWithBuilder
import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.util.TextFormatter
import com.dratetia.libraries.clinfo.widget.CommunityBlockedDialog
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.support.transform.ImageConfig
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ForumMainAreaActivity : BaseActivity2() {

    private lateinit var mAppBar: AppBarLayout
    private lateinit var mTabs: TabLayout
    private lateinit var mViewPager: ViewPager
    private lateinit var mPagerAdapter: CategoryPagerAdapter
    private lateinit var tvForumName: TextView
    private lateinit var clhImg: ImageView
    private lateinit var tvForumInfo: TextView
    private lateinit var ivSend: ImageView
    /**
     * Internal so ForumLoadCallback can end the refresh on every outcome.
     */
    internal lateinit var mPtr: DratetiaPtrRefresh
    /**
     * Set by ForumLoadCallback after a successful load; while it is null, the send button does
     * nothing.
     */
    internal var forumModel: ForumModel? = null
    private var topicTitle: String? = null
    /**
     * Null if the intent lacks the extra; createFragment then yields no fragment.
     */
    private var forumFid: String? = null
    /**
     * True only while the app bar offset is exactly 0; it gates pull-to-refresh.
     */
    private var appBarExpanded: Boolean = false

    /**
     * readIntentExtras must run first because setupTabs builds fragments from forumFid. bindViews
     * must run before setupTabs because setupTabs uses the adapter, tabs and refresh view that
     * bindViews assigns.
     */
    override fun initViews() {
        readIntentExtras()
        bindViews()
        setupTabs()
    }

    private fun readIntentExtras() {
        intent?.let {
            topicTitle = it.getStringExtra("topic_title")
            forumFid = it.getStringExtra("tag_forum_model_main")
        }
    }

    private fun setupTabs() {
        val categories = listOf(
            CategoryModel(1002, "最新回帖"),
            CategoryModel(1003, "最新发帖"),
            CategoryModel(1001, "精华")
        )
        mPagerAdapter.setCategories(categories)
        // Starts on index 1, the 1003 category. onPageSelected collapses the app bar on a page
        // change, so setExpanded(true) follows to leave the header open.
        mTabs.getTabAt(1)?.select()
        mAppBar.setExpanded(true)
        // Runs onRefreshBegin below, which makes the first forum-info request.
        mPtr.autoRefresh()
    }

    private fun bindViews() {
        // Required for the @Subscribe handler onAddEvent; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        ivSend = findViewById(R.id.ivSend)

        mAppBar = findViewById(R.id.app_bar_layout)
        mPtr = findViewById(R.id.ptr_frame_layout)
        mViewPager = findViewById(R.id.viewPager)
        mTabs = findViewById(R.id.tabs)
        tvForumInfo = findViewById(R.id.tvForumInfo)
        tvForumName = findViewById(R.id.tvForumName)
        clhImg = findViewById(R.id.forum_img)

        mPagerAdapter = CategoryPagerAdapter(supportFragmentManager)
        mViewPager.adapter = mPagerAdapter
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Collapses the header with animation whenever the user changes tabs.
                mAppBar.setExpanded(false, true)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        mTabs.setupWithViewPager(mViewPager)

        mAppBar.addOnOffsetChangedListener(object : AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                appBarExpanded = verticalOffset == 0
                // Title fades in as the app bar collapses
                val percent = ((-verticalOffset - 0) * 1.0f / mAppBar.totalScrollRange * 255).toInt()
                // The value is an alpha from 0 to 255: 0 at offset 0, and 255 when the offset
                // reaches -totalScrollRange. At half the range it is 127, which is hex 7f.
                var alphaStr = Integer.toHexString(percent)
                // A single hex digit such as "a" for 10 becomes "0a", so the colour string always
                // has two alpha digits.
                if (alphaStr.length == 1) {
                    alphaStr = "0$alphaStr"
                }
                // Builds #AARRGGBB black with that alpha, for example #7f000000 halfway and
                // #ff000000 fully collapsed.
                toolbar?.setTitleTextColor(Color.parseColor("#" + alphaStr + "000000"))
            }
        })
        mPtr.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // A refresh both notifies EventBus subscribers and reloads the header info.
                EventBus.getDefault().post(CarEventMarker())
                requestForumData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                // Pulling only works when the header is fully expanded and the content can't
                // scroll further up, so list scrolling isn't taken over by the pull.
                return appBarExpanded && !PtrDefaultHandler.canChildScrollUp(content)
            }
        })

        ivSend.setOnClickListener {
            this.requireLogin {
                // Proceeds only when showIfBlocked returns false, after the login check passes.
                if (!CommunityBlockedDialog.showIfBlocked(
                        this,
                        this.supportFragmentManager
                    )
                ) {
                    // Needs the loaded forum model for the name, so a tap before the first
                    // successful load does nothing.
                    forumModel?.let {
                        Router.openSendTopic(this, forumFid, it.name)
                    }
                }

            }
        }
    }

    private fun requestForumData() {
        // Action 1 is the code ForumLoadCallback compares against the reply.
        getCoreService().getForumInfo(forumFid, UserPrefs.getUserId(this))
            .enqueue(ForumLoadCallback(1, this, this))
    }

    internal fun showForumInfo(forumModel: ForumModel) {
        tvForumName.text = forumModel.name
        // all_posts goes through TextFormatter as a string and is shown inside the fixed Chinese
        // text.
        tvForumInfo.text = "最近${TextFormatter.formatCount(forumModel.all_posts.toString())}讨论"

        clhImg.showImageWithBuilder(forumModel.picture, ImageConfig.Builder().roundCorner(3))


    }

    /**
     * Relays an AddReplyEvent as a CarEventMarker.
     */
    @Subscribe
    fun onAddEvent(event: AddReplyEvent) {
        EventBus.getDefault().post(CarEventMarker())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int = R.layout.forum_main_area_layout

    override fun handleBroadcast(intent: Intent?) {
        intent?.let {
            // These are the two actions that shouldRegisterReceiver adds to the filter.
            if (it.action == "action_send_topic_end" || it.action == "receiver_single_upload_fail") {
                EventBus.getDefault().post(CarEventMarker())
            }
        }
    }

    override fun shouldRegisterReceiver(filter: IntentFilter): Boolean {
        filter.addAction("action_send_topic_end")
        filter.addAction("receiver_single_upload_fail")
        return true
    }

    /**
     * Keeps one fragment per category id in fragmentCache, and keys pages by id rather than by
     * position.
     */
    inner class CategoryPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private var categories: List<CategoryModel> = arrayListOf()
        private val fragmentCache = SparseArray<Fragment>()

        fun setCategories(categoryModels: List<CategoryModel>) {
            categoryModels.forEach {
                // Creates a fragment only for ids not yet cached, so a repeat call with the same
                // ids reuses the earlier fragments.
                if (fragmentCache.indexOfKey(it.id) < 0) {
                    fragmentCache.put(it.id, createFragment(it))
                }
            }
            this.categories = categoryModels
            // Together with POSITION_NONE in getItemPosition, this makes the ViewPager rebuild
            // every page after the categories change.
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return categories.size
        }

        override fun getItem(position: Int): Fragment {
            val fragment = fragmentCache[categories[position].id]
            // Fragments that implement OnPageChangeListener receive the pager's page changes.
            if (fragment is ViewPager.OnPageChangeListener) {
                mViewPager.addOnPageChangeListener(fragment)
            }
            return fragment
        }

        override fun getItemId(position: Int): Long {
            // FragmentPagerAdapter uses this id in the fragment tag, so each category keeps the
            // same tag whatever its position.
            return categories[position].id.toLong()
        }

        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence? {

            return categories[position].name
        }

        /**
         * Returns null when forumFid or the category is null; otherwise it creates a fragment for
         * that fid and category id.
         */
        private fun createFragment(categoryModel: CategoryModel?): Fragment? {
            return forumFid?.let {
                categoryModel?.let { it1 -> FragmentClassifyContent.create(it, it1.id) }
            }
        }
    }

    companion object Launcher {
        init {
            getScreenHeight()
            dipToPxInt(20)
            dipToPxInt(6)
        }

        @JvmStatic
        fun start(context: Context, fid: String) {
            val starter = Intent(context, ForumMainAreaActivity::class.java)
            // Uses the same key that readIntentExtras reads into forumFid.
            starter.putExtra("tag_forum_model_main", fid)
            context.startActivity(starter)
        }
    }
}
