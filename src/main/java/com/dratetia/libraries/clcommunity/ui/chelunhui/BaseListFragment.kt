/*
 * Builds the shared layout for list fragments: a pull-to-refresh frame, a recycler view, a tips
 * view and a load-more footer. Subclasses supply initListView, onRefresh and onLoadMore. A pull
 * gesture goes through checkCanDoRefresh and then onRefresh, and tapping the footer calls
 * onLoadMore. The view tree is inflated once and cached in mainView, so any later onCreateView
 * call returns the same views.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.widget.DratetiaPtrRefresh
import com.dratetia.libraries.clui.loadmore.LoadMoreView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

abstract class BaseListFragment : Fragment() {

    lateinit var mainView: ViewGroup
    lateinit var ptrRefresh: DratetiaPtrRefresh
    lateinit var recyclerView: RecyclerView
    lateinit var alertView: LoadingDataTipsView
    lateinit var footView: LoadMoreView

    /**
     * A refresh is allowed only when the content is scrolled to its top and the host activity or
     * the parent fragment is a ForumFilter reporting isAvailable. The activity is checked first.
     * If neither host is a ForumFilter, this returns false and pulling never refreshes.
     */
    fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
        val canScroll = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
        if (canScroll) {
            val activity = activity
            if (activity is ForumFilter && activity.isAvailable) {
                return true
            }
            val fragment = parentFragment
            if (fragment is ForumFilter && fragment.isAvailable) {
                return true
            }
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Because of this guard, inflation, listener setup and initListView run once per fragment
        // instance, even if the view is requested again, for example after returning from the back
        // stack.
        if (!this::mainView.isInitialized) {
            mainView =
                inflater.inflate(R.layout.clcom_fragment_list, container, false) as ViewGroup
            ptrRefresh = mainView.findViewById(R.id.clMulti_main_ptr_frame)
            recyclerView = mainView.findViewById(R.id.mutiRecyclerView)
            alertView = mainView.findViewById(R.id.alertview)

            ptrRefresh.setPtrHandler(object : PtrHandler {

                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout,
                    content: View,
                    header: View
                ): Boolean {
                    return this@BaseListFragment.checkCanDoRefresh(frame, content, header)
                }

                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    onRefresh()
                }
            })
            footView = LoadMoreView(
                activity,
                R.drawable.clcom_selector_list_item_white_gray,
                recyclerView
            )
            footView.setOnMoreListener {
                onLoadMore()
            }
            // Cancels the pull when the gesture is mostly horizontal, so sideways swipes inside or
            // around the list are not taken as a refresh.
            ptrRefresh.disableWhenHorizontalMove(true)
            // Called last so that every lateinit view above, footView included, is assigned before
            // subclass code uses it.
            initListView()
        }

        return mainView
    }

    abstract fun initListView()

    abstract fun onRefresh()

    abstract fun onLoadMore()
}
