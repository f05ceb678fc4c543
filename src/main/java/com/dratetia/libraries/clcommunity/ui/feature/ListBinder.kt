package com.dratetia.libraries.clcommunity.ui.feature

import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver
import com.dratetia.libraries.clcommunity.filter.ListViewModel

/**
 * Binds a list view model to a feature list page: the first page replaces the list, later pages
 * are appended, and the list states show the empty tip, the network retry or the error text.
 */
object ListBinder {

    /**
     * @param tips the text shown when the first page is empty
     * @param pageSize passed to the page with each data set; it decides whether more can load
     */
    fun bind(vm: ListViewModel<*>, listFragment: BaseListFragment<*>, tips: String, pageSize: Int) {
        vm.data.observe(listFragment, ChangeObserver { t -> listFragment.setData(t as Any, tips, pageSize) })
        vm.nextData.observe(listFragment, ChangeObserver { t -> listFragment.addMoreData(t as Any, pageSize) })
        vm.state.observe(listFragment, ChangeObserver { s ->
            when (s) {
                ListState.Empty -> listFragment.showEmptyTips(tips)
                ListState.Finished -> listFragment.showNetError()
                is ListState.Error -> listFragment.showError(s.message ?: "加载失败，点击重新加载")
                else -> {
                }
            }
        })
        vm.loadMoreState.observe(listFragment, ChangeObserver { s ->
            when (s) {
                ListState.Empty -> listFragment.disableLoadMore()
                ListState.Finished -> listFragment.showNetError(true)
                is ListState.Error -> listFragment.showError(s.message ?: "加载失败，点击重新加载", true)
                else -> {
                }
            }
        })
    }
}
