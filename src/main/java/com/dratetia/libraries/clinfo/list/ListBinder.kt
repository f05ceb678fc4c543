/*
 * Wires a ListViewModel's four LiveData streams to a list fragment, with the fragment as lifecycle
 * owner so observers stop with it. First-page data goes through setData and next-page data through
 * addMoreData. The state stream drives the first load and loadMoreState drives paging feedback.
 */
package com.dratetia.libraries.clinfo.list

import com.dratetia.libraries.clinfo.result.State
import com.dratetia.libraries.clinfo.utils.ChangeObserver
import com.dratetia.support.cllistfragment.BaseListFragment2

object ListBinder {

    /**
     * first is passed on as the page size for the initial data, and tips is the text shown when
     * the first load comes back empty.
     */
    fun bind(vm: ListViewModel<*>, listFragment: BaseListFragment2<*>, tips: String, first: Int) {
        vm.data.observe(listFragment, ChangeObserver<Collection<*>> {
            listFragment.setData(it, pageSize = first)
        })
        vm.nextData.observe(listFragment, ChangeObserver<Collection<*>> {
            listFragment.addMoreData(it)
        })
        // States other than Loading, Empty and Failure are ignored here and in the load-more
        // observer below.
        vm.state.observe(listFragment, ChangeObserver<State> {
            when (it) {
                State.Loading -> {
                    listFragment.setAdapterEnabled()
                }
                State.Empty -> {
                    listFragment.showTips(tips)
                }
                is State.Failure -> {
                    // A null failure message becomes an empty string, so showError always gets a
                    // String.
                    listFragment.showError(it.message ?: "")
                }
                else -> {
                }
            }
        })
        vm.loadMoreState.observe(listFragment, ChangeObserver<State> {
            when (it) {
                // An empty load-more result ends paging with the no-more footer.
                State.Empty -> {
                    listFragment.showNoMore()
                }
                State.Loading -> {
                    listFragment.showNetError(true)
                }
                is State.Failure -> {
                    // The extra true marks this as a load-more error, unlike the first-load error
                    // above.
                    listFragment.showError(it.message ?: "", true)
                }
                else -> {}
            }
        })
    }
}
