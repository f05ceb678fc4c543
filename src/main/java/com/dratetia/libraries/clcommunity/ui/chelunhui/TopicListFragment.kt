/*
 * Shows a paged list of forums for one category, with divider lines between rows. newInstance puts
 * the category id and type into arguments, and onBeforeInit reads them back. initData binds
 * ForumPagingViewModel to the list through ListBinder and loads the first page. Load-more and
 * refresh events from the base list are passed on to the view model.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.filter.ListBinder
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.ForumListFragment
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumPagingViewModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.ForumDividerDecoration
import com.dratetia.support.cllistfragment.BaseListFragment2

class TopicListFragment : BaseListFragment2<ForumListFragment>() {

    private lateinit var viewModel: ForumPagingViewModel
    private var categoryId: String? = null
    private var type = 1

    companion object {
        @JvmStatic
        fun newInstance(
                categoryId: String, type: Int
        ): TopicListFragment {
            return TopicListFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                    putString("categoryId", categoryId)
                }
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        recyclerView.addItemDecoration(ForumDividerDecoration());
        viewModel = ViewModelProviders.of(this).get(ForumPagingViewModel::class.java)
        ListBinder.bind(viewModel, this, "暂无论坛内容")
        // With no category id in the arguments, no request is made and the list stays empty.
        categoryId?.let { viewModel.request(it) }
    }

    override fun onLoadMore() {
        viewModel.loadMore()
    }

    override fun onRefresh() {
        viewModel.refresh()
    }

    override fun onBeforeInit() {
        super.onBeforeInit()
        categoryId = arguments?.getString("categoryId")
        // A missing type argument falls back to 1, the field's default.
        type = arguments?.getInt("type") ?: 1
    }

    override fun getAdapter(): ForumListFragment {
        // The adapter is built from type, so type must already hold the argument value when the
        // base class asks for the adapter.
        return ForumListFragment(type)
    }

}
