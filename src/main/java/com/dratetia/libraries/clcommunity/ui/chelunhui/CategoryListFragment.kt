/*
 * Shows a paged list of forum feeds whose contents come from ForumListViewModel. newInstance
 * stores the type in the arguments, and onBeforeInit reads it back so that getAdapter can build
 * ForumFeedFragment with it. initData creates the view model and registers four observers. The
 * first-page data replaces the list, and the next-page data is appended to it. Two state streams
 * drive the tips, errors and the end-of-list footer for the first load and for later pages.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.ForumFeedFragment
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumListViewModel
import com.dratetia.support.cllistfragment.BaseListFragment2

class CategoryListFragment : BaseListFragment2<ForumFeedFragment>() {

    companion object {

        fun newInstance(type: Int): CategoryListFragment {
            val bundle = Bundle().apply {
                putInt("type", type)
            }
            return CategoryListFragment().apply {
                arguments = bundle
            }
        }

    }

    /**
     * Holds the type read from the arguments, or 1 when the fragment has no arguments.
     */
    private var type: Int = 1

    private lateinit var viewModel: ForumListViewModel

    override fun onBeforeInit() {
        super.onBeforeInit()
        // When the arguments exist but have no "type" key, getInt returns 0 rather than falling
        // through to the 1 fallback.
        type = arguments?.getInt("type") ?: 1
    }

    override fun getAdapter(): ForumFeedFragment {
        return ForumFeedFragment(type)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The view model is scoped to this fragment, so the same instance is returned if the
        // fragment is re-created.
        viewModel = ViewModelProviders.of(this).get(ForumListViewModel::class.java)

        // Both the replace path and the append path pass a page size of 20.
        viewModel.subData.observe(this, ChangeObserver { forumFeedList ->
            setData(forumFeedList, pageSize = 20)
        })

        viewModel.nextSubData.observe(this, ChangeObserver { forumFeedList ->
            addMoreData(forumFeedList, 20)
        })

        // State of the first-page request. Finished re-enables the adapter, and Error shows the
        // message, using an empty string when the message is null.
        viewModel.subState.observe(this, ChangeObserver {
            when (it) {
                ListState.Empty -> showTips("")
                ListState.Finished -> setAdapterEnabled()
                is ListState.Error -> {
                    showError(it.message ?: "")
                }
                else -> {}
            }
        })

        // State of a load-more request. Empty shows the no-more footer, and Error passes true to
        // showError.
        viewModel.subNextState.observe(this, ChangeObserver {
            when (it) {
                ListState.Empty -> {
                    showNoMore()
                }
                ListState.Finished -> {
                    showNetError(true)
                }
                is ListState.Error -> showError(it.message ?: "", true)
                else -> {}
            }
        })
    }

    override fun onLoadMore() {
        viewModel.requestCategoryMore()
    }

    override fun onRefresh() {
        viewModel.requestCategoryRefresh()
    }

    /**
     * A null category is ignored. initData must run before this is called, because viewModel is
     * lateinit and would otherwise throw.
     */
    fun setCategory(category: String?) {
        category?.let {
            viewModel.requestCategory(it)
        }
    }

}
