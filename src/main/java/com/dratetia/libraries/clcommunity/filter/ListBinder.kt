/*
 * Wires a ListViewModel's four LiveData streams to a BaseListFragment2, using the fragment as
 * lifecycle owner so the observers end with it. Full lists replace the fragment's data and
 * increments are appended. The two state streams map Empty, Finished and Error onto fragment
 * calls; other states are ignored.
 */
package com.dratetia.libraries.clcommunity.filter

import com.dratetia.libraries.clcommunity.extra.ListState
import com.dratetia.libraries.clcommunity.extra.result.ChangeObserver
import com.dratetia.support.cllistfragment.BaseListFragment2

/**
 * 列表页面的绑定.
 */
object ListBinder {

    /**
     * 将列表页面和VM绑定.
     *
     * @param vm
     * @param listFragment
     * @param tips 列表为空时显示的提示文案
     * @param i 设置列表数据时传给列表页面的数值
     */
    fun bind(
            vm: ListViewModel<*>,
            listFragment: BaseListFragment2<*>,
            tips: String = "",
            i: Int = 20
    ) {
        // 当前全部数据列表.
        vm.data.observe(listFragment, ChangeObserver { t -> listFragment.setData(t as Collection<*>, pageSize = i) })
        // 增量数据列表.
        vm.nextData.observe(listFragment, ChangeObserver { t ->
            listFragment.addMoreData(
                    t as Collection<*>
            )
        })
        // 列表状态改变.
        vm.state.observe(listFragment, ChangeObserver { b ->
            if (b == ListState.Finished) {
                listFragment.setAdapterEnabled()
            } else if (b == ListState.Empty) {
                // An empty main list shows the caller's tips text, which is blank by default.
                listFragment.showTips(tips)
            } else if (b is ListState.Error) {
                // A null error message is shown as an empty string.
                listFragment.showError(b.message ?: "")
            }
        })
        // 加载更多状态改变.
        vm.loadMoreState.observe(listFragment, ChangeObserver { b ->
            if (b == ListState.Empty) {
                // On the load-more stream, Empty goes to showNoMore instead of showTips.
                listFragment.showNoMore()
            } else if (b == ListState.Finished) {
                listFragment.showNetError(true)
            } else if (b is ListState.Error) {
                listFragment.showError(b.message ?: "", true)
            }
        })
    }

}
