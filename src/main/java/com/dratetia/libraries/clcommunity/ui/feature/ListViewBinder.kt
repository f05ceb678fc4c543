/*
 * Binds a ListViewModel's four LiveData streams to a BaseListFragment, with the fragment as
 * lifecycle owner. First-page and next-page data go to setData and addMoreData, and state changes
 * go to the error, empty and footer methods.
 */
package com.dratetia.libraries.clcommunity.ui.feature

import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver
import com.dratetia.libraries.clcommunity.filter.ListViewModel

object ListViewBinder {
    fun bindListViewModel(vm: ListViewModel<*>, listFragment: BaseListFragment<*>, tips: String, pageSize: Int) {
        vm.data.observe(listFragment, ChangeObserver {
            listFragment.setData(it, pageSize = pageSize)
        })
        vm.nextData.observe(listFragment, ChangeObserver {
            // The pageSize is passed here so that only a short page disables load-more.
            listFragment.addMoreData(it, pageSize = pageSize)
        })
        // Finished on the main state shows the network-error path, which offers a full-screen
        // retry when the list is empty.
        vm.state.observe(listFragment, ChangeObserver {
            if (it == ListState.Finished) listFragment.showNetError()
            else if (it == ListState.Empty) listFragment.showEmptyTips(tips)
            else if (it is ListState.Error) listFragment.showError(it.message ?: "加载失败")
        })
        // Load-more failures pass onlyTips true, so a list that has items shows the message in its
        // footer.
        vm.loadMoreState.observe(listFragment, ChangeObserver {
            if (it == ListState.Empty) listFragment.finishLoadMore()
            else if (it == ListState.Finished) listFragment.showNetError(true)
            else if (it is ListState.Error) listFragment.showError(it.message ?: "加载失败,点击重新加载", true)
        })
    }
}
