/*
 * Shows search results in a list backed by a view model that each subclass supplies through
 * createViewModel. The first onCreateView inflates and caches the layout, builds the list with a
 * SearchResultAdapter and a load-more footer, then creates the view model and observes its live
 * data with the fragment as lifecycle owner. Load state drives the tips view, keyword updates go
 * to search history and the adapter, data replaces the rows and nextData appends to them. Searches
 * arrive through onSearch, and the footer's more action calls refresh.
 */
package cn.branonex.newenergycar.ui.main.search

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.extra.state.ViewState
import cn.branonex.newenergycar.ui.main.search.viewmodel.BaseSearchViewModel
import cn.branonex.newenergycar.utils.location.SearchHistoryPrefs
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView

abstract class BaseSearchResultFragment : Fragment(), SearchActivity.SearchKeywordListener {

    /**
     * Called once, from observeViewModel; the subclass picks the scope, as SearchResultFragment2
     * does by taking a ShopSearchViewModel from its parent fragment.
     */
    abstract fun createViewModel(): BaseSearchViewModel
    private lateinit var viewModel: BaseSearchViewModel
    private var mainView: ViewGroup? = null
    private lateinit var resultList: RecyclerView
    private lateinit var adapter: SearchResultAdapter
    private lateinit var loadingView: LoadingDataTipsView
    private lateinit var footView: LoadMoreView
    private lateinit var tvEmpty: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root view is kept across view recreations, so this setup and the observers run once
        // per fragment instance and later calls return the same view.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_search_result, null) as ViewGroup
            resultList = mainView!!.findViewById(R.id.result_list)
            tvEmpty = mainView!!.findViewById(R.id.tvEmpty)
            resultList.layoutManager =
                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            adapter = SearchResultAdapter(inflater.context)
            resultList.adapter = adapter
            footView = LoadMoreView(activity, R.drawable.branonex_view_more_foot)
            adapter.addFooter(footView)
            footView.setListView(resultList)
            // The lambda reads viewModel only when the footer fires, so it can be set up here
            // before observeViewModel assigns it.
            footView.setOnMoreListener { viewModel.refresh() }

            loadingView = mainView!!.findViewById(R.id.alert)

            // Runs after every view field is assigned, because the observers write to the adapter,
            // footer, tips view and empty text.
            observeViewModel()
        }
        return mainView
    }


    private fun observeViewModel() {
        viewModel = createViewModel()
        viewModel.getLoadState().observe(this, Observer {
            it?.run {
                when (it.state) {
                    ViewState.State.LOADING -> {
                        loadingView.showLoading()
                    }
                    ViewState.State.SUCCESS -> {
                        loadingView.hideAlert()
                    }
                    ViewState.State.FAILED -> {
                        // Retry stops the tips view's loading animation and calls reset on the
                        // view model; load states other than the three handled here are ignored.
                        loadingView.showRetry {
                            loadingView.stopLoading()
                            viewModel.reset()
                        }
                    }
                    else -> {
                    }
                }
            }
        })
        viewModel.getKeywordLive().observe(this, Observer {
            it?.run {
                // Each emitted keyword is added to search history and handed to the adapter, which
                // passes it on to its binders for highlighting.
                SearchHistoryPrefs.addHistory(activity, this)
                adapter.setKeyword(this)
            }
        })
        viewModel.data.observe(this, Observer {
            showData(it)
        })
        viewModel.nextData.observe(this, Observer {
            showNextData(it)
        })
    }


    private fun showData(list: List<Any>?) {
        if (list == null) {
            return
        }
        if (list.isEmpty()) {
            // An empty result clears any items left from an earlier search and shows the "nothing
            // found" message.
            adapter.clearItems()
            if (adapter.getDataCount() == 0) {
                tvEmpty.text =
                    Html.fromHtml("没有找到<font color='#4383FF'>“${viewModel.getKeywordLive().value}”</font>相关内容")
                tvEmpty.visibility = View.VISIBLE
                adapter.clearItems()
            } else {
                tvEmpty.visibility = View.GONE
            }
            footView.reset()
        } else {
            tvEmpty.visibility = View.GONE
            // Lists shorter than 20 reset the footer, while 20 or more call showSeeMore(false);
            // for example, 15 results reset it and 20 results do not.
            if (list.size < 20) {
                footView.reset()
            } else {
                footView.showSeeMore(false)
            }
            adapter.setItems(list)
        }
    }

    /**
     * Appends a further batch below the current rows; null is ignored, and an empty batch only
     * resets the footer and keeps the rows.
     */
    private fun showNextData(list: List<Any>?) {
        if (list == null) {
            return
        }
        if (list.isEmpty()) {
            footView.reset()
        } else {
            if (list.size < 20) {
                footView.reset()
            } else {
                footView.showSeeMore(false)
            }
            adapter.appendItems(list)
        }
    }

    /**
     * An empty keyword is dropped without a search. viewModel is assigned in the first
     * onCreateView, so this must not be called before it.
     */
    override fun onSearch(keyword: String) {
        (if (keyword.isNotEmpty()) keyword else null)?.let {
            viewModel.search(it)
        }
    }

}
