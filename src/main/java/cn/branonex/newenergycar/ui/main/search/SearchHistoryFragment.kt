/*
 * Shows the stored search history and a list of suggested keywords, each in a three-column grid.
 * The view, adapters and observers are built only on the first onCreateView and reused afterwards.
 * History is read from SearchHistoryPrefs and read again on each onSearch. Suggestions and their
 * load state come from a SearchViewModel scoped to this fragment, and that state drives the
 * loading alert, the retry alert and the visibility of the hot group.
 */
package cn.branonex.newenergycar.ui.main.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.extra.state.ViewState
import cn.branonex.newenergycar.ui.main.search.viewmodel.SearchViewModel
import cn.branonex.newenergycar.utils.location.SearchHistoryPrefs
import cn.branonex.newenergycar.utils.ifNotEmpty
import com.dratetia.libraries.clui.tips.LoadingDataTipsView

class SearchHistoryFragment :
    Fragment(),
    SearchActivity.SearchKeywordListener,
    SearchActivity.ResettableFragment {

    companion object {
        fun newInstance(): Fragment {
            return SearchHistoryFragment()
        }
    }

    /**
     * Set only by the first onCreateView, and that same block sets every other lateinit field, so
     * its initialization means all of them are ready.
     */
    lateinit var mainView: ViewGroup
    private lateinit var historyList: RecyclerView
    private lateinit var recyclerHot: RecyclerView
    private lateinit var historyClear: View
    private lateinit var historyGroup: Group
    lateinit var groupHot: Group
    private lateinit var loadingView: LoadingDataTipsView

    private lateinit var viewModel: SearchViewModel

    private lateinit var historyAdapter: SearchKeywordAdapter
    private lateinit var hotAdapter: SearchSuggestAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Building everything once keeps listeners, adapters and observers from being registered
        // again when the view is requested a second time.
        if (!::mainView.isInitialized) {
            mainView = inflater.inflate(R.layout.clavier_fragment_search_history, null) as ViewGroup
            historyList = mainView.findViewById(R.id.history_list)
            historyClear = mainView.findViewById(R.id.history_clear)
            historyGroup = mainView.findViewById(R.id.history_group)
            loadingView = mainView.findViewById(R.id.alert)
            groupHot = mainView.findViewById(R.id.groupHot)
            recyclerHot = mainView.findViewById(R.id.recyclerHot)

            // Clearing wipes the stored history as well as the on-screen list, then hides the
            // history group.
            historyClear.setOnClickListener { v ->
                SearchHistoryPrefs.clearHistory(v.context)
                historyAdapter.clearItems()
                historyGroup.visibility = View.GONE
            }
            historyList.layoutManager = GridLayoutManager(activity, 3)
            recyclerHot.layoutManager = GridLayoutManager(activity, 3)

            historyAdapter = SearchKeywordAdapter(this)
            hotAdapter = SearchSuggestAdapter(this)

            // The first block fills the list and shows the group; the second block hides the
            // group.
            val keywords = SearchHistoryPrefs.getHistory(activity)
            keywords.ifNotEmpty({
                historyAdapter.setItems(keywords)
                historyGroup.visibility = View.VISIBLE
            }, {
                historyGroup.visibility = View.GONE
            })

            historyList.adapter = historyAdapter
            recyclerHot.adapter = hotAdapter

            observeViewModel()
        }

        return mainView
    }

    /**
     * The keyword is not used; the history is read again from SearchHistoryPrefs. Only the
     * non-empty block is passed, so an empty history leaves the group as it was. This needs
     * onCreateView to have run first, because the adapters are lateinit.
     */
    override fun onSearch(keyword: String) {
        SearchHistoryPrefs.getHistory(activity).ifNotEmpty({
            historyAdapter.setItems(it)
            historyGroup.visibility = View.VISIBLE
        })
        // The hot group comes back only if suggestions have already been loaded into the adapter.
        if (hotAdapter.itemCount != 0) {
            groupHot.visibility = View.VISIBLE
        }
    }

    private fun observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        viewModel.getLoadState().observe(this, Observer {
            when (it?.state) {
                ViewState.State.LOADING -> {
                    loadingView.showLoading()
                }
                ViewState.State.FAILED -> {
                    // Retrying hides the alert and the hot group first; the SUCCESS branch shows
                    // the group again.
                    loadingView.showRetry(object : LoadingDataTipsView.RetryListener {
                        override fun onRetry() {
                            loadingView.hideAlert()
                            groupHot.visibility = View.GONE
                            viewModel.retry()
                        }
                    })
                }
                ViewState.State.SUCCESS -> {
                    loadingView.hideAlert()
                    groupHot.visibility = View.VISIBLE
                }
                else -> {
                }
            }
        })
        // Each emitted suggestion list is handed to the hot adapter.
        viewModel.getSuggestions().observe(this, Observer { hotAdapter.setItems(it) })

        // Called once here, after both observers are attached, to start the first request through
        // the same call the Retry button uses.
        viewModel.retry()
    }

}
