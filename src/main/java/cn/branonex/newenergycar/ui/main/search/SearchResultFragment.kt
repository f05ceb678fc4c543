/*
 * Hosts the tabbed search results: a ViewPager of three pre-built tab fragments, with a TabLayout
 * that shows their titles. It creates three search view models in its own scope. Because the tabs
 * are its child fragments, tabs that look up a model from their parent get these same instances. A
 * keyword reaches the models first from the arguments set by newInstance, then from each onSearch
 * call.
 */
package cn.branonex.newenergycar.ui.main.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ui.main.search.viewmodel.CarSearchViewModel
import cn.branonex.newenergycar.ui.main.search.viewmodel.SeriesSearchViewModel
import cn.branonex.newenergycar.ui.main.search.viewmodel.ShopSearchViewModel
import com.google.android.material.tabs.TabLayout

class SearchResultFragment : Fragment(), SearchActivity.SearchKeywordListener {

    companion object {
        @JvmStatic
        fun newInstance(keyword: String): SearchResultFragment {
            val args = Bundle()

            val fragment = SearchResultFragment()
            // The key must match the one read in applyKeywordFromArguments.
            args.putString("key_word", keyword)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mainView: ViewGroup

    private lateinit var mTabs: TabLayout
    private lateinit var mViewPager: ViewPager
    private lateinit var mPagerAdapter: SearchPagerAdapter

    private lateinit var infoViewModel: SeriesSearchViewModel
    private lateinit var topicViewModel: ShopSearchViewModel
    private lateinit var carViewModel: CarSearchViewModel

    /**
     * Parallel to fragments: the title at each index labels the page at the same index.
     */
    private val titles = arrayOf("车系", "资讯", "帖子")
    /**
     * Created once with this fragment and returned by getItem every time, so each page keeps a
     * single instance.
     */
    private val fragments: Array<BaseSearchResultFragment> = arrayOf(
        CarTabFragment.newInstance(),
        InfoTabFragment.newInstance(),
        SearchResultFragment2.newInstance()
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!::mainView.isInitialized) {
            mainView = inflater.inflate(R.layout.clavier_fragment_search_result, null) as ViewGroup

            mTabs = mainView.findViewById(R.id.tabs)
            mViewPager = mainView.findViewById(R.id.viewPager)

            // The child fragment manager makes this fragment the parentFragment of each tab.
            mPagerAdapter = SearchPagerAdapter(childFragmentManager)
            mViewPager.adapter = mPagerAdapter

            mTabs.setupWithViewPager(mViewPager)

            infoViewModel = ViewModelProviders.of(this).get(SeriesSearchViewModel::class.java)
            topicViewModel = ViewModelProviders.of(this).get(ShopSearchViewModel::class.java)
            carViewModel = ViewModelProviders.of(this).get(CarSearchViewModel::class.java)

            // Runs after the three view models exist, since it calls search on each of them.
            applyKeywordFromArguments()
        }

        return mainView
    }

    inner class SearchPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int = titles.size

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE marks every page as changed whenever the adapter is notified, so the
            // ViewPager rebuilds all pages.
            return PagerAdapter.POSITION_NONE
        }
    }

    /**
     * Forwards a new search keyword to the view models that have been created.
     *
     * @param keyword search keyword
     */
    override fun onSearch(keyword: String) {
        // If onSearch arrives before onCreateView, none of the models exist yet and this keyword
        // is dropped. onCreateView then searches with the keyword from the arguments instead.
        if (::infoViewModel.isInitialized) {
            infoViewModel.search(keyword)
        }
        if (::topicViewModel.isInitialized) {
            topicViewModel.search(keyword)
        }
        if (::carViewModel.isInitialized) {
            carViewModel.search(keyword)
        }
    }

    private fun applyKeywordFromArguments() {
        arguments?.let {
            // Throws if arguments exist without a key_word entry; with no arguments at all,
            // nothing is searched.
            val keyword = it.getString("key_word")!!
            infoViewModel.search(keyword)
            topicViewModel.search(keyword)
            carViewModel.search(keyword)
        }
    }

}
