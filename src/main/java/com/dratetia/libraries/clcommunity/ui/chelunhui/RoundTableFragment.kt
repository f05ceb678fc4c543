/*
 * Shows a forum category list for a numeric type passed as an argument. The type is read in
 * onBeforeInit and handed to the adapter along with onRefresh as a callback. initData then creates
 * ForumCategoryViewModel, binds it to the list with ListBinder and starts the first request.
 * Pull-to-refresh and any MainAreaEvent from EventBus both call refresh, and load-more is switched
 * off.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.event.MainAreaEvent
import com.dratetia.libraries.clcommunity.filter.ListBinder
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.ForumJoinFragment
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumCategoryViewModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.ForumDividerDecoration
import com.dratetia.support.cllistfragment.BaseListFragment2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RoundTableFragment : BaseListFragment2<ForumJoinFragment>() {

    companion object Factory {
        @JvmStatic
        fun newInstance(type: Int): RoundTableFragment {
            return RoundTableFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
        }
    }

    /**
     * Defaults to 1; getAdapter reads it, so it has to be set before the base class asks for the
     * adapter.
     */
    private var type = 1

    override fun getAdapter(): ForumJoinFragment =
        ForumJoinFragment(type, this::onRefresh)

    private lateinit var vm: ForumCategoryViewModel

    override fun onBeforeInit() {
        super.onBeforeInit()
        // getInt returns 0 when arguments exist but lack the key, so the fallback of 1 applies
        // only when there are no arguments at all.
        type = arguments?.getInt("type") ?: 1
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: MainAreaEvent) {
        vm.refresh()
    }

    //初始化数据
    override fun initData(bundle: Bundle?) {
        //圈子列表先不加载更多
        super.setAdapterEnabled(false)
        vm = ViewModelProviders.of(this).get(ForumCategoryViewModel::class.java)
        recyclerView.addItemDecoration(ForumDividerDecoration())
        ListBinder.bind(vm, this, "暂无车轮会内容")
        vm.request()
    }

    override fun onRefresh() {
        vm.refresh()
    }

    override fun onLoadMore() {
    }
}
