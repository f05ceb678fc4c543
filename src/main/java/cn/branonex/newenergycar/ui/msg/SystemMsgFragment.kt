package cn.branonex.newenergycar.ui.msg

import android.os.Bundle
import cn.branonex.newenergycar.ui.msg.users.MsgListAdapter
import cn.branonex.newenergycar.utils.getCoreService
import com.dratetia.support.cllistfragment.BaseListFragment

/**
 * List of system notifications, paged by the position string held in pagePos; FIRST_PAGE_POS marks
 * the first page.
 */
class SystemMsgFragment : BaseListFragment<MsgListAdapter>()
{
    // Paging position sent with the next request; reset to BaseListFragment.FIRST_PAGE_POS on refresh
    private var pagePos: String? = null

    private val listAdapter: MsgListAdapter

    companion object Companion
    {
        // Accessors used by LoadMessagesCallback
        fun getPagePos(fragment: SystemMsgFragment): String? {
            return fragment.pagePos
        }

        fun setPagePos(fragment: SystemMsgFragment, pos: String?) {
            fragment.pagePos = pos
        }

        fun showState(fragment: SystemMsgFragment, isEmpty: Boolean, errorMsg: String?, emptyMsg: String) {
            fragment.showResult(isEmpty, errorMsg, emptyMsg)
        }

        fun hideAlert(fragment: SystemMsgFragment) {
            fragment.hideAlert()
        }

        @JvmStatic
        fun newInstance(): SystemMsgFragment {
            val fragment: SystemMsgFragment
            val bundle = Bundle()
            fragment = SystemMsgFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }


    override fun onLoadMore()
    {
        loadMessages()
    }

    override fun onRefresh()
    {
        // Resetting to FIRST_PAGE_POS before loading makes the callback treat the response as a first
        // page.
        pagePos = BaseListFragment.FIRST_PAGE_POS
        loadMessages()
    }

    override fun initData(bundle: Bundle?)
    {
        loadMessages()
    }

    override fun createAdapter(): MsgListAdapter
        = listAdapter

    fun loadMessages()
    {
        // Requests 20 items from position pagePos; the callback treats code 1 as success.
        getCoreService().getNotifications(20, pagePos).enqueue(LoadMessagesCallback(1, this, this));
    }

    init
    {
        listAdapter = MsgListAdapter()
    }
}
