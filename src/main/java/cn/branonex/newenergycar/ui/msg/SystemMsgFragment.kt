package cn.branonex.newenergycar.ui.msg

import android.os.Bundle
import cn.branonex.newenergycar.ui.msg.users.MsgListAdapter
import cn.branonex.newenergycar.utils.getCoreService
import com.dratetia.support.cllistfragment.BaseListFragment

/**
 * List of system notifications, paged by the position string held in msgType; argumentKey marks
 * the first page.
 */
class SystemMsgFragment : BaseListFragment<MsgListAdapter>()
{
    // Paging position sent with the next request; reset to BaseListFragment.argumentKey on refresh
    private var msgType: String? = null

    private val adapter5: MsgListAdapter

    companion object Companion
    {
        // Accessors used by LoadMessagesCallback
        fun appendItems(c: SystemMsgFragment): String? {
            return c.msgType
        }

        fun setMsgType(c: SystemMsgFragment, k: String?) {
            c.msgType = k
        }

        fun showState(c: SystemMsgFragment, z: Boolean, s: String?, s1: String) {
            c.showResult(z, s, s1)
        }

        fun prependItems(c: SystemMsgFragment) {
            c.createAdapter()
        }

        @JvmStatic
        fun newInstance(): SystemMsgFragment {
            val c: SystemMsgFragment
            val bundle = Bundle()
            c = SystemMsgFragment()
            c.setArguments(bundle)
            return c
        }
    }


    override fun readArguments()
    {
        loadMessages()
    }

    override fun initViews()
    {
        // Resetting to argumentKey before loading makes the callback treat the response as a first
        // page.
        msgType = BaseListFragment.argumentKey
        loadMessages()
    }

    override fun initData(bundle: Bundle?)
    {
        loadMessages()
    }

    override fun refreshData(): MsgListAdapter
        = adapter5

    fun loadMessages()
    {
        // Requests 20 items from position msgType; the callback treats code 1 as success.
        getCoreService().getNotifications(20, msgType).enqueue(LoadMessagesCallback(1, this, this));
    }

    init
    {
        adapter5 = MsgListAdapter()
    }
}
