/*
 * Shows one category's feed on top of InfoFragment2 and hands its recycler view to the
 * collapsing-header behavior through getScrollableView. newInstance stores the category id, name,
 * position and top height in the arguments bundle. The base class reads that bundle. A
 * CarPicEventMarker event reloads the feed, but only after a page has loaded and while the
 * fragment is visible.
 */
package cn.branonex.newenergycar.ui.main

import android.os.Bundle
import android.view.View
import cn.branonex.newenergycar.event.CarPicEventMarker
import cn.branonex.newenergycar.ui.main.behavior.MainHeadBehavior.ScrollableContainer
import cn.branonex.newenergycar.ui.main.home.FeedAdapter
import com.dratetia.libraries.clinfo.ui.info.InfoFragment2
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import org.greenrobot.eventbus.Subscribe

class CategoryFragment : InfoFragment2(), ScrollableContainer {

    companion object {
        /**
         * The keys cate_id, cate_name, pos and top_height must match the keys the base class
         * reads. A null cateName is stored as is.
         */
        fun newInstance(cateId: String, cateName: String?, pos: Int, topHeight: Float): CategoryFragment {
            val args = Bundle()
            args.putString("cate_id", cateId)
            args.putString("cate_name", cateName)
            args.putInt("pos", pos)
            args.putFloat("top_height", topHeight)

            val fragment = CategoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getScrollableView(): View {
        return recyclerView
    }

    override fun createAdapter(): FeedAdapter {
        return FeedAdapter(this, requireContext(), videoPlayer, cateName)
    }

    @Subscribe
    fun onEvent(event: CarPicEventMarker) {
        // Skipping the reload while nothing has loaded or the page is hidden avoids an extra
        // request for a feed that is not shown.
        if (infoRequest.currentData != null && userVisible) {
            refreshData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置只能上拉加载更多数据
        ptrRefresh.setPtrHandler(object : PtrHandler {

            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                refreshData()
            }

            // Returning false means the pull gesture never starts a refresh. onRefreshBegin is
            // wired but is not reached by pulling.
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout?,
                content: View?,
                header: View?
            ): Boolean {
                return false
            }
        })
    }
}
