/*
 * Shows the newbie guide as tabs, one page per category fetched from the feed service. initViews
 * binds the views, connects the pager adapter to the tabs and then starts the category request, in
 * that order. When the response body's code equals 1, CategoryCallback appends the returned items
 * to its list and passes that list to CategoryPagerAdapter. The adapter builds and caches one
 * fragment per category id. For any other code, for a null body and for a failed call, the loading
 * view shows "暂无内容" instead. The pending call is kept in categoryCall so that onDestroy can cancel
 * it.
 */
package cn.branonex.newenergycar.ui.main

import android.content.Context
import android.content.Intent
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.main.SelectableItem
import cn.branonex.newenergycar.state.NetworkState.Failed
import cn.branonex.newenergycar.state.NetworkState.Finished
import cn.branonex.newenergycar.state.NetworkState.Running
import cn.branonex.newenergycar.utils.getFeedService
import com.dratetia.libraries.clinfo.widget.NoScrollViewPager
import com.dratetia.libraries.clinfo.ui.info.InfoFragment2
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.google.android.material.tabs.TabLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

/**
 * 新手宝典
 */
class NewDriverActivity : BaseActivity2() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NewDriverActivity::class.java))
        }
    }

    private lateinit var mTabs: TabLayout
    private lateinit var mViewPager: NoScrollViewPager
    private lateinit var mPagerAdapter: CategoryPagerAdapter
    private lateinit var loading: LoadingDataTipsView
    /**
     * Set just before enqueue and read only by onDestroy.
     */
    private var categoryCall: Call<DataResponse<List<SelectableItem>>>? = null

    override fun onDestroy() {
        categoryCall?.cancel()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_driver
    }

    override fun initViews() {
        setTitle("新手宝典")
        setupTabs()
        loadCategories()
    }

    private fun setupTabs() {
        mTabs = findViewById(R.id.tabs)
        mViewPager = findViewById(R.id.viewPager)
        loading = findViewById(R.id.loading)
        // Hidden at start. Only the callback shows it again, with a message, when no categories
        // arrive.
        loading.hideAlert()
        mTabs.setupWithViewPager(mViewPager)
        // The adapter starts with an empty list, so the pager has zero pages until setCategories
        // runs.
        mPagerAdapter = CategoryPagerAdapter(supportFragmentManager)
        mViewPager.adapter = mPagerAdapter
        mTabs.setupWithViewPager(mViewPager)
    }

    private fun loadCategories() {
        val categoryList = ArrayList<SelectableItem>()
        val call = getFeedService().getNewbieCategories()
        categoryCall = call
        // The literal 1 is the code that CategoryCallback compares with the response body's code
        // to decide success.
        call.enqueue(CategoryCallback(1, this, this, categoryList))
    }

    inner class CategoryPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private var categories: List<SelectableItem> = ArrayList()
        /**
         * Fragments are keyed by category id and kept across setCategories calls, so a category
         * that arrives again reuses its existing fragment.
         */
        private val fragments = SparseArray<Fragment>()

        fun setCategories(categories: List<SelectableItem>) {
            this.categories = categories
            categories.forEach {
                // indexOfKey returns a negative value for a missing key, so only ids not seen
                // before get a new fragment.
                if (fragments.indexOfKey(it.id) < 0) {
                    fragments.put(it.id, createFragment(it))
                }
            }
            // Together with POSITION_NONE, this makes the pager drop and re-request every page, so
            // tabs and titles follow the new list.
            notifyDataSetChanged()
        }

        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        /**
         * It runs after categories has been assigned, so indexOf gives the item's tab index; for
         * example, the third category gets pos 2. getDimension returns the top_todaynews dimension
         * converted to pixels.
         */
        private fun createFragment(item: SelectableItem): Fragment {
            return InfoFragment2.newInstance(
                item.id.toString(),
                item.name,
                categories.indexOf(item),
                this@NewDriverActivity.resources.getDimension(R.dimen.top_todaynews)
            )
        }

        override fun getCount(): Int {
            return categories.size
        }

        override fun getItem(position: Int): Fragment {
            // The fragment comes from the cache that setCategories filled, so each position maps
            // to the fragment built for its category id.
            val fragment = fragments.get(categories[position].id)
            // Cached fragments that also listen for page changes are registered with the pager
            // when it asks for them.
            if (fragment is ViewPager.OnPageChangeListener) {
                mViewPager.addOnPageChangeListener(fragment)
            }
            return fragment
        }

        /**
         * Using the category id rather than the position keeps a fragment tied to its category
         * when the list order changes.
         */
        override fun getItemId(position: Int): Long {
            return categories[position].id.toLong()
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return categories[position].name
        }
    }

    class CategoryCallback(
        val code: Int,
        private val activity: NewDriverActivity,
        context: NewDriverActivity,
        val list: ArrayList<SelectableItem>,
    ) :
        Callback<DataResponse<List<SelectableItem>>> {
        override fun onResponse(
            call: Call<DataResponse<List<SelectableItem>>>?,
            response: Response<DataResponse<List<SelectableItem>>>?
        ) {
            // Retrofit returns a null body for non-2xx responses, so those fall through to the
            // empty message.
            val data = response?.body()
            if (data != null) {
                // On a matching code the method returns early, so the empty message is never shown
                // on success. For example, three returned items give the adapter a count of 3.
                if (data.code == code) {
                    (data as? DataResponse<*>)?.data?.let { topics ->
                        list.addAll(topics as MutableList<SelectableItem>)
                        activity.mPagerAdapter.setCategories(list)
                    }
                    return
                } else {
                    Failed(if (!data.message.isNullOrEmpty()) data.message else "服务器异常，无法获取数据")
                }
            } else {
                Running
            }
            // Reached for a code other than the expected one and for a null body.
            activity.loading.showMessage("暂无内容")
        }

        override fun onFailure(
            call: Call<DataResponse<List<SelectableItem>>>?,
            t: Throwable?
        ) {
            Finished
            // Covers network errors and also a call cancelled by onDestroy.
            activity.loading.showMessage("暂无内容")
        }


    }
}
