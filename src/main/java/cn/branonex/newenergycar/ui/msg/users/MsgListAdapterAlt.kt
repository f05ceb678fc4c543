/*
 * Same registration as MsgListAdapter: Notify items are bound by a NoticeItemBinder that is
 * registered once, when the adapter is created.
 */
package cn.branonex.newenergycar.ui.msg.users

import cn.branonex.newenergycar.model.notify.Notify
import cn.branonex.newenergycar.ui.msg.notice.NoticeItemBinder
import com.dratetia.support.cllistfragment.FragmentListAdapter

class MsgListAdapterAlt : FragmentListAdapter()
{
    init
    {
        register(Notify::class.java, NoticeItemBinder())
    }
}
